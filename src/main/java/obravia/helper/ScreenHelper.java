/*
 * Converts between pixels and density-independent units; at density 1.5, 150 px is 100 dp.
 */
package obravia.helper;

import android.content.Context;

public class ScreenHelper {
	public static float getDensityMultiplier(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}

	public static float px2dp(Context context, float px) {
		return px / getDensityMultiplier(context);
	}
}
