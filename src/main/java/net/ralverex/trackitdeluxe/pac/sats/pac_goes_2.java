package net.ralverex.trackitdeluxe.pac.sats;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import net.ralverex.trackitdeluxe.R;
import net.ralverex.trackitdeluxe.adapter_share;
import net.ralverex.trackitdeluxe.misc.MarshMallowPermission;

/**
 * Full-screen screen showing one satellite page in a WebView. The color button swaps this screen
 * for pac_goes_1, and a long press shares the image.
 */
public class pac_goes_2 extends Activity {

	@SuppressLint({ "SetJavaScriptEnabled", "InlinedApi", "NewApi" })
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Set window properties
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,
				LayoutParams.FLAG_FULLSCREEN);
		// Must come before setContentView, since a window feature cannot be requested once content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Set view
		setContentView(R.layout.webview_goes_2);

		// Get language
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		final String lang = prefs.getString("lang", "");
		// Keeps langValue non-null, so the equals check in onReceivedError cannot throw. Any value
		// other than "es", including an unset preference, gets the English error page.
		final String langValue = String.valueOf(lang);

		// Let user know they can share
		Toast.makeText(getBaseContext(), R.string.toast_share,
				Toast.LENGTH_LONG).show();

		// Set share box
		final LinearLayout share_box = (LinearLayout) findViewById(R.id.share_box);

		// Set info button
		final Button info_button = (Button) findViewById(R.id.info);
		info_button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Launch child activity
				Intent info_intent = new Intent();
				info_intent
						.setClassName(
								"net.ralverex.trackitdeluxe",
								"net.ralverex.trackitdeluxe.misc.sat_goes_about");
				startActivity(info_intent);
			} 
		});

		// Set Color Button
		final Button color_button = (Button) findViewById(R.id.color);
		color_button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Launch child activity
				Intent color_intent = new Intent();
				color_intent.setClassName("net.ralverex.trackitdeluxe",
						"net.ralverex.trackitdeluxe.pac.sats.pac_goes_1");
				// Finishing after the start swaps the two views in place, so switching back and
				// forth never grows the back stack.
				startActivity(color_intent);
				// Finish current activity
				finish();
			} 
		});

		// Set web view and settings
		WebView web = (WebView) findViewById(R.id.basicwebView);
		web.getSettings().setJavaScriptEnabled(true);
		// Together with the next line, links that target a new window load in this same view.
		web.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
		web.getSettings().setSupportMultipleWindows(false);
		web.getSettings().setLoadWithOverviewMode(true);
		// With overview mode, the wide page is zoomed out to fit the screen width, and the user
		// can then zoom in.
		web.getSettings().setUseWideViewPort(true);
		web.getSettings().setBuiltInZoomControls(true);
		web.getSettings().setSupportZoom(true);

		// Hide Scrollbar
		web.setVerticalScrollBarEnabled(false);
		web.setHorizontalScrollBarEnabled(false);

		// Load error page if given an error
		web.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				if (langValue.equals("es")) {
					view.loadUrl("file:///android_asset/error_page_black_es.html");
				} else {
					view.loadUrl("file:///android_asset/error_page_black.html");
				}
			}
		});

		// Load URL
		web.loadUrl("http://weather.example/storm/DROID/pac/GOES/WV-BW.html");

		// Allow for sharing of the satellite image
		web.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View view) {

				// Hide buttons
				info_button.setVisibility(View.GONE);
				color_button.setVisibility(View.GONE);

				// Request storage permission if needed, otherwise share
				final MarshMallowPermission marshMallowPermission = new MarshMallowPermission(
						pac_goes_2.this);
				/** BEGIN SHARE CODE **/
				final adapter_share ss = new adapter_share(pac_goes_2.this);
				/** END SHARE CODE **/
				if (marshMallowPermission.checkPermissionForExternalStorage()) {
					// Nothing is shared on a press where this check returns true; only the
					// permission request with code 2 is made.
					marshMallowPermission.requestPermissionForExternalStorage(2);
				} else {
					// Share webview image and show box to share from
					share_box.setVisibility(View.VISIBLE);
					ss.shareImage();
					share_box.setVisibility(View.GONE);
				}

				// Show buttons
				info_button.setVisibility(View.VISIBLE);
				color_button.setVisibility(View.VISIBLE);

				// Returning true consumes the long press, so the WebView's own long-press handling
				// does not run.
				return true;
			}
		});
	}

	// When the back button is pressed, close this screen
	@Override
	public void onBackPressed() {
		finish();
	}

}
