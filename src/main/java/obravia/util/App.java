/*
 * Static holder for the application context and the debuggable flag, both set by
 * ApplicationController.onCreate.
 */
package obravia.util;

import android.content.Context;

/**
 * The application, set once at start.
 */
public class App {
	public static Context context;
	public static boolean DEBUGGABLE = false;
}
