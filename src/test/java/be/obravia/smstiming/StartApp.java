/*
 * Resolves the launcher activity from the manifest at run time rather than naming it, so the dump
 * follows whatever the manifest declares; print then walks the decor view depth first.
 */
package be.obravia.smstiming;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import be.obravia.smstiming.system.ApplicationController;

import centre.CentreServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as Android does, under Robolectric: the centre's server stand-in, then the
 * manifest's launcher activity, and prints what the screen shows. Run it with
 * mvn -q test -Dtest=StartApp [-Dcustomer=ID] (ID: start signed in as that customer).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		CentreServer.start();
		// Without -Dcustomer the app starts signed out and with no customer data.
		String customer = System.getProperty("customer");
		if (customer != null) {
			ApplicationController app = ApplicationController.instance();
			app.getDatabaseManager().getUserDM().save("{\"ID\":\"" + customer + "\"}");
			// The data is fetched before the launcher is built, so the first screen already shows
			// the signed-in state.
			app.getApiService().getAllCustomerData(true);
		}
		Intent launcher = ApplicationController.instance().getPackageManager()
				.getLaunchIntentForPackage(ApplicationController.instance().getPackageName());
		Activity screen = Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher)
				.setup().get();
		// Idling runs work the screen posted to the main looper during setup, before the dump.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("Screen: " + screen.getClass().getSimpleName());
		print(screen.getWindow().getDecorView());
	}

	private static void print(View view) {
		// An invisible view is skipped with its whole subtree; non-empty text views print their
		// text, image buttons their id's entry name, and groups recurse in child order.
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println("  text: " + ((TextView) view).getText());
		if (view instanceof ImageButton)
			System.out.println("  button: " + view.getResources().getResourceEntryName(view.getId()));
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}
}
