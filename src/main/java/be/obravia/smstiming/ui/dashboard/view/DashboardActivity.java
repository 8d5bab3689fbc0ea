/*
 * Adds a settings button and an external app-link button to the dashboard screen, and sends
 * dashboard navigation events to analytics. onCreate wires the bold, upper-cased settings label
 * and the settings icon to one handler that opens SettingsActivity. It wires the app-link button
 * to a handler that opens a translated link, with campaign query parameters, in any app that can
 * view it. In debuggable builds that handler also starts a background data sync. onResume tries to
 * extend a Facebook access token, then re-applies custom tracking variables.
 */
package be.obravia.smstiming.ui.dashboard.view;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.TextView;

import obravia.helper.FacebookHelper;
import obravia.helper.XMLConfigHelper;
import obravia.helper.analytics.TrackerHelper;
import obravia.util.App;
import obravia.util.Logcat;

import be.obravia.smstiming.data.models.User;
import be.obravia.smstiming.system.ApplicationController;
import be.obravia.smstiming.ui.settings.view.SettingsActivity;
import be.obravia.smstiming.util.CustomVariableHelper;
import be.obravia.smstiming.util.TranslationHelper;

public class DashboardActivity extends CoreDashboardActivity{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//setup settings button
		final ImageButton btnSettings = (ImageButton) findViewById("dashboard_btn_settings");
		final ImageButton btnSmsTiming = (ImageButton) findViewById("dashboard_btn_smstiming");
		
		// The bold span runs from 0 to the full length, so the whole upper-cased label is bold.
		SpannableString spanString = new SpannableString(getString("SLSETTINGS").toUpperCase());
        spanString.setSpan(new StyleSpan(Typeface.BOLD), 0, spanString.length(), 0);
        TextView textSettings = (TextView) findViewById("dashboard_btn_settings_text");
        textSettings.setText(spanString);
        textSettings.setTextColor(Color.WHITE);
        
        
        // The text label and the icon call the same handler, so tapping either one opens settings.
        textSettings.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				btnSettingsClick();
				
			}
		});
        
        btnSettings.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				btnSettingsClick();
			}
		});
        
        btnSmsTiming.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				btnSmsTimingClick();
				
			}
		});
	    
	}
	
	private void btnSettingsClick() {
		final Intent intent = new Intent(this, SettingsActivity.class);
		openActivity(intent);
	}
	
	private void btnSmsTimingClick() {	
		try {
			Intent viewIntent = new Intent(Intent.ACTION_VIEW);
    		String url =  TranslationHelper.getTranslation("SMSTIMINGMOBILEAPPLINK");
    		// Picks the separator from the link: "x?a=1" gets "&" and becomes
    		// "x?a=1&utm_source=…", while "x" gets "?" and becomes "x?utm_source=…".
    		url +=url.contains("?")?"&":"?";
    		String campaign =  XMLConfigHelper.getString("app", "companyname");
    		
    		// The company name from the XML config is appended as-is as the campaign value.
    		String fullUrl = url + "utm_source=app&utm_medium=android&utm_campaign=" + campaign;
    		viewIntent.setData(Uri.parse(fullUrl));
    		// If no installed app can view the link, the ActivityNotFoundException is swallowed
    		// and the method goes on to the debug block.
    		startActivity(viewIntent);
		
		} catch (ActivityNotFoundException e1) {
		}
		
		//FOR DEBUGGING
		if (App.DEBUGGABLE) {
			// Only in debuggable builds, each tap also syncs off the UI thread. App data is
			// fetched first, then customer data if a current user exists and is logged in. Any
			// exception is printed, and the task still finishes and logs onPost.
			new AsyncTask<Void, Void, Void>() {
				@Override
				protected void onPreExecute() {
					Logcat.d("SYNC", "onPre");
				};
		
				@Override
				protected Void doInBackground(Void... params) {
					try {
						ApplicationController.instance().getApiService().getAllAppData();
		
						User me = ApplicationController.instance().getDatabaseManager().getUserDM().getCurrentUser();
						if(me != null && me.isLoggedIn())
							ApplicationController.instance().getApiService().getAllCustomerData(false);
		
					} catch (Exception e) {
						e.printStackTrace();
						
					}
					return null;
				}
				
				@Override
				protected void onPostExecute(Void result) {
					Logcat.d("SYNC", "onPost");
				}
			}.execute();
		}
	}
	

	/**
	 * Each hook that shows the dashboard runs the parent logic first, then logs its own event: a
	 * back event, a slide-up event, or a page view of /home.
	 */
	@Override
	public void onDashboardShownByBack() {
		super.onDashboardShownByBack();
		TrackerHelper.trackEvent("ui", "back", "button", 0);
	}
	
	@Override
	public void onDashboardShownBySwipe() {
		super.onDashboardShownBySwipe();
		TrackerHelper.trackEvent("ui", "slideup", "button", 0);
	}
	
	@Override
	public void onDashboardVisible() {
		super.onDashboardVisible();
		TrackerHelper.trackPageView("/home");
	}
	
	@Override
	public void onResume() {
		super.onResume();
		try {
			// Any failure while extending the token is ignored, so resume always reaches the
			// custom variables.
			FacebookHelper.facebook.extendAccessToken(getApplicationContext(), null);
		} catch (Exception e) { }
		
		CustomVariableHelper.addCustomVariables(this);
	}
	
	
}
