/*
 * WebView that can hold an extra child view, laid out across its full width at its natural height.
 */
package obravia.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * WebView that can show a view as a bar at the top of the page.
 */
public class TitleBarWebView extends WebView {

	public TitleBarWebView(Context context) {
		super(context);
	}

	public static TitleBarWebView getInstance(Context context) {
		// Returns a new view on every call, not a shared one.
		return new TitleBarWebView(context);
	}

	public void setEmbeddedTitleBarCompat(View titleBar) {
		addView(titleBar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}
}
