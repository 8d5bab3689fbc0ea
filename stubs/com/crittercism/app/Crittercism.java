/*
 * Only logs the breadcrumb under the Crittercism tag; the real library keeps breadcrumbs for its
 * crash reports.
 */
package com.crittercism.app;

import android.util.Log;

/**
 * Stand-in for the Crittercism crash reporting service: breadcrumbs go to the log.
 */
public class Crittercism {
	public static void leaveBreadcrumb(String breadcrumb) {
		Log.i("Crittercism", breadcrumb);
	}
}
