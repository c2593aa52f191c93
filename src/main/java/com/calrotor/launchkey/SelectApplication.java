/*
 * Lists every launchable activity on the device and saves the one the user taps, either to a menu
 * slot or as the long-press search key target. onCreate attaches an empty adapter, starts a
 * background thread and shows a progress dialog. On that thread, getApps builds a sorted list of
 * App objects and posts returnRes, which copies them into the adapter and dismisses the dialog on
 * the UI thread. A tap writes the chosen package, class and label to default shared preferences
 * and closes the screen.
 */
package com.calrotor.launchkey;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SelectApplication extends ListActivity {
	private ProgressDialog m_ProgressDialog = null; 
	private AppAdapter m_adapter;
	/**
	 * getApps replaces this list on the background thread. The adapter keeps the list passed in
	 * onCreate and receives the same entries in the same order, so a tap's position indexes this
	 * newer list correctly.
	 */
	private ArrayList<App> m_apps = null;
	SharedPreferences prefs;
	boolean callSetupMenu;
	
	private Runnable viewApps;
	
	 @Override
	    public void onCreate(Bundle savedInstanceState) {
		 	super.onCreate(savedInstanceState);
	        setContentView(R.layout.select_app);
	        prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

	        m_apps = new ArrayList<App>();
	        this.m_adapter = new AppAdapter(this, R.layout.row_app, m_apps);
	        setListAdapter(this.m_adapter);
	        
	        viewApps = new Runnable(){
	            @Override
	            public void run() {
	                    getApps();
	            }
	        };
	        // The query runs off the UI thread while labels and icons load; its result returns
	        // through runOnUiThread in getApps.
	        Thread thread =  new Thread(null, viewApps, "MagentoBackground");
	        thread.start();
	        m_ProgressDialog = ProgressDialog.show(SelectApplication.this,    
	              "Please wait...", "Retrieving a list of installed apps...", true);
	 }
	 
	 /**
	  * Runs on the UI thread. It appends each gathered App to the adapter, which adds it to the
	  * list the adapter was built with, then dismisses the progress dialog. With a null or empty
	  * list only the dismissal happens, leaving the list view empty.
	  */
	 private Runnable returnRes = new Runnable() {

         @Override
         public void run() {
                 if(m_apps != null && m_apps.size() > 0){
                         m_adapter.notifyDataSetChanged();
                         for(int i=0;i<m_apps.size();i++)
                         m_adapter.add(m_apps.get(i));
                 }
                 m_ProgressDialog.dismiss();
                 m_adapter.notifyDataSetChanged();
         }
	 };
	 
	 
	 /**
	  * Collects the activities that answer ACTION_MAIN with CATEGORY_LAUNCHER, sorted by display
	  * label. Each one becomes an App holding its label, package name, activity class name and
	  * icon.
	  */
	 private void getApps() {
         try{
                 m_apps = new ArrayList<App>();
                 PackageManager pm = getPackageManager();
                 Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
                 mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                 List<ResolveInfo> appList = pm.queryIntentActivities(mainIntent, 0); 
                 Collections.sort(appList, new ResolveInfo.DisplayNameComparator(pm));
                 
                 int size=appList.size();
                 
                 for (int i = 0; i < size;i++) {
                         ResolveInfo p = appList.get(i);
                         
                         
                         
                         App a = new App();
                         a.setAppName( (p.loadLabel(pm)).toString());
                         a.setAppPackage(p.activityInfo.packageName);
                         a.setAppClass(p.activityInfo.name);
                         a.setAppIcon(p.loadIcon(pm));
                         m_apps.add(a);
                 }
                 
                 
                 
                 Thread.sleep(1000);
                 Log.i("ARRAY", ""+ m_apps.size());
         } catch (Exception e) { 
                 Log.e("BACKGROUND_PROC", e.getMessage());
         }
         // Posted after the try, so the progress dialog is dismissed even when loading throws. Any
         // Apps added before the exception are still shown.
         runOnUiThread(returnRes);
	 }
	 
	 @Override
     protected void onListItemClick(ListView l, View v, int position,
                     long id) {
             // The extra 'menu' selects the mode. In menu mode, 'position' is the 1-based slot
             // number sent by SetupMenu.
             Bundle extras = getIntent().getExtras();
             Boolean callSetupMenu = extras.getBoolean("menu", false);
             App a=m_apps.get(position);
             
             
             
            SharedPreferences.Editor editor = prefs.edit();
    		
    		// Menu mode writes keys prefixed by the slot number. For example, position 3 gives
    		// menu3type = app plus menu3package, menu3class and menu3name. SetupMenu reads
    		// menuNtype and menuNpackage to draw the slot.
    		if(callSetupMenu) {
    			int menu_position = extras.getInt("position", 0);
    			editor.putString("menu"+menu_position+"type", "app");
    			editor.putString("menu"+menu_position+"package", a.getAppPackage());
    			editor.putString("menu"+menu_position+"class", a.getAppClass());
    			editor.putString("menu"+menu_position+"name", a.getAppName());
    			editor.commit();
    		} 
    		else {
	    		Toast.makeText(getBaseContext(), "Longpress-search key assigned to "+a.getAppName(), Toast.LENGTH_LONG).show();
	    		
	    		// Otherwise the single search-key assignment goes under fixed keys. Its run_type
	    		// of app sets it apart from the sys variant that SelectSystemFunction writes.
	    		editor.putString("run_type", "app");
	    		editor.putString("package", a.getAppPackage());
	    		editor.putString("class", a.getAppClass());
	    		editor.putString("app_name", a.getAppName());
	    		editor.commit();
    		}
            // In menu mode, SetupMenu then resumes and redraws its grid from the updated
            // preferences.
            finish();
     }
	 
	 private class AppAdapter extends ArrayAdapter<App> {
         private ArrayList<App> items;
         public AppAdapter(Context context, int textViewResourceId, ArrayList<App> items) {
                 super(context, textViewResourceId, items);
                 this.items = items;
         }
         
         @Override
         public View getView(int position, View convertView, ViewGroup parent) {
                 View v = convertView;
                 // Reuses a recycled row when the list supplies one and inflates a new row only
                 // otherwise.
                 if (v == null) {
                     LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                     v = vi.inflate(R.layout.row_app, null);
                 }
                 App a = items.get(position);
                 if (a != null) {
                         ImageView ic = (ImageView) v.findViewById(R.id.icon);
                         TextView tt = (TextView) v.findViewById(R.id.toptext);
                         TextView bt = (TextView) v.findViewById(R.id.bottomtext);
                         // Each view lookup is null-checked, so a row layout missing one of these
                         // ids still fills in the others.
                         if( ic != null )
                         {
                        	 	ic.setAdjustViewBounds(true);
				        		ic.setImageDrawable(a.getAppIcon());
				        		
				        		// Limits the icon to 48x48
				        		ic.setMaxHeight(48);
				        		ic.setMaxWidth(48);
                         }
                         if(tt != null){
                               tt.setText(a.getAppName());                            }
                         if(bt != null){
                               bt.setText("Package: " + a.getAppPackage());
                         }
                 }
                 return v;
         }
	 }
}
