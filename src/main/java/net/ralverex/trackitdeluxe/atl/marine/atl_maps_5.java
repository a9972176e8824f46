/*
 * Shows one remote map page in a full-screen WebView. If loading fails, the page is replaced by a
 * bundled error page in the language picked by the "lang" preference. A long press either asks for
 * storage permission or shares through adapter_share.shareImage with share_box briefly shown.
 */
package net.ralverex.trackitdeluxe.atl.marine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnLongClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import net.ralverex.trackitdeluxe.R;
import net.ralverex.trackitdeluxe.adapter_share;
import net.ralverex.trackitdeluxe.misc.MarshMallowPermission;

@SuppressWarnings("deprecation")
public class atl_maps_5 extends Activity {

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// This call must come before setContentView, because Android rejects window feature
		// requests after content is added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.webview_share);

		final LinearLayout share_box = (LinearLayout) findViewById(R.id.share_box);
		// A missing preference yields "", which falls through to the English error page below.
		final String langValue = String.valueOf(PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("lang", ""));
		// This toast appears once per creation, ahead of the page load.
		Toast toastL = Toast.makeText(getBaseContext(), R.string.toast_convert, Toast.LENGTH_LONG);
		toastL.show();

		WebView web = (WebView) findViewById(R.id.basicwebView);
		web.getSettings().setJavaScriptEnabled(true);
		// With the next line, pop-up windows are refused, and links targeting a new window open in
		// this view instead.
		web.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
		web.getSettings().setSupportMultipleWindows(false);
		web.getSettings().setLoadWithOverviewMode(true);
		web.getSettings().setUseWideViewPort(true);
		web.getSettings().setBuiltInZoomControls(true);
		web.getSettings().setSupportZoom(true);
		web.setVerticalScrollBarEnabled(false);
		web.setHorizontalScrollBarEnabled(false);

		// The client is registered before loadUrl, so the first load's error and finish callbacks
		// arrive here.
		web.setWebViewClient(new WebViewClient() {

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				if (langValue.equals("es")) {
					view.loadUrl("file:///android_asset/error_page_black_es.html");
				} else{
					view.loadUrl("file:///android_asset/error_page_black.html");
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// This fires after every finished load, including the bundled error page, so the
				// share hint also follows a failure.
				Toast toastS = Toast.makeText(getBaseContext(), getString(R.string.toast_share), Toast.LENGTH_LONG);
				toastS.show();
			}
		});
		web.loadUrl("http://www.forecasts.example/storm/DROID/atl/sst/sstatl.html");

		web.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				MarshMallowPermission marshMallowPermission = new MarshMallowPermission(atl_maps_5.this);
				adapter_share ss = new adapter_share(atl_maps_5.this);

				// A true result leads only to a permission request with code 2, and this press
				// shares nothing.
				if (marshMallowPermission.checkPermissionForExternalStorage()) {
					marshMallowPermission.requestPermissionForExternalStorage(2);
				}else{
					// The box is shown just while shareImage runs and is hidden right after.
					share_box.setVisibility(View.VISIBLE);
					ss.shareImage();
					share_box.setVisibility(View.GONE);
				}

				// Returning true marks the long press as handled, so the WebView does not act on
				// it as well.
				return true;
			}
		});
	}

}
