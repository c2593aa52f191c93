/*
 * Shows the about screen. Tapping the about_market text fires an ACTION_VIEW intent with a market
 * search URI, so an installed store app can show the publisher's listings.
 */
package com.calrotor.launchkey;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class About extends Activity implements View.OnClickListener { 
	private TextView calrotorMarket; 
	@Override 
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.about); 
		calrotorMarket = (TextView) findViewById(R.id.about_market); 
		calrotorMarket.setOnClickListener(this); 
	} 
	public void onClick(View v) { 
		if (v == calrotorMarket) { 
			Intent intent = new Intent(Intent.ACTION_VIEW); 
			intent.setData(Uri.parse("market://search?q=pub:SamplePublisher")); 
			startActivity(intent); 
		} 
	} 
}
