/*
 * Base activity for the app's screens. It registers each newly opened activity with the
 * application controller, leaves a crash-report breadcrumb, and drives page tracking when a page
 * URL was given. When the app comes back after a long time in the background, a separate thread
 * checks whether a user with no expire date now has a valid membership. If so, it signals the
 * controller and reloads customer data. Loading and no-internet dialogs are created on demand and
 * kept in fields. Hiding a dialog sets its field to null, so the next show builds a new one.
 */
package be.obravia.smstiming.ui.general;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.os.Bundle;

import obravia.app.ImprovedFragmentActivity;
import obravia.helper.analytics.TrackerHelper;

import be.obravia.smstiming.data.models.User;
import be.obravia.smstiming.system.ApplicationController;
import be.obravia.smstiming.ui.general.dialog.LoadingDialog;
import be.obravia.smstiming.ui.general.dialog.NoInternetDialog;
import be.obravia.smstiming.ui.general.dialog.NoInternetDialog.NoInternetDialogListener;
import be.obravia.smstiming.ui.general.dialog.ResultDialog;
import be.obravia.smstiming.ui.general.dialog.ResultDialog.ResultDialogListener;

import com.crittercism.app.Crittercism;

public class STActivity extends ImprovedFragmentActivity
{
	/**
	 * The no-argument constructor leaves mPageUrl null, which turns off tracking in onCreate,
	 * onStart and onStop.
	 */
	public STActivity() {}
	private String mPageUrl;
	public STActivity(String pageUrl) {
		super();
		
		mPageUrl = pageUrl;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Registers only on a fresh start; a non-null savedInstanceState means the activity is
		// being recreated and is not counted again.
		if(savedInstanceState == null) {
			ApplicationController.instance().registerNewActivityOpened(this);
		}
		
		// Crittercism: set breadcrumb
		Crittercism.leaveBreadcrumb(getClass().getName() + " | " + getIntent().getDataString());
		
		if (mPageUrl != null) {
			TrackerHelper.onCreate(this);
		}
	}
	
	@Override
	public void onAppResume(long timeInBackground) {
		super.onAppResume(timeInBackground);
		// The check needs strictly more than 5000 of background time: 5001 passes, while exactly
		// 5000 does not.
		if (timeInBackground > 5000) {
			User me = ApplicationController.instance().getDatabaseManager().getUserDM().getCurrentUser();
			// A missing expire date is treated as no profile yet. The check runs on a new thread
			// because it makes API calls.
			if(me != null && me.getExpireDate() == null) {
				// check if profile is now found
				new Thread() { 
					public void run() {
						checkUser();
					};
				}.start();
			}
		}
	}
	
	
	/**
	 * Any API failure leaves profileFound false, so nothing else happens. The two follow-up calls
	 * are wrapped separately, so a failing sendProfileFound still lets customer data load.
	 */
	private void checkUser() {
		boolean profileFound = false;
		try {
			profileFound =  ApplicationController.instance().getApiService().hasValidMembership();
		} catch (Exception e) {}
		
		if(profileFound)
		{
			try {
				ApplicationController.instance().sendProfileFound();
			} catch (Exception e) {}
			
			try {
				ApplicationController.instance().getApiService().getAllCustomerData(true);
			} catch (Exception e) {}
		}
	}
	
	
	public void showProfileFound() {
		// Posts to the UI thread, so this can be called from any thread.
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				mResultDialog = new ResultDialog(self, true, getString("SLPROFILEFOUND").toUpperCase(), 3000, 
						new ResultDialogListener() {
							
							@Override
							public void OnClose() {
								// The close callback dismisses whatever dialog mResultDialog
								// refers to when it fires; dismissal errors are ignored.
								try{
									mResultDialog.dismiss();
								} catch(Exception e){}
							}
						});
				mResultDialog.show();
			}
		});
		
	}
	
	private Dialog mResultDialog;
	
	@Override
	protected void onStart() {
		// Tracking starts before super.onStart() and stops in onStop.
		if (mPageUrl != null) {
			TrackerHelper.onStart(mPageUrl);
		}
		super.onStart();
	}
	
	/**
	 * Tracking stops before the parent stop, mirroring the order in onStart.
	 */
	@Override
	protected void onStop() {
		if (mPageUrl != null) {
			TrackerHelper.onStop();
		}
		super.onStop();
	}
	
	LoadingDialog loadingDialog;
	/**
	 * Reuses the cached dialog and shows it only when it is not already showing, so repeated calls
	 * do not stack dialogs.
	 */
	protected void showLoadingDialog()
	{
		if(loadingDialog == null)
			loadingDialog = new LoadingDialog(this, getString("SLCONNECTINGSERVERS"));
		if(!loadingDialog.isShowing())
			loadingDialog.show();
	}
	
	/**
	 * Setting the field to null makes the next showLoadingDialog build a fresh dialog; dismiss
	 * errors are ignored.
	 */
	protected void hideLoadingDialog()
	{
		if(loadingDialog != null)
		{
			try{
				loadingDialog.dismiss();
			} catch(Exception e){}
			loadingDialog = null;
		}
	}
	 
	protected NoInternetDialog noInternetDialog;
	protected void showNoInternetDialog()
	{
		if(noInternetDialog == null)
		{
			// The close listener first hides the dialog and clears the field, then calls the
			// overridable hook.
			noInternetDialog = new NoInternetDialog(this,  new NoInternetDialogListener() {
				
				@Override
				public void OnClose() {
					hideNoInternetDialog();
					onNoInternetDialogClosed();
				}
			});
		}
		// The cancel listener is set again on every call. Cancel and close both reach
		// onNoInternetDialogClosed, but only close also hides the dialog and clears the field.
		noInternetDialog.setOnCancelListener(new OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				onNoInternetDialogClosed();
			}
		});
		
		
		if(!noInternetDialog.isShowing())
		{
			try{
				// A failing show is ignored, and the dialog stays in the field.
				noInternetDialog.show();
			} catch(Exception e){}
		}
	}
	
	/**
	 * Empty hook that subclasses override to react when the no-internet dialog is closed or
	 * cancelled.
	 */
	protected void onNoInternetDialogClosed()
	{}
	
	protected void hideNoInternetDialog()
	{
		if(noInternetDialog != null)
		{
			try{
				noInternetDialog.dismiss();
			} catch(Exception e){}
			noInternetDialog = null;
		}
	}
	
}
