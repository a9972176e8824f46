/*
 * Configuration screen opened by tapping a widget, with the widget URI as intent data. It shows a
 * web page with JavaScript enabled; OK sets the frame URL and closes the screen. onStop then saves
 * that URL under the URI and, the first time only, assigns the widget a random PNG file name.
 * Finally it starts pac_widget_1.UpdateService so the widget redraws at once.
 */
package net.ralverex.trackitdeluxe.pac.widgets;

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

public class pac_widget_1_cfg extends Activity {

	private final View.OnClickListener listenerClick = new View.OnClickListener() {

		public void onClick(View v) {
			// OK sets only this field and closes; the value is written to preferences in onStop.
			urlString = "http://www.stormimages.example/storm/DROID/pac/sat1/frame00.gif";
			finish();
		}
	};

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.widget_cfg_sat);
		// Must be set, as buildUpdate does for the click intent, because every preference key is
		// built from this URI.
		mData = getIntent().getData();
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		urlString = settings.getString(mData.toString(), "");
		// A stored file name means the widget was configured before, so onStop will not draw a new
		// name.
		if (!settings.getString(mData.toString() + "f", "").equals(""))
			firstConf = false;

		WebView web = (WebView) findViewById(R.id.satwebView);
		web.getSettings().setJavaScriptEnabled(true);
		web.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
		web.setVerticalScrollBarEnabled(false);
		web.setHorizontalScrollBarEnabled(false);
		web.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// Any page load failure replaces the view with a bundled error page.
				view.loadUrl("file:///android_asset/error_page_black.html");

			}
		});

		web.loadUrl("http://stormimages.example/storm/DROID/pac/sat1.html");

		setTitle(getTitle());

		Button okButton = (Button) findViewById(R.id.Button01);
		okButton.setOnClickListener(listenerClick);

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/** Called when the activity is stopped. */
	@Override
	protected void onStop() {
		super.onStop();

		// Storage of parameter
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		// onStop runs whenever the activity stops, so this is saved even without OK, keeping the
		// value loaded in onCreate or "".
		editor.putString(mData.toString(), urlString);

		// First time, pick the picture file name
		if (firstConf) {
			Random randomGenerator = new Random(System.currentTimeMillis());
			// nextInt(9999) yields 0 to 9998, giving names such as "4821.png".
			editor.putString(mData.toString() + "f", String
					.valueOf(randomGenerator.nextInt(9999))
					+ ".png");
			// Stops a later onStop of the same instance from replacing the file name.
			firstConf = false;
		}

		// apply updates the in-memory preferences at once, so the service started next already
		// sees the new file name.
		editor.apply();

		Context context = getApplicationContext();
		context.startService(new Intent(context,
				pac_widget_1.UpdateService.class));

	}

	private static final String PREFS_NAME = "PacificSat01";
	private String urlString;
	private Uri mData;
	private boolean firstConf = true;
}
