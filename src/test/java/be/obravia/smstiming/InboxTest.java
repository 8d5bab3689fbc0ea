/*
 * Exercises the message list, the news list and the message detail screen against CentreServer:
 * order, the unread badge, read marking, refreshing under a loading or no-internet dialog, and
 * where the detail screen puts its banner.
 */
package be.obravia.smstiming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import obravia.view.TitleBarWebView;

import be.obravia.smstiming.ui.general.dialog.LoadingDialog;
import be.obravia.smstiming.ui.inbox.view.MessageDetailActivity;
import be.obravia.smstiming.ui.inbox.view.MessageListActivity;
import be.obravia.smstiming.ui.inbox.view.NewsListActivity;
import be.obravia.smstiming.web.api.ApiException;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class InboxTest extends AppTestBase {

	/**
	 * Counts how often the inbox reports its no-internet dialog closed, whichever way it was
	 * closed.
	 */
	public static class ClosedProbe extends MessageListActivity {
		int closed = 0;

		@Override
		protected void onNoInternetDialogClosed() {
			closed++;
		}
	}

	/**
	 * Reads an invisible view as empty, so a hidden badge or empty view compares equal to the
	 * empty string.
	 */
	private static String text(Activity screen, String id) {
		View view = screen.findViewById(screen.getResources().getIdentifier(id, "id", screen.getPackageName()));
		return view.getVisibility() == View.VISIBLE ? ((TextView) view).getText().toString() : "";
	}

	private static ListView list(Activity screen) {
		return (ListView) screen.findViewById(screen.getResources().getIdentifier("listMessages", "id", screen.getPackageName()));
	}

	private static MessageDetailActivity detail(String id) {
		return Robolectric.buildActivity(MessageDetailActivity.class, new Intent().putExtra("id", id)).setup().get();
	}

	@Test
	public void listShowsTheMessagesNewestFirstAndTapMarksRead() throws Exception {
		signIn("1001");
		app().getApiService().getAllCustomerData(false);
		// These screens are destroyed before the real one is built, to show later that closed
		// screens stop hearing the unread recount.
		ActivityController<MessageListActivity> left = Robolectric.buildActivity(MessageListActivity.class).setup();
		ActivityController<MessageDetailActivity> leftDetail = Robolectric.buildActivity(MessageDetailActivity.class,
				new Intent().putExtra("id", "11")).setup();
		left.pause().stop().destroy();
		leftDetail.pause().stop().destroy();
		MessageListActivity inbox = Robolectric.buildActivity(MessageListActivity.class).setup().get();
		assertEquals("2", text(inbox, "tabbar_btn_messages_badge"));
		ListView list = list(inbox);
		assertEquals(13, list.getAdapter().getItemId(0));
		assertEquals(12, list.getAdapter().getItemId(1));

		// Clicks the second row, id 12, with no view; the message is marked read at once, before
		// any task runs, while the badge waits for the recount.
		list.performItemClick(null, 1, 12);
		Intent opened = shadowOf(inbox).getNextStartedActivity();
		assertEquals(MessageDetailActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("12", opened.getStringExtra("id"));
		assertTrue(messages().getById("12").isRead());
		// Draining the tasks runs the recount, taking the badge from 2 to 1.
		runTasks();
		assertEquals("1", text(inbox, "tabbar_btn_messages_badge"));
		// Screens that were closed no longer hear the recount.
		assertEquals("2", text(left.get(), "tabbar_btn_messages_badge"));
		assertEquals("2", text(leftDetail.get(), "tabbar_btn_messages_badge"));
		// Fetching the customer data again must not undo the local read mark.
		app().getApiService().getAllCustomerData(false);
		assertTrue(messages().getById("12").isRead());
	}

	@Test
	public void refreshFetchesUnderTheLoadingDialog() {
		signIn("1001");
		MessageListActivity inbox = Robolectric.buildActivity(MessageListActivity.class).setup().get();
		// Nothing has been fetched yet, so the badge is hidden and the empty view shows its text.
		assertEquals("", text(inbox, "tabbar_btn_messages_badge"));
		assertEquals("No messages yet", text(inbox, "emptyview"));
		inbox.findViewById("btnRefresh").performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof LoadingDialog && ShadowDialog.getLatestDialog().isShowing());
		// Draining the fetch closes the loading dialog and fills the list with three messages, two
		// of them unread.
		runTasks();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(3, list(inbox).getCount());
		assertEquals("", text(inbox, "emptyview"));
		assertEquals("2", text(inbox, "tabbar_btn_messages_badge"));
	}

	@Test
	public void refreshWithoutConnectionShowsTheNoInternetDialog() {
		// With no active network the app treats the device as offline, so refresh shows an alert
		// instead of fetching.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		ClosedProbe inbox = Robolectric.buildActivity(ClosedProbe.class).setup().get();
		inbox.findViewById("btnRefresh").performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// Both closing paths count: the positive button here and a cancel below each call
		// onNoInternetDialogClosed once.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		runTasks();
		assertFalse(dialog.isShowing());
		assertEquals(1, inbox.closed);

		inbox.findViewById("btnRefresh").performClick();
		ShadowDialog.getLatestDialog().cancel();
		runTasks();
		assertEquals(2, inbox.closed);
	}

	@Test
	public void newsTabShowsTheNewsAndMessagesTabGoesBack() throws Exception {
		signIn("1001");
		app().getApiService().getAllAppData();
		MessageListActivity inbox = Robolectric.buildActivity(MessageListActivity.class).setup().get();
		inbox.findViewById("tabbar_btn_news").performClick();
		assertEquals(NewsListActivity.class.getName(), shadowOf(inbox).getNextStartedActivity().getComponent().getClassName());
		// Switching tabs starts the news list and finishes the inbox rather than stacking it.
		assertTrue(inbox.isFinishing());

		NewsListActivity news = Robolectric.buildActivity(NewsListActivity.class).setup().get();
		assertEquals(2, list(news).getCount());
		assertEquals(2, list(news).getAdapter().getItemId(0));
		news.findViewById("tabbar_btn_messages_text_box").performClick();
		assertEquals(MessageListActivity.class.getName(), shadowOf(news).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void detailShowsTheMessageAndMovesItsHeaderImageIntoTheTitleBar() throws ApiException {
		signIn("1001");
		app().getApiService().getAllCustomerData(false);
		// Message 11 opens with the badge still at 2 and its HTML body loaded into the web view.
		MessageDetailActivity detail = detail("11");
		assertEquals("2", text(detail, "tabbar_btn_messages_badge"));
		assertTrue(tracked("start /inbox/messages/11"));
		View banner = detail.findViewById("imgBanner");
		TitleBarWebView web = (TitleBarWebView) ((android.view.ViewGroup) detail.findViewById("contentContainer")).getChildAt(0);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<h1>Welcome</h1>"));
		// Only after the tasks run is the banner re-parented into the web view, which is how it
		// reaches the title bar.
		runTasks();
		assertSame(web, banner.getParent());

		detail = detail("12");
		runTasks();
		// Message 12 leaves the banner outside the web view.
		assertNotSame(TitleBarWebView.class, detail.findViewById("imgBanner").getParent().getClass());

		// An id with no stored message finishes the detail screen straight away.
		assertTrue(detail("99").isFinishing());
	}
}
