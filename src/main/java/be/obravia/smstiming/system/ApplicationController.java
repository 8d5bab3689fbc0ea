/*
 * Application subclass that wires up the app's shared objects once per process and exposes them
 * through the static instance(). Screens register themselves so that sendProfileFound reaches
 * whichever one registered last.
 */
package be.obravia.smstiming.system;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import obravia.util.App;

import be.obravia.smstiming.data.core.DatabaseManager;
import be.obravia.smstiming.ui.general.STActivity;
import be.obravia.smstiming.web.api.ApiService;

/**
 * The application: sets up App, the database and the API service, and knows the newest screen.
 */
public class ApplicationController extends Application {

	private static ApplicationController sInstance;

	private DatabaseManager mDatabaseManager;
	private ApiService mApiService;
	private STActivity mNewestActivity;

	public static ApplicationController instance() {
		return sInstance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// instance() returns null until this line has run.
		sInstance = this;
		// Must come before the ApiService line: its constructor reads the base URL through
		// XMLConfigHelper, which finds the config resource through App.context.
		App.context = this;
		// True when the manifest marks the build as debuggable.
		App.DEBUGGABLE = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
		mDatabaseManager = new DatabaseManager(this);
		mApiService = new ApiService(mDatabaseManager);
	}

	public void registerNewActivityOpened(STActivity activity) {
		mNewestActivity = activity;
	}

	/**
	 * Shows PROFILE FOUND on the newest screen.
	 */
	public void sendProfileFound() {
		mNewestActivity.showProfileFound();
	}

	public DatabaseManager getDatabaseManager() {
		return mDatabaseManager;
	}

	public ApiService getApiService() {
		return mApiService;
	}
}
