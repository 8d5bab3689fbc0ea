/*
 * Never extends a token: it only logs under the Facebook tag and returns false.
 */
package obravia.helper;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Facebook sign-in: there is no session, so nothing is extended.
 */
public class FacebookHelper {

	public static final Facebook facebook = new Facebook();

	public static class Facebook {
		public boolean extendAccessToken(Context context, Object listener) {
			Log.i("Facebook", "extendAccessToken: no session");
			return false;
		}
	}
}
