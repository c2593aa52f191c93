/*
 * Performs the saved search-key assignment without any screen of its own. onCreate reads run_type,
 * optionally vibrates and shows a toast. It then either opens LaunchMenu or starts a worker thread
 * that runs this object's run method, and it finishes in every case. run launches the saved app,
 * or maps sys_command through systemFunction to a toggle or the home screen. The only state passed
 * from onCreate to the thread is the shared preferences and the static runType.
 */
package com.calrotor.launchkey;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.widget.Toast;

public class Redirect extends Activity implements Runnable {
	
	SharedPreferences prefs;
	String packageName, className;
	/**
	 * Static, and written in onCreate before the worker thread starts; run reads it from that
	 * thread.
	 */
	public static String runType;
	
	public static final int BLUETOOTH_TOGGLE = 1;
    public static final int WIFI_TOGGLE = 2;
    public static final int AIRPLANE_MODE_TOGGLE = 3;
    public static final int HOME = 4;
    public static final int DIAL_CONTACT = 5;
    public static final int MEDIA_NEXT = 6;
    public static final int MEDIA_PREVIOUS = 7;
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        runType = prefs.getString("run_type", "");
        // An empty run_type means nothing was assigned, so the activity only finishes.
        if (!runType.equals("")) {
        	if(prefs.getBoolean("haptic_feedback", false)) {
        		Vibrator vibrator = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
                // A 25 millisecond pulse, given only when haptic_feedback is enabled.
                vibrator.vibrate(25);
        	}
        	if(prefs.getBoolean("show_toast", false)) {
        		String message = "";
        		if(runType.equals("sys")) {
        			message = prefs.getString("sys_name", "");
        		} else if (runType.equals("app")) {
        			message = prefs.getString("app_name", "");
        		} else if (runType.equals("menu")) {
        			message = "Launch Menu";
        		}
              	// The application context keeps the toast from being tied to this activity, which
              	// finishes at the end of onCreate.
              	Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
        	}
        	if (runType.equals("menu")) {
        		startActivity(new Intent(this, LaunchMenu.class));
        	} else {
        		// App launches and toggles run on the worker thread; the finish call below does
        		// not wait for them.
        		Thread thread = new Thread(this);
                thread.start();
        	}
        }
        // Reached on every path, so this activity never stays on screen.
        finish();
        
	}

	public void run() {
		if(runType.equals("app")) {
    		String className = prefs.getString("class", null);
    		String packageName = prefs.getString("package", null);
    		if(className != null && packageName != null) {
            	final PackageManager packageManager = getPackageManager();
            	try {
        			// Existence check only: a missing package throws and skips the launch.
        			packageManager.getApplicationInfo(packageName, 0);
        			Intent intent = new Intent(Intent.ACTION_MAIN);
        			intent.setClassName(packageName, className);
        			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        			startActivity(intent);
        		} catch (PackageManager.NameNotFoundException e) {
        			e.printStackTrace();
        		} catch (ActivityNotFoundException e) {
        			e.printStackTrace();
        		}
    		}
		} else if(runType.equals("sys")) {
    		// -1 marks no stored command; values 1 to 7 match the constants above.
    		int command = prefs.getInt("sys_command", -1);
    		if(command != -1) {
    			systemFunction(command);
    		}
    	}
		handler.sendEmptyMessage(0);
	}
	
	/**
	 * Created when the activity is constructed, so it is bound to the UI thread's looper; run
	 * sends it message 0 when it is done.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		}
	};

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
    	// This runs on the worker thread started from onCreate; Looper.prepare gives that thread a
    	// message queue and would throw if the thread already had one.
    	Looper.prepare();
    	BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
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
		// 0 becomes 1 and any nonzero value becomes 0; the new value is written and then
		// broadcast.
		status = (status == 0)? 1: 0;
		// Set Airplane mode status
		android.provider.Settings.System.putInt(getBaseContext().getContentResolver(), android.provider.Settings.System.AIRPLANE_MODE_ON, status);
		// Send an intent with Airplane mode status
		Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
		intent.putExtra("state", status == 1);
		sendBroadcast(intent);	
	}
    
    private void triggerHOME() {
		Intent HomeIntent = new Intent();
		HomeIntent.setAction(Intent.ACTION_MAIN);
		HomeIntent.addCategory(Intent.CATEGORY_HOME);
		startActivity(HomeIntent);
	}
    
    private void triggerDIAL_CONTACT() {
	}
    
    private void triggerMEDIA_NEXT() {
	}
    
    private void triggerMEDIA_PREVIOUS() {
	}
    
}
