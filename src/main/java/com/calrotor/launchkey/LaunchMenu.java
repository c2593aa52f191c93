/*
 * Shows a grid of eight configurable launch slots, runs the one that is tapped, then closes. Each
 * slot n (1 to 8) is described by preferences named menu<n>type, menu<n>package, menu<n>class,
 * menu<n>name and menu<n>command. The adapter reads them to draw the tiles, and the click listener
 * reads them to act. An app slot starts the named activity in a new task; a sys slot maps its
 * command number through systemFunction to a toggle or the home screen. onResume reruns onCreate
 * so the grid is rebuilt from current preferences.
 */
package com.calrotor.launchkey;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

public class LaunchMenu extends Activity {
    SharedPreferences prefs;
    /**
     * Keeps the bundle passed to onCreate so onResume can pass it back when it reruns onCreate.
     */
    Bundle state;
    
    /**
     * Command numbers stored in menu<n>command preferences; systemFunction switches on them, and
     * any other value does nothing.
     */
    public static final int BLUETOOTH_TOGGLE = 1;
    public static final int WIFI_TOGGLE = 2;
    public static final int AIRPLANE_MODE_TOGGLE = 3;
    public static final int HOME = 4;
    public static final int DIAL_CONTACT = 5;
    public static final int MEDIA_NEXT = 6;
    public static final int MEDIA_PREVIOUS = 7;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.launch_menu);
        GridView gridView = (GridView) findViewById(R.id.gridview2);
        prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        state = savedInstanceState;
        
        gridView.setAdapter(new ImageAdapter(this));

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView parent, View v, int position, long id) {
            	// Grid positions are zero-based but preference keys are one-based: tapping
            	// position 0 reads menu1type, position 7 reads menu8type.
            	String runType = prefs.getString("menu" + (position+1) + "type", "");
        		if (runType.equals("app")) {
        			String className = prefs.getString("menu" + (position+1) + "class", null);
            		String packageName = prefs.getString("menu" + (position+1) + "package", null);
            		if(className != null && packageName != null) {
                    	final PackageManager packageManager = getPackageManager();
                    	try {
                			// Called only as an existence check: it throws NameNotFoundException
                			// for a package that is not installed, which skips startActivity; the
                			// returned info is not used.
                			packageManager.getApplicationInfo(packageName, 0);
                			Intent intent = new Intent(Intent.ACTION_MAIN);
                			intent.setClassName(packageName, className);
                			// NEW_TASK launches the target as its own task rather than inside this
                			// menu's task, and RESET_TASK_IF_NEEDED lets the system reset that
                			// task when it is brought to the front.
                			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                			startActivity(intent);
                		} catch (PackageManager.NameNotFoundException e) {
                			e.printStackTrace();
                		} catch (ActivityNotFoundException e) {
                			e.printStackTrace();
                		}
            		}
        		} else if (runType.equals("sys")) {
        			// -1 is the default for a slot with no stored command and means nothing is
        			// run.
        			int command = prefs.getInt("menu" + (position+1) + "command", -1);
            		if (command != -1) {
            			systemFunction(command);
            		}
        		}
        		// Runs for every tap, so the menu closes even when the slot is empty or the launch
        		// failed.
        		finish();
            }
        });
    }
    
    private void systemFunction(final int value) {
		switch (value) {
		case BLUETOOTH_TOGGLE:
			triggerBLUETOOTH_TOGGLE();
			break;
		case WIFI_TOGGLE:
			triggerWIFI_TOGGLE();
			break;
		case AIRPLANE_MODE_TOGGLE:
			triggerAIRPLANE_MODE_TOGGLE();
			break;
		case HOME:
			triggerHOME();
			break;
		case DIAL_CONTACT:
			triggerDIAL_CONTACT();
			break;
		case MEDIA_NEXT:
			triggerMEDIA_NEXT();
			break;
		case MEDIA_PREVIOUS:
			triggerMEDIA_PREVIOUS();
			break;
		}
	}
    
    @SuppressWarnings("deprecation")
	private void triggerBLUETOOTH_TOGGLE() {
    	BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    	// getDefaultAdapter returns null on a device without Bluetooth, in which case nothing
    	// happens.
    	if (mBluetoothAdapter != null) {
    		if (mBluetoothAdapter.isEnabled()) {
    			mBluetoothAdapter.disable();
    		} else {
    			mBluetoothAdapter.enable();
    		}
    	}
    }
    
    private void triggerWIFI_TOGGLE() {
    	WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
    	if (wifiManager.isWifiEnabled()) {
    		wifiManager.setWifiEnabled(false);
    	} else {
    		wifiManager.setWifiEnabled(true);
    	}
	}
    
    private void triggerAIRPLANE_MODE_TOGGLE() {
		int status = android.provider.Settings.System.getInt(getBaseContext().getContentResolver(), android.provider.Settings.System.AIRPLANE_MODE_ON, 0);
		// Inverts the stored flag: 0 becomes 1 and any nonzero value becomes 0.
		status = (status == 0)? 1: 0;
		// Set Airplane mode status
		android.provider.Settings.System.putInt(getBaseContext().getContentResolver(), android.provider.Settings.System.AIRPLANE_MODE_ON, status);
		// Send an intent with Airplane mode status
		Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
		// The broadcast carries the new value under the state extra, as the boolean that
		// receivers read, matching what was just written.
		intent.putExtra("state", status == 1);
		sendBroadcast(intent);	
	}
    
    private void triggerHOME() {
		Intent HomeIntent = new Intent();
		HomeIntent.setAction(Intent.ACTION_MAIN);
		// ACTION_MAIN with CATEGORY_HOME resolves to the device's home screen.
		HomeIntent.addCategory(Intent.CATEGORY_HOME);
		startActivity(HomeIntent);
	}
    
    private void triggerDIAL_CONTACT() {
	}
    
    private void triggerMEDIA_NEXT() {
	}
    
    private void triggerMEDIA_PREVIOUS() {
	}

	public class ImageAdapter extends BaseAdapter {
        
    	private Context context;

        public ImageAdapter(Context c) {
        	context = c;
        }

        public int getCount() {
            // Fixed at eight tiles, matching preference slots menu1 to menu8.
            return 8;
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            TextView textView;            
            // New views get an 85 by 85 pixel cell; a recycled convertView already has these
            // settings, and only its label and icon are cleared.
            if (convertView == null) {  // if it's not recycled, initialize some attributes
            	textView = new TextView(context);
            	textView.setLayoutParams(new GridView.LayoutParams(85, 85));
            	textView.playSoundEffect(SoundEffectConstants.CLICK);
            	textView.setGravity(Gravity.CENTER_HORIZONTAL);
            } else {
            	textView = (TextView) convertView;
            	textView.setText(null);
            	textView.setCompoundDrawables(null, null, null, null);
            }
            
            // Uses the same one-based key scheme as the click listener: position 2 reads
            // menu3type.
            String runType = prefs.getString("menu" + (position+1) + "type", "");
    		if (runType.equals("app")) {
        		String packageName = prefs.getString("menu" + (position+1) + "package", null);
        		if(packageName != null) {
                	final PackageManager pm = getPackageManager();
                	ApplicationInfo app = null;
                	try {
            			app = pm.getApplicationInfo(packageName, 0);
            			textView.setText(app.loadLabel(pm).toString());
                        Drawable img = app.loadIcon(pm);
                		img.setBounds(0, 0, 48, 48);
                		// The icon goes in the top slot so it sits above the label; its bounds are
                		// set first because setCompoundDrawables needs them.
                		textView.setCompoundDrawables(null, img, null, null);
            		} catch (PackageManager.NameNotFoundException e) {
            			e.printStackTrace();
            		}
        		}
    		} else if (runType.equals("sys")) {
    			String name = prefs.getString("menu" + (position+1) + "name", null);
    			// name may be null when the slot has no stored name.
    			textView.setText(name);
        		Drawable img = getBaseContext().getResources().getDrawable(R.drawable.system);
        		img.setBounds(0, 0, 48, 48);
        		textView.setCompoundDrawables(null, img, null, null);
    		}
    		return textView;
        }
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	super.onCreateOptionsMenu(menu);
    	MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.menulauncher, menu);
		return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	// Handle item selection
    	Intent preferencesActivity;
        switch (item.getItemId()) {
        case R.id.menulauncher_edit:
        	preferencesActivity = new Intent(this, SetupMenu.class);
    		startActivity(preferencesActivity);
        	break;
        }
     
    	return true;
    }

    @Override
    public void onResume() {
    	super.onResume();
    	// Rerunning onCreate replaces the content view and adapter, so the tiles reflect any
    	// preference changes made while this activity was paused.
    	onCreate(state);
    }
}
