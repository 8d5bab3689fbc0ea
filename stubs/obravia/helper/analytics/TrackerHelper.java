/*
 * Sends nothing anywhere; each call becomes one info line under the TrackerHelper tag, which the
 * tests match exactly.
 */
package obravia.helper.analytics;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the analytics service: each call writes a line to the log.
 */
public class TrackerHelper {
	private static void log(String line) {
		Log.i("TrackerHelper", line);
	}

	public static void onCreate(Activity activity) { log("create " + activity.getClass().getSimpleName()); }
	public static void onStart(String page) { log("start " + page); }
	public static void onStop() { log("stop"); }
	public static void trackPageView(String page) { log("pageview " + page); }

	public static void trackEvent(String category, String action, String label, int value) {
		log("event " + category + "/" + action + "/" + label + "/" + value);
	}

	public static void setCustomVar(int index, String name, String value) {
		log("customvar " + index + " " + name + "=" + value);
	}
}
