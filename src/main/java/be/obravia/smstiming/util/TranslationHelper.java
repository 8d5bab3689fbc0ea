/*
 * Looks up a string resource by name through App.context, so App.context must be set first.
 */
package be.obravia.smstiming.util;

import obravia.util.App;
import obravia.util.Res;

public class TranslationHelper {
	/**
	 * @return The string resource of that name.
	 */
	public static String getTranslation(String key) {
		return App.context.getString(Res.string(key));
	}
}
