/*
 * Sends the current user's sign-in and membership state to analytics as custom variables in slots
 * 1 and 2.
 */
package be.obravia.smstiming.util;

import android.app.Activity;

import obravia.helper.analytics.TrackerHelper;

import be.obravia.smstiming.data.models.User;
import be.obravia.smstiming.system.ApplicationController;

public class CustomVariableHelper {
	/**
	 * Sets the analytics custom variables of the current user: signed in and member.
	 */
	public static void addCustomVariables(Activity activity) {
		User me = ApplicationController.instance().getDatabaseManager().getUserDM().getCurrentUser();
		boolean loggedIn = me != null && me.isLoggedIn();
		// The short-circuit keeps me from being used when it is null; with no stored user, both
		// variables become "no".
		boolean member = loggedIn && me.hasValidMembership();
		TrackerHelper.setCustomVar(1, "loggedin", loggedIn ? "yes" : "no");
		TrackerHelper.setCustomVar(2, "member", member ? "yes" : "no");
	}
}
