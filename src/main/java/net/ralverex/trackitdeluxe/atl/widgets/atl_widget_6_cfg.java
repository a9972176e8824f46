/*
 * Configuration screen for one widget, identified by the URI it receives as Intent data. onCreate
 * reads that widget's stored address and file name from the "AtlanticSat06" preferences and shows
 * a web page in a WebView. OK fixes the address and finishes. onStop saves the address, gives the
 * widget a random PNG file name the first time, and restarts atl_widget_6.UpdateService so the
 * widget redraws at once.
 */
package net.ralverex.trackitdeluxe.atl.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import java.util.Random;

import net.ralverex.trackitdeluxe.R;

public class atl_widget_6_cfg extends Activity{

	private static final String PREFS_NAME = "AtlanticSat06";
	
	private String urlString;
	
	private Uri mData;
		
	/**
	 * OK always stores the same fixed address; the screen takes no input.
	 */
	private final View.OnClickListener listenerClick = new View.OnClickListener() {
		public void onClick(View v) {
			urlString = "http://www.storm-images.example/storm/DROID/atl/sat6/frame00.gif";
			finish();
			}
		};

	/**
	 * This stays true while the widget has no file name, and it decides whether onStop assigns
	 * one.
	 */
	private boolean firstConf = true;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.widget_cfg_sat);
		
		mData = this.getIntent().getData();
				
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		// mData must be set, because it is the key for every stored value of this widget.
		urlString = settings.getString(mData.toString(), "");
		
		String filenameString = settings.getString(mData.toString() + "f", "");
		if (!filenameString.equals("")) {
			firstConf = false;
			}
		
		WebView web = (WebView) findViewById(R.id.satwebView);
		web.getSettings().setJavaScriptEnabled(true);
		web.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
		web.setVerticalScrollBarEnabled(false);
		web.setHorizontalScrollBarEnabled(false);
		web.setWebViewClient(new WebViewClient() {
					@Override
					public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
						// Any load failure replaces the page with a bundled error page.
						view.loadUrl("file:///android_asset/error_page_black.html");							
						}
					});	
				
		web.loadUrl("http://storm-images.example/storm/DROID/atl/sat6.html");
								
		this.setTitle (this.getTitle());
		
		//set up our OK button
		Button okButton = (Button) findViewById(R.id.Button01);
		okButton.setOnClickListener(listenerClick);
		
		}
	
	@Override
	protected void onStop() {
		super.onStop();

		// Enregistrer les prefs
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		SharedPreferences.Editor prefEditor = settings.edit();
		// onStop also runs when the screen is left without OK, and then it saves whatever address
		// was loaded, which is "" on first use.
		prefEditor.putString(mData.toString(), urlString);		
		if(firstConf){
			Random randomizer = new Random(System.currentTimeMillis());
			// nextInt(9999) returns 0 to 9998, so a name looks like "1234.png".
			prefEditor.putString(mData.toString() + "f", String.valueOf(randomizer.nextInt(9999)) + ".png");
			// Clearing the flag keeps the name fixed if onStop runs again on this same instance.
			firstConf = false;
			}		
		prefEditor.apply();
		// predre le context de l'appli
		Context context = getApplicationContext();
		// changer l'intent vers le service
		Intent updateIntent = new Intent(context, atl_widget_6.UpdateService.class);
		// The service re-reads the preferences, so the widget uses the new file name straight
		// away.
		context.startService(updateIntent);

		}

	@Override
	public void onResume() {
		super.onResume();
	}
}
