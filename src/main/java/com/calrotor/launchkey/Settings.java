/*
 * Shows the haptic_feedback and show_toast checkboxes; the preference framework writes them to
 * the default shared preferences, where Redirect reads them.
 */
package com.calrotor.launchkey;

import android.os.Bundle;
import android.preference.PreferenceActivity;

public class Settings extends PreferenceActivity {
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings);
	}
}
