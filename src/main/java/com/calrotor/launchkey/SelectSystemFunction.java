/*
 * Offers a fixed list of system actions and saves the tapped one, by name and numeric command,
 * either to a menu slot or as the long-press search key action. onCreate starts a thread that runs
 * getSysFunctions, which builds the list and posts returnRes. returnRes fills the adapter and
 * dismisses the progress dialog on the UI thread. A tap writes preferences and finishes the
 * activity.
 */
package com.calrotor.launchkey;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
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

public class SelectSystemFunction extends ListActivity {

	private ProgressDialog m_ProgressDialog = null; 
	private SysFuncAdapter m_adapter;
	/**
	 * getSysFunctions replaces this list. The adapter keeps the list given in onCreate and
	 * receives the same entries in the same order, so a tap's position indexes this list.
	 */
	private ArrayList<SysFunc> m_sysFunc = null;
	
	SharedPreferences prefs;

	private Runnable viewFunctions;
	int position;
	@Override
    public void onCreate(Bundle savedInstanceState) {
	 	super.onCreate(savedInstanceState);
        setContentView(R.layout.select_app);
        
        prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        
        m_sysFunc = new ArrayList<SysFunc>();
        this.m_adapter = new SysFuncAdapter(this, R.layout.row_app, m_sysFunc);
        setListAdapter(this.m_adapter);
        
        viewFunctions = new Runnable(){
            @Override
            public void run() {
                    getSysFunctions();
            }
        };
        Thread thread =  new Thread(null, viewFunctions, "MagentoBackground");
        thread.start();
        m_ProgressDialog = ProgressDialog.show(SelectSystemFunction.this,    
              "Please wait...", "Retrieving data ...", true);
	 }
	
	/**
	 * On the UI thread, appends each entry to the adapter and then dismisses the progress dialog.
	 * With no entries, only the dismissal happens.
	 */
	private Runnable returnRes = new Runnable() {

        @Override
        public void run() {
                if(m_sysFunc != null && m_sysFunc.size() > 0){
                        m_adapter.notifyDataSetChanged();
                        for(int i=0;i<m_sysFunc.size();i++)
							m_adapter.add(m_sysFunc.get(i));
                }
                m_ProgressDialog.dismiss();
                m_adapter.notifyDataSetChanged();
        }
	 };

        /**
         * Builds four entries in display order. That order fixes each entry's list position, and
         * so which entry a tap selects.
         */
        private void getSysFunctions() {
             try{  
                     m_sysFunc = new ArrayList<SysFunc>();
                     
                     // The command numbers are the values stored in preferences, so changing
                     // them changes the meaning of settings saved earlier.
                     m_sysFunc.add(setSystemFunction("Bluetooth Toggle", "Switch bluetooth on/off",Redirect.BLUETOOTH_TOGGLE));
                     m_sysFunc.add(setSystemFunction("Wifi Toggle", "Switch Wifi on/off",Redirect.WIFI_TOGGLE));
                     m_sysFunc.add(setSystemFunction("Airplane mode Toggle", "Switch Airplane mode on/off",Redirect.AIRPLANE_MODE_TOGGLE));
                     m_sysFunc.add(setSystemFunction("Home", "Simulate home-key press",Redirect.HOME));

                     Log.i("ARRAY", ""+ m_sysFunc.size());
             } catch (Exception e) { 
                     Log.e("BACKGROUND_PROC", e.getMessage());
             }
             // Posted outside the try, so the dialog is dismissed even if building the list fails.
             runOnUiThread(returnRes);
	 }
	
	 /**
	  * Packs a display name, a subtitle and a Redirect command number into a new SysFunc.
	  */
	 private SysFunc setSystemFunction(String name, String description, int command) {
	        SysFunc sys = new SysFunc();
	        sys.setSysFuncName(name);
	        sys.setSysFuncDescription(description);
	        sys.setCommand(command);
	 		return sys;
	 }

     @Override
     protected void onListItemClick(ListView l, View v, int position,
                     long id) {
    	 	
    	 	
    	 	
            Bundle extras = getIntent().getExtras();
 			// 'menu' selects the mode. 'position' is the 1-based slot number supplied by
 			// SetupMenu.
 			Boolean menu = extras.getBoolean("menu", false);
 			
    		SharedPreferences.Editor editor = prefs.edit();
    		SysFunc sys=m_sysFunc.get(position);
    		
    		// Menu mode stores type sys, the command as an int and the display name. For example,
    		// slot 2 gets menu2type, menu2command and menu2name. SetupMenu shows that name with
    		// the system icon.
    		if(menu) {
    			int menu_position = extras.getInt("position", 0);
    			editor.putString("menu"+menu_position+"type", "sys");
    			editor.putInt("menu"+menu_position+"command", sys.getCommand());
    			editor.putString("menu"+menu_position+"name", sys.getSysFuncName());
    			editor.commit();
    		} 
    		else {
	    		Toast.makeText(getBaseContext(), "Longpress-search key assigned to "+sys.getSysFuncName(), Toast.LENGTH_LONG).show();
	    		// The search-key assignment uses run_type sys with sys_name and sys_command, which
	    		// are separate from the keys the app picker writes.
	    		editor.putString("run_type", "sys");
	    		editor.putString("sys_name", sys.getSysFuncName());
	    		editor.putInt("sys_command", sys.getCommand());
	    		editor.commit();
    		}
            finish();
     }
     
	 /**
	  * Renders each entry in the same row_app layout as the app picker. The icon is always the
	  * shared system drawable, and the description forms the second line.
	  */
	 private class SysFuncAdapter extends ArrayAdapter<SysFunc> {
         private ArrayList<SysFunc> items;
         public SysFuncAdapter(Context context, int textViewResourceId, ArrayList<SysFunc> items) {
                 super(context, textViewResourceId, items);
                 this.items = items;
         }
         
         @Override
         public View getView(int position, View convertView, ViewGroup parent) {
                 View v = convertView;
                 if (v == null) {
                     LayoutInflater vi = 
                         (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                     v = vi.inflate(R.layout.row_app, null);
                 }
                 SysFunc sys = items.get(position);
                 if (sys != null) {
                         ImageView img = (ImageView) v.findViewById(R.id.icon);
                         TextView tt = (TextView) v.findViewById(R.id.toptext);
                         TextView bt = (TextView) v.findViewById(R.id.bottomtext);
                         if( img != null )
                         {
                        	 	img.setAdjustViewBounds(true);
				        		img.setImageDrawable(getBaseContext().getResources().getDrawable(R.drawable.system));
				        		img.setMaxHeight(48);
				        		img.setMaxWidth(48);
                         }
                         if(tt != null){
                               tt.setText(sys.getSysFuncName());                            }
                         if(bt != null){
                               bt.setText(sys.getSysFuncDescription());
                         }
                 }
                 return v;
         }
	 }

  
}
