/*
 * Parsing and rendering are done by androidsvg, so a bad string raises androidsvg's
 * SVGParseException rather than svg-android's.
 */
package com.larvalabs.svgandroid;

import com.caverock.androidsvg.SVGParseException;

/**
 * Stand-in for svg-android's SVGParser: hands the parsing on to com.caverock:androidsvg.
 */
public class SVGParser {
	public static SVG getSVGFromString(String svg) throws SVGParseException {
		return new SVG(com.caverock.androidsvg.SVG.getFromString(svg).renderToPicture());
	}
}
