/*
 * Shows one Pacific high-seas marine forecast page chosen by the "mf" preference that the maps
 * menu writes just before starting this screen. A digit in the stored tag selects both the
 * subtitle and the URL, and an error while loading replaces the page with a bundled error page in
 * Spanish or the default language. The options menu adds a share action alongside help, info,
 * checklist and version.
 */
package net.ralverex.trackitdeluxe.pac.marine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import net.ralverex.trackitdeluxe.R;
import net.ralverex.trackitdeluxe.adapter_share;
import net.ralverex.trackitdeluxe.misc.MarshMallowPermission;
import net.ralverex.trackitdeluxe.misc.menu_checklist;
import net.ralverex.trackitdeluxe.misc.menu_help;
import net.ralverex.trackitdeluxe.misc.menu_info;

public class pac_marine_forecasts extends AppCompatActivity {

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
			getSupportActionBar().setCustomView(R.layout.actionbar);
		}
		TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
		TextView txtSubTitle = (TextView) findViewById(R.id.txtSubTitle);

		setContentView(R.layout.webview_basic);

		final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// Both preferences are read once at creation; the error handler keeps the captured
		// language value.
		final String mfValue = String.valueOf(sharedPreferences.getString("mf", ""));
		final String langValue = String.valueOf(sharedPreferences.getString("lang", ""));

		WebView web = (WebView) findViewById(R.id.basicwebView);
		// Tests run in order and the first digit found decides: "pac_mf_1" matches 1 and loads the
		// first page, "pac_mf_2" matches 2. A value containing 0 is only logged, and a value with
		// none of these digits loads nothing and leaves the titles untouched.
		if(mfValue.contains("0")){
			Log.w("MF Load Error: ", "mfValue is broken");
		}else if(mfValue.contains("1")){
			txtTitle.setText(R.string.app_name);
			txtSubTitle.setText(R.string.subtitle_pac_nwhighseas);
			web.loadUrl("http://forecast-host.example/storm/DROID/marine/MIAHSFEP2.html");
		}else if(mfValue.contains("2")){
			txtTitle.setText(R.string.app_name);
			txtSubTitle.setText(R.string.subtitle_pac_sehighseas);
			web.loadUrl("http://forecast-host.example/storm/DROID/marine/MIAHSFEP3.html");
		}

		web.getSettings().setJavaScriptEnabled(true);
		web.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
		web.getSettings().setSupportMultipleWindows(false);
		web.getSettings().setSupportZoom(false);
		web.setVerticalScrollBarEnabled(false);
		web.setHorizontalScrollBarEnabled(false);
		web.setWebViewClient(new WebViewClient() {

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				// Only the exact value "es" picks the Spanish error page; any other or unset
				// language gets the default one.
				if (langValue.equals("es")) {
					view.loadUrl("file:///android_asset/error_page_black_es.html");
				} else{
					view.loadUrl("file:///android_asset/error_page_black.html");
				}
			}
		});
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_share, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_share:
			MarshMallowPermission marshMallowPermission = new MarshMallowPermission(this);
			LinearLayout share_box = (LinearLayout) findViewById(R.id.share_box);
			adapter_share ss = new adapter_share(this);

			// When the check returns true, the storage permission is requested with request code 2
			// and nothing is shared on this tap; the share action has to be chosen again.
			if (marshMallowPermission.checkPermissionForExternalStorage()){
				marshMallowPermission.requestPermissionForExternalStorage(2);
			}else{
				// share_box is made visible only around the shareImage call and hidden again once
				// it returns.
				share_box.setVisibility(View.VISIBLE);
				ss.shareImage();
				share_box.setVisibility(View.GONE);
			}

			break;
		case R.id.menu_help:
			Intent helpIntent = new Intent(this, menu_help.class);
			startActivity(helpIntent);
			break;
		case R.id.menu_info:
			Intent infoIntent = new Intent(this, menu_info.class);
			startActivity(infoIntent);
			break;
		case R.id.menu_checklist:
			Intent checklistIntent = new Intent(this, menu_checklist.class);
			startActivity(checklistIntent);
			break;
		case R.id.menu_about:
			Toast.makeText(this, getString(R.string.version), Toast.LENGTH_LONG).show();
			break;
		}
		// Every item, handled or not, is reported as consumed.
		return true;
	}
}
