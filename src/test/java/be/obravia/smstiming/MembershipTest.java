/*
 * Checks what starting a screen logs, and the membership check run when the app comes back from
 * the background: only after more than five seconds away and not for a member, it shows a dialog
 * that closes itself, then fetches the customer's data. UserParser's handling of odd and broken
 * profiles is checked directly.
 */
package be.obravia.smstiming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import obravia.app.ImprovedFragmentActivity;

import be.obravia.smstiming.data.models.User;
import be.obravia.smstiming.data.models.Visibility;
import be.obravia.smstiming.ui.general.STActivity;
import be.obravia.smstiming.ui.settings.view.SettingsActivity;
import be.obravia.smstiming.web.api.ApiException;
import be.obravia.smstiming.web.api.ApiExceptionType;
import be.obravia.smstiming.web.api.parsers.UserParser;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.time.Duration;

public class MembershipTest extends AppTestBase {

	/**
	 * A bare STActivity whose page URL makes its start log a /paged line.
	 */
	public static class PagedActivity extends STActivity {
		public PagedActivity() {
			super("/paged");
		}
	}

	/** The app's count of started screens outlives each test's activities; start from none. */
	@Before
	public void noScreenStarted() throws Exception {
		Field started = ImprovedFragmentActivity.class.getDeclaredField("sStarted");
		started.setAccessible(true);
		started.setInt(null, 0);
	}

	private static User me() {
		return app().getDatabaseManager().getUserDM().getCurrentUser();
	}

	/** Sends the app to the background for that long and brings it back. */
	private static void away(ActivityController<?> screen, long ms) {
		// Stopping the only started screen puts the app in the background; the fake clock then
		// moves on before the screen comes back.
		screen.pause().stop();
		ShadowSystemClock.advanceBy(Duration.ofMillis(ms));
		screen.restart().start().resume();
	}

	@Test
	public void aNewScreenLeavesABreadcrumbAndAPageUrlTracksIt() {
		Robolectric.buildActivity(SettingsActivity.class).setup();
		// The first Crittercism line is the new screen's breadcrumb; SettingsActivity logs no
		// /paged start, PagedActivity does.
		assertTrue(ShadowLog.getLogsForTag("Crittercism").get(0).msg.startsWith(SettingsActivity.class.getName()));
		assertFalse(tracked("start /paged"));
		Robolectric.buildActivity(PagedActivity.class).setup();
		assertTrue(tracked("start /paged"));
	}

	@Test
	public void backAfterMoreThanFiveSecondsFindsTheMembership() throws Exception {
		signIn("1001");
		// 5001 ms is just past the five-second limit; the check does not finish within the main
		// looper's schedule, hence polling with waitFor.
		away(Robolectric.buildActivity(SettingsActivity.class).setup(), 5001);
		waitFor(() -> me().getExpireDate() != null);
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		AlertDialog found = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("PROFILE FOUND", shadowOf(found).getTitle().toString());
		assertTrue(found.isShowing());
		// The customer data is fetched after the dialog is shown.
		waitFor(() -> messages().getUnreadMessagesCount() == 2);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertFalse(found.isShowing());
	}

	@Test
	public void noCheckAfterFiveSecondsOrForAMember() throws Exception {
		signIn("1001");
		// Exactly 5000 ms does not trigger the check, and once the customer data is loaded even a
		// minute away does not.
		away(Robolectric.buildActivity(SettingsActivity.class).setup(), 5000);
		app().getApiService().getAllCustomerData(true);
		away(Robolectric.buildActivity(SettingsActivity.class).setup(), 60000);
		// Half a second of real time gives any stray check the chance to post a dialog.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void userParserReadsTheProfile() throws Exception {
		User user = UserParser.parse("{\"ID\":\"7\",\"Visibility\":\"2\",\"MembershipExpiration\":\"2030-01-02T03:04:05\"}");
		assertTrue(user.isLoggedIn());
		assertEquals(Visibility.Nobody, user.getVisibility());
		assertNotNull(user.getExpireDate());

		// Visibility 2 maps to Nobody; a value that is not a number falls back to Everyone, and a
		// missing ID means not logged in.
		user = UserParser.parse("{\"Visibility\":\"x\",\"MembershipExpiration\":null}");
		assertFalse(user.isLoggedIn());
		assertEquals(Visibility.Everyone, user.getVisibility());
		assertNull(user.getExpireDate());

		// A null string and the JSON literal null both give no user; broken JSON must raise
		// UnexpectedServerResponse, and assertTrue(false) fails if nothing is thrown.
		assertNull(UserParser.parse(null));
		assertNull(UserParser.parse("null"));
		try {
			UserParser.parse("{oops");
			assertTrue(false);
		} catch (ApiException e) {
			assertEquals(ApiExceptionType.UnexpectedServerResponse, e.getType());
		}
	}
}
