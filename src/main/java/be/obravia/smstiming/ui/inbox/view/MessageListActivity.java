/*
 * Lists inbox messages from a MessageDM cursor, with a refresh button, a tab bar with a news
 * button and an unread badge, and an empty view shown when there are no rows. Tapping a message
 * opens MessageDetailActivity with its id. If the message is unread, it is also marked read
 * locally, the server is told in the background, and "unreadmessagecount" listeners are notified
 * so badges update. Refresh reloads customer data off the UI thread behind the loading dialog, or
 * shows the no-internet dialog when there is no connection.
 */
package be.obravia.smstiming.ui.inbox.view;

import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import obravia.data.listeners.SimpleListener;
import obravia.helper.analytics.TrackerHelper;
import obravia.util.App;
import obravia.util.NetworkManager2;

import be.obravia.smstiming.data.core.ListenerManager;
import be.obravia.smstiming.data.datamanagers.MessageDM;
import be.obravia.smstiming.data.models.Message;
import be.obravia.smstiming.system.ApplicationController;
import be.obravia.smstiming.ui.dashboard.view.DashboardActivity;
import be.obravia.smstiming.ui.inbox.util.MessagesAdapter;
import be.obravia.smstiming.web.api.ApiException;
import be.obravia.smstiming.widget.PageHeader;

import java.util.Vector;

public class MessageListActivity extends DashboardActivity {

	private MessagesAdapter mAdapter;
	private ListView mListview;
	private View mEmptyview;
	private MessageDM mMessageDM;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setActivityType(false, true);
		setContentView("inbox_activity_messagelist");

		TrackerHelper.onCreate(self);

		mMessageDM = ApplicationController.instance().getDatabaseManager().getMessageDM();

		PageHeader header = (PageHeader) findViewById("page_header");
		header.setText(getString("SLINBOX"));

		// TABBAR
		initTabbar();

		// CONTENT
		initContent();
		
		final ImageButton btnRefresh = (ImageButton) findViewById("btnRefresh");
		btnRefresh.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Without a data connection no task starts, and the shared no-internet dialog is
				// shown instead.
				if (NetworkManager2.hasDataConnection()) {
					new AsyncTask<Void, Void, Void>() {
						
						@Override
						protected void onPreExecute() {
							showLoadingDialog();
						};
						
						@Override
						protected Void doInBackground(Void... params) {
							try {
								// ApiException is printed only in debuggable builds; onPostExecute
								// still runs, so the loading dialog is always hidden.
								ApplicationController.instance().getApiService().getAllCustomerData(false);
							} catch (ApiException e) {
								if(App.DEBUGGABLE)
									e.printStackTrace();
							}
							return null;
						}
						
						@Override
						protected void onPostExecute(Void result) {
							hideLoadingDialog();
							// After the sync the adapter is notified, and the empty view is
							// rechecked against the new count.
							mAdapter.notifyDataSetChanged();
							checkEmptyView();
						}
					}.execute();
				} else {
					showNoInternetDialog();
				}
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The tracking path is fixed for the list; the detail screen appends the message id to it.
		TrackerHelper.onStart("/inbox/messages");
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		TrackerHelper.onStop();
	}

	@Override
	protected void onDestroy() {
		ListenerManager.unregisterListener("unreadmessagecount", mMessagesListener);
		super.onDestroy();
	}
	

	// TABBAR
	private void initTabbar() {

		Button btnNews = (Button) findViewById("tabbar_btn_news");
		btnNews.setText(btnNews.getText().toString().toUpperCase());
		btnNews.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(self, NewsListActivity.class);
				// Same navigation as the detail screen: the news list is brought up with CLEAR_TOP
				// and no animation, and this screen finishes.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				overridePendingTransition(0, 0);
				finish();

			}
		});
		
		TextView textBoxMsgTitle = (TextView) findViewById("tabbar_btn_messages_text_box");
		textBoxMsgTitle.setText(textBoxMsgTitle.getText().toString().toUpperCase());
		
		
		final TextView badgeInbox = (TextView) findViewById("tabbar_btn_messages_badge");
		
		//UPDATE NUMBER OF UNREAD MESSAGES
		int unreadMsgCount = mMessageDM.getUnreadMessagesCount();
		
		// A count of 0 hides the badge; any other count, for example 5, shows the text "5".
		if (unreadMsgCount != 0) {
			badgeInbox.setText(unreadMsgCount + "");
			badgeInbox.setVisibility(View.VISIBLE);
		} else {
			badgeInbox.setVisibility(View.GONE);
		}
		
		mMessagesListener = new SimpleListener() {
			
			@Override
			public void onNotify() {
				int unreadMsgCount = mMessageDM.getUnreadMessagesCount();
				if (unreadMsgCount != 0) {
					badgeInbox.setText(unreadMsgCount + "");
					badgeInbox.setVisibility(View.VISIBLE);
				} else {
					badgeInbox.setVisibility(View.GONE);
				}
			}
		};
		// Uses the same key that the item click notifies, so marking a message read here also
		// refreshes this badge.
		ListenerManager.registerListener("unreadmessagecount", mMessagesListener);
		mMessagesListener.onNotify();
	}

	private void initContent() {
		
		mEmptyview = findViewById("emptyview");

		Cursor c = mMessageDM.cursorGetAll("_id", false);
		// startManagingCursor ties the cursor's lifecycle to this activity's lifecycle.
		startManagingCursor(c);

		mListview = (ListView) findViewById("listMessages");

		mAdapter = new MessagesAdapter(this, c);
		mListview.setAdapter(mAdapter);

		mListview.setOnItemClickListener(new OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, final long id) {
				final Intent intent = new Intent(self, MessageDetailActivity.class);
				intent.putExtra("id", id + "");
				startActivity(intent);
				overridePendingTransition(0, 0);
				
				Message msg = mMessageDM.getById(id + "");
				// Only unread messages are updated, so tapping a message that is already read
				// makes no API call and sends no notification.
				if (msg != null && !msg.isRead()) {
					msg.setRead(true);
					mMessageDM.update(msg);
					mAdapter.notifyDataSetChanged();
					
					// The server call runs in the background and its ApiException is ignored, so
					// the local read flag stays set whatever the server returns.
					new AsyncTask<Void, Void, Void>() {
						@Override
						protected Void doInBackground(Void... params) {
							final Vector<String> messageIds = new Vector<String>(1);
							messageIds.add(id + "");
							try {
								ApplicationController.instance().getApiService().markMessagesRead(messageIds);
							} catch (ApiException e) {}
							return null;
						}
					}.execute();
					
					// Listeners are notified right after the task starts, without waiting for the
					// server call to finish.
					ListenerManager.notifyListeners("unreadmessagecount");
				}
			}
		});
		
		checkEmptyView();
	}

	/**
	 * Assigned in initTabbar and unregistered in onDestroy.
	 */
	private SimpleListener mMessagesListener;

	private void checkEmptyView() {
		// Needs mAdapter, mListview and mEmptyview, which initContent assigns before its first
		// call here.
		if(mAdapter.getCount() == 0) {
			mListview.setVisibility(ListView.GONE);
			mEmptyview.setVisibility(View.VISIBLE);
		} else {
			mEmptyview.setVisibility(View.GONE);
			mListview.setVisibility(ListView.VISIBLE);
		}
	}

}
