/*
 * Shows the help screen, a plain text that says what each screen of the app does.
 */
package com.calrotor.launchkey;

import android.app.Activity;
import android.os.Bundle;

public class Help extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
	}
}
