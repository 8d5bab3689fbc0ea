/*
 * Checks connectivity through the system ConnectivityManager, using App.context.
 */
package obravia.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkManager2 {
	/**
	 * @return true when there is an active, connected network.
	 */
	public static boolean hasDataConnection() {
		NetworkInfo info = ((ConnectivityManager) App.context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// No active network gives null; a network that is still connecting counts as no
		// connection.
		return info != null && info.isConnected();
	}
}
