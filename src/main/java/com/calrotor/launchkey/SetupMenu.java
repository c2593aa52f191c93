/*
 * Shows eight menu slots in a grid and lets the user fill or clear each one. A tap asks whether to
 * assign an app or a system function, then opens the matching picker with the 1-based slot number
 * and the menu flag. A long press clears the slot. Slot contents live in default shared
 * preferences under menuN keys. The grid is rebuilt from them in onResume, so a picker's choice
 * shows once that picker finishes.
 */
package com.calrotor.launchkey;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

public class SetupMenu extends Activity {

	
	/**
	 * Only the length is read. It sets the slot count at eight; the adapter never uses the
	 * drawables themselves.
	 */
	Integer[] imageIDs = {
			R.drawable.add,
			R.drawable.add,
			R.drawable.add,
			R.drawable.add,
			R.drawable.add,
			R.drawable.add,
			R.drawable.add,
			R.drawable.add
	};
	
	SharedPreferences prefs;
	/**
	 * Kept so onResume and the removal dialog can rerun onCreate with the same bundle.
	 */
	Bundle state;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menu_setup);
        state = savedInstanceState;
        
        GridView gridView = (GridView) findViewById(R.id.gridview);
        
        prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        
        gridView.setAdapter(new ImageAdapter(this));
        
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
			public void onItemClick(AdapterView parent, View v, int position, long id) {
            	// Grid positions are 0-based while preference keys are 1-based, so the first cell
            	// is slot 1 (menu1 keys).
            	final int pos = position+1;
          	  	
            	AlertDialog.Builder alt_bld = new AlertDialog.Builder(SetupMenu.this);
        		alt_bld.setMessage("What do you want to assign to the menu slot?")
        			.setCancelable(true)
        			.setPositiveButton("App",new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				        		// Launch app selection
				        		Intent i=new Intent(SetupMenu.this, SelectApplication.class);	
				        		
				        		// The picker reads these two extras and stores its choice under
				        		// this slot's keys instead of the search-key keys.
				        		i.putExtra("position", pos);
				        		i.putExtra("menu", true);
				        		startActivity(i);
				        	}
				        })
				    .setNegativeButton("System Function",new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				             // Launch system function selection
				             Intent i=new Intent(SetupMenu.this, SelectSystemFunction.class);	
				             i.putExtra("position", pos);
				             i.putExtra("menu", true);
				             startActivity(i);
				        }
				    });
        		AlertDialog alert = alt_bld.create();
        		alert.show();
            }
        });
        
        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
			public boolean onItemLongClick(AdapterView parent, View v, int position, long id) {
            	final int pos = position+1;
            	
            	
            	AlertDialog.Builder alt_bld = new AlertDialog.Builder(SetupMenu.this);
        		alt_bld.setMessage("Remove from menu?")
        			.setCancelable(true)
        			.setPositiveButton("OK",new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				        	SharedPreferences.Editor editor = prefs.edit();
				    		// Clearing only the type is enough, because getView treats any type
				    		// other than app or sys as empty. The slot's other keys remain but are
				    		// ignored.
				    		editor.putString("menu"+pos+"type", "");
				    		editor.commit();
				        	// Reruns onCreate so a fresh adapter redraws the cleared slot at once.
				        	onCreate(state);
				        }
				    })
				    .setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				             dialog.cancel();
				        }
				    });
        		AlertDialog alert = alt_bld.create();
        		alert.show();
				// Returning true consumes the long press, so the tap listener does not also fire.
				return true;
            }
        });
    }
	
	@Override
	public void onResume()
	{
	   super.onResume();
	   
	   // Rebuilding here picks up preferences a picker changed while this screen was paused. On
	   // first start, it repeats the setup onCreate has just done.
	   onCreate(state);
	}
	
	public class ImageAdapter extends BaseAdapter {
        private Context context;

        public ImageAdapter(Context c) {

               context = c;
        };

        @Override
        public int getCount() {
               return imageIDs.length;
        };

        @Override
        public Object getItem(int position) {
               return position;
        };

        @Override
        public long getItemId(int position) {
               return position;
        };

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
               TextView textView;
               // New cells get a fixed 85x85 size. Recycled cells have their old label cleared, so
               // a missing-package slot does not keep another slot's text.
               if (convertView == null) {
            	   textView = new TextView(context);
            	   textView.setLayoutParams(new AbsListView.LayoutParams(85, 85));
            	   textView.playSoundEffect(SoundEffectConstants.CLICK);
            	   textView.setGravity(Gravity.CENTER_HORIZONTAL);
               } else {
                      textView = (TextView)convertView;
                      textView.setText(null);
               }
               
               // An app slot shows the installed app's current label and icon. If the package is
               // missing, the "add" icon is shown with no label.
               if(prefs.getString("menu"+(position+1)+"type", "").equals("app")) {
            	   String packageName = prefs.getString("menu"+(position+1)+"package", null);
            	   // A null package falls through to the checks below, and the slot then shows
            	   // (Select).
            	   if(packageName != null) {
	            	   PackageManager pm =getPackageManager();
	               	   ApplicationInfo app;
					try {
						app = pm.getApplicationInfo(packageName, 0);
						 textView.setText(app.loadLabel(pm).toString());
		            	 Drawable img = app.loadIcon(pm);
		            	 // setCompoundDrawables draws nothing for a drawable without bounds, so
		            	 // each icon is given 48x48 bounds before use.
		            	 img.setBounds(0, 0, 48, 48);
		           		 textView.setCompoundDrawables(null,img,null,null);
		                  // Returning here stops the type checks below from overwriting this cell.
		                  return  textView;
	
					} catch (PackageManager.NameNotFoundException e) {
	            		 Drawable img = getBaseContext().getResources().getDrawable(R.drawable.add);
			   			 img.setBounds(0, 0, 48, 48);
			   			 textView.setCompoundDrawables(null,img,null,null);
						e.printStackTrace();
	                    return  textView;
					}	            	   
            	   }
               } 
               
               // Reached for sys slots, empty slots and app slots with no stored package. Anything
               // other than sys gets the (Select) placeholder with the add icon.
               if(prefs.getString("menu"+(position+1)+"type", "").equals("sys")) {
            	   String name = prefs.getString("menu"+(position+1)+"name", null);
            	   textView.setText(name);
            	   Drawable img = getBaseContext().getResources().getDrawable(R.drawable.system);
    			   img.setBounds(0, 0, 48, 48);
    			   textView.setCompoundDrawables(null,img,null,null);
                   
               } else {
            	   textView.setText("(Select)");
            	   Drawable img = getBaseContext().getResources().getDrawable(R.drawable.add);
    			   img.setBounds(0, 0, 48, 48);
    			   textView.setCompoundDrawables(null,img,null,null);
               }
                   
                   return  textView;
               }
        };
}
