/*
 * This is the configuration screen for one atl_widget_2 instance, which it identifies by the URI
 * in its launch intent. It previews a web page in a WebView and offers an OK button. Whenever the
 * screen stops, it saves the URL string under the URI key. On first configuration it also assigns
 * a random PNG file name under "URI + f". It then restarts atl_widget_2.UpdateService so the
 * widget refreshes at once.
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

public class atl_widget_2_cfg extends Activity
{
	private static final String PREFS_NAME = "AtlanticSat02";
	/**
	 * The instance URI taken from the intent data, used as the prefix of every preference key.
	 */
	private Uri mData;
	/**
	 * Loaded from preferences in onCreate, replaced with the fixed sat2 frame URL when OK is
	 * pressed, and written back in onStop.
	 */
	private String urlString;
	private final View.OnClickListener listenerClick = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{

			urlString = "http://www.weatherwidgets.example/storm/DROID/atl/sat2/frame00.gif";
			// Finishing leads to onStop, which is where the values are saved.
			finish();

		}
	};

	/**
	 * Stays true until the instance has a stored file name, and tells onStop whether to create
	 * one.
	 */
	private boolean firstConf = true;

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.widget_cfg_sat);
		mData = getIntent().getData();
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);

		urlString = settings.getString(mData.toString(), "");
		if (settings.getString(mData.toString() + "f", "").equals(""))
		{
			firstConf = true;
		}
		else
		{
			firstConf = false;
		}

		WebView web = (WebView) findViewById(R.id.satwebView);

		web.getSettings().setJavaScriptEnabled(true);
		web.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);

		// hide scroll bars
		web.setVerticalScrollBarEnabled(false);
		web.setHorizontalScrollBarEnabled(false);
		web.setWebViewClient(new WebViewClient()
		{
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
			{
				// Any load error replaces the page with a bundled local error page.
				view.loadUrl("file:///android_asset/error_page_black.html");
			}
		});

		web.loadUrl("http://weatherwidgets.example/storm/DROID/atl/sat2.html");
		setTitle(getTitle());
		Button okButton = (Button) findViewById(R.id.Button01);
		okButton.setOnClickListener(listenerClick);
	}

	@Override
	protected void onStop()
	{
		// onStop runs on every exit, not just OK. Leaving any other way saves urlString exactly as
		// it was loaded.
		super.onStop();
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(mData.toString(), urlString);

		if (firstConf)
		{
			Random randomizer = new Random(System.currentTimeMillis());
			// nextInt(9999) gives 0 to 9998, e.g. "317.png". Clearing firstConf keeps this name
			// fixed for later stops.
			editor.putString(mData.toString() + "f", String.valueOf(randomizer.nextInt(9999)) + ".png");
			firstConf = false;
		}

		editor.apply();

		Context context = getApplicationContext();
		// Restarting the service shows the new frame without waiting for the next scheduled
		// update.
		context.startService(new Intent(context, atl_widget_2.UpdateService.class));
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}
}
