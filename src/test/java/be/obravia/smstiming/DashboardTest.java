/*
 * Drives the dashboard and the top pages that cover it, checking where its buttons lead, how back
 * and an upward swipe reveal it, the app link, and what resuming logs for Facebook and analytics.
 */
package be.obravia.smstiming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import obravia.util.App;

import be.obravia.smstiming.ui.dashboard.view.DashboardActivity;
import be.obravia.smstiming.ui.inbox.view.MessageDetailActivity;
import be.obravia.smstiming.ui.inbox.view.MessageListActivity;
import be.obravia.smstiming.ui.settings.view.SettingsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

public class DashboardTest extends AppTestBase {

	private static DashboardActivity dashboard() {
		return Robolectric.buildActivity(DashboardActivity.class).setup().get();
	}

	@Test
	public void startsOnTheHomeDashboard() {
		DashboardActivity home = dashboard();
		assertEquals("SETTINGS", ((TextView) home.findViewById("dashboard_btn_settings_text")).getText().toString());
		assertEquals(View.VISIBLE, home.findViewById("dashboard").getVisibility());
		assertTrue(tracked("pageview /home"));
	}

	@Test
	public void settingsIconAndLabelOpenSettings() {
		DashboardActivity home = dashboard();
		// Both the icon and its label must start SettingsActivity; getNextStartedActivity takes
		// each intent off the queue, so the second pass checks a new one.
		for (String button : new String[] { "dashboard_btn_settings", "dashboard_btn_settings_text" }) {
			home.findViewById(button).performClick();
			assertEquals(SettingsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void appLinkViewsTheLinkWithTheCampaign() {
		DashboardActivity home = dashboard();
		home.findViewById("dashboard_btn_smstiming").performClick();
		assertEquals("https://www.example.com/mobileapp?utm_source=app&utm_medium=android&utm_campaign=M4Karting",
				shadowOf(home).getNextStartedActivity().getDataString());

		// With activity checking on, Robolectric starts only intents that an installed activity
		// resolves; none handles the link, so nothing is recorded and the click must not throw.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		home.findViewById("dashboard_btn_smstiming").performClick();
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void appLinkSyncsInADebuggableBuild() {
		// DEBUGGABLE is a static flag; with it set, the link click also starts a sync whose tasks
		// runTasks then drains.
		App.DEBUGGABLE = true;
		signIn("1001");
		dashboard().findViewById("dashboard_btn_smstiming").performClick();
		runTasks();
		// Two news rows and two unread messages are what CentreServer's centre.json gives customer
		// 1001.
		assertEquals(2, app().getDatabaseManager().getNewsDM().cursorGetAll("_id", true).getCount());
		assertEquals(2, messages().getUnreadMessagesCount());
	}

	@Test
	public void backAndUpwardSwipeOnATopPageShowTheDashboard() {
		MessageListActivity inbox = Robolectric.buildActivity(MessageListActivity.class).setup().get();
		View board = inbox.findViewById("dashboard");
		assertEquals(View.GONE, board.getVisibility());
		// A top page starts with the dashboard hidden; back reveals it instead of finishing the
		// page and logs both the back event and the home page view.
		inbox.onBackPressed();
		assertEquals(View.VISIBLE, board.getVisibility());
		assertTrue(tracked("event ui/back/button/0") && tracked("pageview /home"));
		assertFalse(inbox.isFinishing());

		inbox = Robolectric.buildActivity(MessageListActivity.class).setup().get();
		// A press at y 500 released at y 100 is a 400 px upward swipe, which shows the dashboard
		// again on a fresh inbox.
		long now = SystemClock.uptimeMillis();
		inbox.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 500, 0));
		inbox.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 100, 0));
		assertEquals(View.VISIBLE, inbox.findViewById("dashboard").getVisibility());
		assertTrue(tracked("event ui/slideup/button/0"));

		inbox.findViewById("dashboard_btn_inbox").performClick();
		assertEquals(MessageListActivity.class.getName(), shadowOf(inbox).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void backOnADetailPageClosesIt() throws Exception {
		signIn("1001");
		// Loads customer 1001's messages from CentreServer so that message 13 exists for the
		// detail screen.
		app().getApiService().getAllCustomerData(false);
		MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class,
				new android.content.Intent().putExtra("id", "13")).setup().get();
		detail.onBackPressed();
		assertTrue(detail.isFinishing());
	}

	@Test
	public void resumeRenewsTheTokenAndSetsCustomVariables() throws Exception {
		signIn("1001");
		app().getApiService().getAllCustomerData(true);
		// Building the dashboard resumes it, which asks FacebookHelper to extend the token and
		// sets the logged-in and member custom variables for the loaded customer.
		dashboard();
		assertFalse(ShadowLog.getLogsForTag("Facebook").isEmpty());
		assertTrue(tracked("customvar 1 loggedin=yes") && tracked("customvar 2 member=yes"));
	}
}
