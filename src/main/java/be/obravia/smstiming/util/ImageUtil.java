/*
 * Builds header image URLs under the configured server base URL.
 */
package be.obravia.smstiming.util;

import android.content.Context;

import obravia.helper.XMLConfigHelper;

public class ImageUtil {
	/**
	 * @return The server's URL of the header image of the message with that id.
	 */
	public static String getMessageHeaderImage(Context context, String id) {
		// Nothing is inserted between the parts: id 42 gives the base URL followed by
		// images/message42.png.
		return XMLConfigHelper.getString("server", "baseurl") + "images/message" + id + ".png";
	}
}
