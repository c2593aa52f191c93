/*
 * Main screen for choosing what the long-pressed search key runs: an installed app, a system
 * function or the launch menu. For the app or system choice, the Select button opens a picker
 * activity; for the menu choice it writes run_type itself. setAppSysInfo reads the shared
 * preferences (run_type, plus package or sys_name) and shows the current assignment as a label
 * with a 48-pixel icon. It runs on create, after a menu assignment and on every resume, so
 * returning from a picker refreshes the label.
 */
package com.calrotor.launchkey;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

public class LaunchKey_main extends Activity implements View.OnClickListener {
	RadioButton radiobtApp, radiobtSysFunc, radiobtMenu;
	Button btnSelect;
	TextView appInfoField;
	/**
	 * Static and assigned in onCreate; setAppSysInfo reads it, so that method must not be called
	 * before onCreate has run.
	 */
	public static SharedPreferences prefs;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        appInfoField = (TextView) findViewById(R.id.appInfo);
        // For setting and retrieving the Preferences
        prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        // GUI component initialization
        radiobtApp = (RadioButton) findViewById(R.id.radiobtApp);
        radiobtSysFunc = (RadioButton) findViewById(R.id.radiobtSysFunc);
        radiobtMenu = (RadioButton) findViewById(R.id.radiobtMenu);
        btnSelect = (Button) findViewById(R.id.btnSelect);
        btnSelect.setOnClickListener(this);
        // Make the application radio the default
        radiobtApp.setChecked(true);
        setAppSysInfo();
    }
    
    public void setAppSysInfo() {
		// run_type defaults to an empty string, which matches no branch and leaves the field as
		// the layout set it.
		String runType = prefs.getString("run_type", "");
    	if (runType.equals("app")) {
    		String packageName = prefs.getString("package", null);
    		if(packageName != null) {
            	final PackageManager pm = getPackageManager();
            	ApplicationInfo app = null;
            	// getApplicationInfo throws if the saved package is no longer installed; app then
            	// stays null and the field is left unchanged.
            	try {
        			app = pm.getApplicationInfo(packageName, 0);
        		} catch (PackageManager.NameNotFoundException e) {
        			e.printStackTrace();
        		}
            	if (app != null) {
            		appInfoField.setText(app.loadLabel(pm).toString());
            		Drawable img = app.loadIcon(pm);
            		// setCompoundDrawables draws nothing for a drawable without bounds, so each
            		// icon is sized to 48 by 48 pixels first.
            		img.setBounds(0, 0, 48, 48);
            		appInfoField.setCompoundDrawables(img, null, null, null);
            	}
    		}
    	} else if (runType.equals("sys")) {
    		String sysFuncName = prefs.getString("sys_name", null);
    		if (sysFuncName != null) {
    			appInfoField.setText(sysFuncName);
        		Drawable img = getBaseContext().getResources().getDrawable(R.drawable.system);
        		img.setBounds(0, 0, 48, 48);
        		appInfoField.setCompoundDrawables(img, null, null, null);
    		}
    	} else if (runType.equals("menu")) {
    		appInfoField.setText("Launch Menu");
    		Drawable img = getBaseContext().getResources().getDrawable(R.drawable.launchmenu);
    		img.setBounds(0, 0, 48, 48);
    		appInfoField.setCompoundDrawables(img, null, null, null);
    	}
	}
    
    public void onClick(View v) {
		if (v == btnSelect) {
			// The three checks are separate ifs, so every checked radio button runs its own
			// action.
			if (radiobtApp.isChecked()) {
				Intent i = new Intent(this, SelectApplication.class);
				i.putExtra("menu", false);
                startActivity(i);
			}
			if (radiobtSysFunc.isChecked()) {
				Intent i = new Intent(this, SelectSystemFunction.class);
				i.putExtra("menu", false);
                startActivity(i);
			}
			if (radiobtMenu.isChecked()) {
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString("run_type", "menu");
				// commit writes synchronously, so the setAppSysInfo call below already reads
				// run_type as menu.
				editor.commit();
				Toast.makeText(getBaseContext(),"Longpress-search key assigned to launch menu",Toast.LENGTH_LONG).show();
				setAppSysInfo();
			}
		}
	}
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	super.onCreateOptionsMenu(menu);
    	MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.menu, menu);
		return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	// Handle item selection
    	Intent preferencesActivity;
        switch (item.getItemId()) {
        case R.id.menu_help:
        	preferencesActivity = new Intent(this, Help.class);
    		startActivity(preferencesActivity);
        	break;
        case R.id.menu_setupmenu:
        	preferencesActivity = new Intent(this, SetupMenu.class);
    		startActivity(preferencesActivity);
        	break;
        case R.id.menu_settings:
    		preferencesActivity = new Intent(this, Settings.class);
    		startActivity(preferencesActivity);
    		break;
        case R.id.menu_about:
    		preferencesActivity = new Intent(this, About.class);
    		startActivity(preferencesActivity);
    		break;
        }
     
    	// Returns true for every item, including ids the switch does not handle.
    	return true;
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    	// Refreshes the label whenever the activity comes back to the foreground, such as after a
    	// picker activity closes.
    	setAppSysInfo();
    }
}
