/*
 * Settings screen inside the dashboard frame: it fills the page with the settings layout and sets
 * the header to the translated title.
 */
package be.obravia.smstiming.ui.settings.view;

import android.os.Bundle;

import be.obravia.smstiming.ui.dashboard.view.DashboardActivity;
import be.obravia.smstiming.widget.PageHeader;

/**
 * The settings page.
 */
public class SettingsActivity extends DashboardActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActivityType(false, true);
		setContentView("settings_activity");
		((PageHeader) findViewById("page_header")).setText(getString("SLSETTINGS"));
	}
}
