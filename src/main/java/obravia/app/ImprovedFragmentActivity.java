/*
 * Base activity that adds name-based resource lookups through Res, plus a process-wide count of
 * started activities that detects the app returning from the background.
 */
package obravia.app;

import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import obravia.util.Res;

/**
 * FragmentActivity that looks resources up by name and tells when the app comes back to the
 * foreground.
 */
public class ImprovedFragmentActivity extends FragmentActivity {

	/**
	 * Lets anonymous listeners pass the activity where this would mean the listener.
	 */
	protected final ImprovedFragmentActivity self = this;

	/** Started activities of the app; 0 means the app is in the background. */
	private static int sStarted = 0;
	/**
	 * -1 until the app first goes to the background; after that, the elapsedRealtime at which it
	 * last did.
	 */
	private static long sBackgroundSince = -1;

	public String getString(String name) {
		return getString(Res.string(name));
	}

	public View findViewById(String name) {
		return findViewById(Res.id(name));
	}

	public void setContentView(String name) {
		setContentView(Res.layout(name));
	}

	/**
	 * Called when the app comes back to the foreground.
	 * 
	 * @param timeInBackground How long the app was in the background, in ms.
	 */
	public void onAppResume(long timeInBackground) {}

	@Override
	protected void onStart() {
		super.onStart();
		// When one screen opens another, the new one starts before the old one stops, so the count
		// never reaches 0. For example, stopping at 10000 ms and starting again at 25000 ms gives
		// onAppResume(15000).
		if (sStarted++ == 0 && sBackgroundSince != -1) {
			onAppResume(SystemClock.elapsedRealtime() - sBackgroundSince);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (--sStarted == 0) {
			sBackgroundSince = SystemClock.elapsedRealtime();
		}
	}
}
