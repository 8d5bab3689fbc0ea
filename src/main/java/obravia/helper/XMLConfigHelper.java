/*
 * Reads a setting from the app's config XML resource, parsing the file afresh on every call.
 */
package obravia.helper;

import android.content.res.XmlResourceParser;

import obravia.util.App;
import obravia.util.Res;

import org.xmlpull.v1.XmlPullParser;

/**
 * Reads res/xml/config.xml: each section is an element, each key one of its attributes.
 */
public class XMLConfigHelper {
	public static String getString(String section, String key) {
		XmlResourceParser parser = App.context.getResources().getXml(Res.xml("config"));
		try {
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				// The first element with that name wins; an attribute it lacks gives null.
				if (event == XmlPullParser.START_TAG && parser.getName().equals(section)) {
					return parser.getAttributeValue(null, key);
				}
			}
		} catch (Exception e) {
		} finally {
			parser.close();
		}
		// Also reached when no element matches or parsing fails.
		return null;
	}
}
