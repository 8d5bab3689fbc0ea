/*
 * Base screen that keeps a dashboard and a page container in one layout and switches between them.
 * Subclasses call setContentView(String) after super.onCreate to fill the page, which hides the
 * dashboard, and call setActivityType to choose how back and swipes behave. The onDashboard hooks
 * let them react when the dashboard comes back.
 */
package be.obravia.smstiming.ui.dashboard.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import obravia.helper.ScreenHelper;
import obravia.util.Res;

import be.obravia.smstiming.ui.general.STActivity;
import be.obravia.smstiming.ui.inbox.view.MessageListActivity;

/**
 * Holds the dashboard over a page. A screen without a page shows the dashboard; on a top page back
 * shows it, and on a swipeable page so does an upward swipe; on a detail page back closes the page.
 */
public class CoreDashboardActivity extends STActivity {

	private View mDashboard;
	private ViewGroup mPage;
	private boolean mDetailPage = false;
	private boolean mSwipeable = false;
	private float mTouchDownY;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The int overload sets the whole base layout; the String override below would instead
		// inflate into mPage, which has not been found yet at this point.
		setContentView(Res.layout("dashboard"));
		mDashboard = findViewById("dashboard");
		mPage = (ViewGroup) findViewById("dashboard_page");
		findViewById("dashboard_btn_inbox").setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				openActivity(new Intent(self, MessageListActivity.class));
			}
		});
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// onPostCreate runs after the subclass's onCreate, so an empty page here means no subclass
		// filled it and the dashboard stays as the screen.
		if (mPage.getChildCount() == 0)
			onDashboardVisible();
	}

	/**
	 * Fills the page with the layout of that name and hides the dashboard.
	 */
	@Override
	public void setContentView(String name) {
		// Inflates with mPage as the parent, so each further call adds another layout to the page.
		getLayoutInflater().inflate(Res.layout(name), mPage);
		mDashboard.setVisibility(View.GONE);
	}

	public void setActivityType(boolean detailPage, boolean swipeable) {
		mDetailPage = detailPage;
		mSwipeable = swipeable;
	}

	public void openActivity(Intent intent) {
		startActivity(intent);
	}

	private boolean showDashboard() {
		// Returns false when nothing changed, so callers fall back to their default action.
		if (mDashboard.getVisibility() == View.VISIBLE)
			return false;
		mDashboard.setVisibility(View.VISIBLE);
		onDashboardVisible();
		return true;
	}

	@Override
	public void onBackPressed() {
		// Detail pages always get the normal back. Otherwise the first back brings the dashboard
		// over a hidden page, and only a second back, with the dashboard showing, leaves the
		// screen.
		if (mDetailPage || !showDashboard())
			super.onBackPressed();
		else
			onDashboardShownByBack();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (mSwipeable && event.getAction() == MotionEvent.ACTION_DOWN)
			mTouchDownY = event.getY();
		if (mSwipeable && event.getAction() == MotionEvent.ACTION_UP
				&& mTouchDownY - event.getY() > 100 * ScreenHelper.getDensityMultiplier(this) && showDashboard()) {
			onDashboardShownBySwipe();
			return true;
		}
		return super.dispatchTouchEvent(event);
	}

	public void onDashboardShownByBack() {}

	public void onDashboardShownBySwipe() {}

	public void onDashboardVisible() {}
}
