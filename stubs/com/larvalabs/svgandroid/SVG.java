/*
 * Holds only a Picture, so svg-android's bounds and limits are not available.
 */
package com.larvalabs.svgandroid;

import android.graphics.Picture;

/**
 * Stand-in for svg-android's SVG: the Picture that com.caverock:androidsvg rendered.
 */
public class SVG {
	private final Picture mPicture;

	SVG(Picture picture) {
		mPicture = picture;
	}

	public Picture getPicture() {
		return mPicture;
	}
}
