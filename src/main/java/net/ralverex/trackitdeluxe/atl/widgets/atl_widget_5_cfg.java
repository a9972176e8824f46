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

/**
 * Configuration activity for the widget<br>
 * It's used to save urlString to the SharedPreferences<br>
 * After that call @see UpdateService
 */
public class atl_widget_5_cfg extends Activity {

	/** value from widget */
	private Uri mData;
	
	/** ID for SharedPreferences */
	private static final String PREFS_NAME = "AtlanticSat05";
	
	/** url to use with widget */
	private String urlString;

	/** sets the image url and closes the activity */
	private final View.OnClickListener listenerClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// This is the same address the update service downloads. It is stored under this
			// widget's URI key.
			urlString = "http://www.sat-images.example/storm/DROID/atl/sat5/frame00.gif";
			finish();
		}
	};

	/** true until a cache file name has been stored for this widget */
	private boolean firstConf = true;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.widget_cfg_sat);

		// get update URI
		mData = getIntent().getData();
		
		// get latest data to pre-fill activity's fields
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		// Settings are keyed by the widget URI string. That key plus "f" holds the widget's cache
		// file name, and a widget that was never configured reads "".
		this.urlString = settings.getString(mData.toString(), "");
		// A stored file name marks the widget as configured, so onStop keeps that name.
		if(!settings.getString(mData.toString()+"f", "").equals("")) this.firstConf = false;
		
		// Setup webview
		WebView web = (WebView) findViewById(R.id.satwebView);
		web.getSettings().setJavaScriptEnabled(true);
		web.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
		web.setVerticalScrollBarEnabled(false);
		web.setHorizontalScrollBarEnabled(false);
		web.setWebViewClient(new WebViewClient(){
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				view.loadUrl("file:///android_asset/error_page_black.html");
			}
		}
		);
		web.loadUrl("http://sat-images.example/storm/DROID/atl/sat5.html");

		setTitle(getTitle());

		// attach event listener
		Button okButton = (Button) findViewById(R.id.Button01);
		okButton.setOnClickListener(listenerClick);

	} // -- onCreate()

	/** we should save user selection to SharedPrefs when activity is finished */
	@Override
	protected void onStop() {
		super.onStop();

		// Save urlString to SharedPreferences
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		// onStop also runs when the activity is left without pressing the button. In that case
		// urlString keeps the value read in onCreate.
		editor.putString(mData.toString(), urlString);
		if(this.firstConf){
			Random randomizer = new Random(System.currentTimeMillis());
			// nextInt(9999) gives 0 to 9998, for example "4821.png". The update service saves and
			// reads the cached image under this name.
			editor.putString(mData.toString()+"f", String.valueOf(randomizer.nextInt(9999))+".png");
			this.firstConf = false;
		}
		editor.apply();

		// It is the responsibility of the configuration activity to update the
		// app widget
		Context context = getApplicationContext();
		// Refreshes every atl_widget_5 instance.
		Intent i = new Intent(context, atl_widget_5.UpdateService.class);
		context.startService(i);

	} // -- onStop()

	@Override
	public void onResume() {
		super.onResume();
	}
}
