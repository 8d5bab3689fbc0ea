/*
 * News screen of the inbox, shown inside the dashboard frame: the stored news newest first, and a
 * tab bar whose messages tab switches to MessageListActivity and shows the unread message count.
 * The badge follows the "unreadmessagecount" notifications that ApiService sends after storing
 * messages.
 */
package be.obravia.smstiming.ui.inbox.view;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.TextView;

import obravia.data.listeners.SimpleListener;

import be.obravia.smstiming.data.core.ListenerManager;
import be.obravia.smstiming.data.datamanagers.MessageDM;
import be.obravia.smstiming.system.ApplicationController;
import be.obravia.smstiming.ui.dashboard.view.DashboardActivity;
import be.obravia.smstiming.ui.inbox.util.MessagesAdapter;
import be.obravia.smstiming.widget.PageHeader;

/**
 * The news tab of the inbox: the stored news, newest first.
 */
public class NewsListActivity extends DashboardActivity {

	private SimpleListener mMessagesListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments are detailPage false and swipeable true.
		setActivityType(false, true);
		setContentView("inbox_activity_messagelist");
		((PageHeader) findViewById("page_header")).setText(getString("SLINBOX"));
		findViewById("btnRefresh").setVisibility(View.GONE);

		findViewById("tabbar_btn_messages_text_box").setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(self, MessageListActivity.class);
				// CLEAR_TOP removes screens above an existing MessageListActivity; together with
				// no transition and finish(), the tab switch looks in place and leaves no news
				// screen behind.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				overridePendingTransition(0, 0);
				finish();
			}
		});

		final TextView badgeInbox = (TextView) findViewById("tabbar_btn_messages_badge");
		final MessageDM messageDM = ApplicationController.instance().getDatabaseManager().getMessageDM();
		mMessagesListener = new SimpleListener() {
			@Override
			public void onNotify() {
				int unreadMsgCount = messageDM.getUnreadMessagesCount();
				badgeInbox.setText(unreadMsgCount + "");
				// A count of 0 hides the badge; 3 shows "3".
				badgeInbox.setVisibility(unreadMsgCount != 0 ? View.VISIBLE : View.GONE);
			}
		};
		ListenerManager.registerListener("unreadmessagecount", mMessagesListener);
		// Called once directly so the badge is correct before any notification arrives.
		mMessagesListener.onNotify();

		Cursor c = ApplicationController.instance().getDatabaseManager().getNewsDM().cursorGetAll("date", false);
		// The activity then closes the cursor when it is destroyed.
		startManagingCursor(c);
		((ListView) findViewById("listMessages")).setAdapter(new MessagesAdapter(this, c));
	}

	@Override
	protected void onDestroy() {
		// The static registry would otherwise keep this listener, along with its badge view, and
		// keep calling it after the screen is gone.
		ListenerManager.unregisterListener("unreadmessagecount", mMessagesListener);
		super.onDestroy();
	}
}
