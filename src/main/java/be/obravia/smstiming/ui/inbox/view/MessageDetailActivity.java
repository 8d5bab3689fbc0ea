/*
 * Shows one inbox message, whose id comes from the "id" intent extra. The message's HTML content
 * loads into a web view, and a header image is placed above it once loaded. The screen also has a
 * tab bar with a news button and an unread-count badge. The badge is kept current by a listener
 * registered under "unreadmessagecount" during onCreate and unregistered in onDestroy. If no
 * message matches the id, the activity finishes right after setup.
 */
package be.obravia.smstiming.ui.inbox.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import obravia.data.listeners.SimpleListener;
import obravia.helper.analytics.TrackerHelper;
import obravia.util.imageloader.ImageListener;
import obravia.util.imageloader.ImageLoader;
import obravia.view.TitleBarWebView;

import be.obravia.smstiming.data.core.ListenerManager;
import be.obravia.smstiming.data.datamanagers.MessageDM;
import be.obravia.smstiming.data.models.Message;
import be.obravia.smstiming.system.ApplicationController;
import be.obravia.smstiming.ui.dashboard.view.DashboardActivity;
import be.obravia.smstiming.util.ImageUtil;
import be.obravia.smstiming.widget.PageHeader;

public class MessageDetailActivity extends DashboardActivity {

	private MessageDM mMessageDM;
	private TitleBarWebView mWebViewContent;
	
	private ImageView mImageView;

	private SimpleListener mMessagesListener;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
	    setActivityType(true, true);
	    setContentView("inbox_activity_messagedetail");
	   
	    TrackerHelper.onCreate(self);
	    
	    PageHeader header = (PageHeader) findViewById("page_header");
	    header.setText(getString("SLINBOX"));
	    
	    mMessageDM = ApplicationController.instance().getDatabaseManager().getMessageDM();
	    
	    // initTabbar must run after mMessageDM is assigned, because it reads the unread count from
	    // it.
	    initTabbar();
	    
	    initContent();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// The page path ends with the message id, so id 42 gives "/inbox/messages/42"; a missing
		// extra yields "/inbox/messages/null" by string concatenation.
		TrackerHelper.onStart("/inbox/messages/" + getIntent().getStringExtra("id"));
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		TrackerHelper.onStop();
	}

	@Override
	protected void onDestroy() {
		// Unregisters before the parent teardown, so later notifications no longer touch this
		// screen's badge.
		ListenerManager.unregisterListener("unreadmessagecount", mMessagesListener);
		super.onDestroy();
	}
	
	//TABBAR
	private void initTabbar() {
		Button btnNews = (Button) findViewById("tabbar_btn_news");
		btnNews.setText(btnNews.getText().toString().toUpperCase());
		btnNews.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(self, NewsListActivity.class);
				// CLEAR_TOP with no transition animation, followed by finish, swaps this screen
				// for the news list without leaving it on the back stack.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				overridePendingTransition(0, 0);
				finish();

			}
		});
		
		TextView msgTitle = (TextView) findViewById("inboxMsgDetailsMsgBtnBox");
		msgTitle.setText(msgTitle.getText().toString().toUpperCase());
		
		final TextView badgeInbox = (TextView) findViewById("tabbar_btn_messages_badge");

		//UNREAD MSG COUNT
		int unreadMsgCount = mMessageDM.getUnreadMessagesCount();
		
		// A count of 0 hides the badge; any other count, for example 3, shows the text "3".
		if (unreadMsgCount != 0) {
			badgeInbox.setText(unreadMsgCount + "");
			badgeInbox.setVisibility(View.VISIBLE);
		} else {
			badgeInbox.setVisibility(View.GONE);
		}

		// Re-reads the count on every notify, so the badge follows changes made elsewhere, such as
		// the list screen marking a message read.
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
		ListenerManager.registerListener("unreadmessagecount",
				mMessagesListener);
		// Calling onNotify at once repeats the update above with a freshly read count.
		mMessagesListener.onNotify();
	}
	

	private void initContent() {

		mImageView = (ImageView) findViewById("imgBanner");
		
		FrameLayout container = (FrameLayout) findViewById("contentContainer");
		
		
		mWebViewContent = TitleBarWebView.getInstance(this);
		
		// The container is emptied first, so only the web view is left in it.
		container.removeAllViews();
		container.addView(mWebViewContent);
		
		String id = getIntent().getStringExtra("id");
		final Message msg = mMessageDM.getById(id);
		
		if (msg != null) {
            // A null base URL and history URL are passed, and the content is loaded as UTF-8 HTML.
            mWebViewContent.loadDataWithBaseURL(null, msg.getContent(), "text/html", "utf-8", null);
            
            ImageLoader.getInstance(self).DisplayImage(ImageUtil.getMessageHeaderImage(self, id), mImageView,
            		new ImageListener() {
						
						@Override
						public void onStarted() {
						}
						
						@Override
						public void onFailed() {
						}
						
						@Override
						public void onComplete() {
							// After the image loads, it is taken out of its layout parent, since a
							// view with a parent cannot be added elsewhere. It then becomes the
							// web view's embedded title bar. On start or failure nothing happens,
							// and the image stays in the layout.
							final ViewGroup parent = (ViewGroup) mImageView.getParent();
							parent.removeView(mImageView);
							mWebViewContent.setEmbeddedTitleBarCompat(mImageView);
						}
					});
        } else {
        	// message not found, go back
        	finish();
        }
		
		
	}
	

	
}
