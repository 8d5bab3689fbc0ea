/*
 * Base for parsers, with helpers that read typed values from an org.json JSONObject and map absent
 * keys and JSON null to Java null.
 */
package be.obravia.smstiming.web;

import be.obravia.smstiming.data.models.Gender;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Reads values from the server's JSON; each gives null when the key is absent or null.
 */
public abstract class AbstractParser {

	protected static String getString(JSONObject json, String key) {
		// optString turns a number into text, e.g. 5 gives "5".
		return json.isNull(key) ? null : json.optString(key);
	}

	protected static Boolean getBoolean(JSONObject json, String key) {
		return json.isNull(key) ? null : json.optBoolean(key);
	}

	/** Dates come as yyyy-MM-ddTHH:mm:ss; one that does not parse gives null. */
	protected static Date getDate(JSONObject json, String key) {
		try {
			// An absent key gives parse(null), whose exception is caught, so absent and malformed
			// dates both yield null; the device time zone applies.
			return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).parse(getString(json, key));
		} catch (Exception e) {
			return null;
		}
	}

	/** The server sends 1 for female, anything else for male. */
	protected static Gender getGender(JSONObject json, String key) {
		// A number 1 also matches, since getString gives "1"; 2 or "F" give Male.
		return json.isNull(key) ? null : "1".equals(getString(json, key)) ? Gender.Female : Gender.Male;
	}
}
