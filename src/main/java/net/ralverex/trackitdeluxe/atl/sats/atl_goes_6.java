/*
 * Shows a remote satellite image page full screen in a WebView with the webview_goes_4 layout,
 * where nhc_button swaps this screen back for atl_goes_5 and the info button opens sat_goes_about.
 * The "lang" preference, read once in onCreate, is captured by the WebViewClient to choose a
 * Spanish or a default local error page when loading fails. A long press hides both buttons, then
 * either asks for external storage permission or calls adapter_share.shareImage with share_box
 * visible, and then restores the buttons. The cache is cleared and disabled, so each open reloads
 * the page from the network.
 */
package net.ralverex.trackitdeluxe.atl.sats;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import net.ralverex.trackitdeluxe.R;
import net.ralverex.trackitdeluxe.adapter_share;
import net.ralverex.trackitdeluxe.misc.MarshMallowPermission;
import net.ralverex.trackitdeluxe.misc.sat_goes_about;

public class atl_goes_6 extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // requestWindowFeature is only allowed before content is set, so its place ahead of
        // setContentView matters.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.webview_goes_4);

        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // When "lang" was never stored this is "", which leads to the default error page. It is
        // final so the anonymous client can use it.
        final String langValue = String.valueOf(sharedPrefs.getString("lang", ""));

        // Repeated on each creation, so toggling from atl_goes_5 shows it again.
        Toast.makeText(getBaseContext(), R.string.toast_share, Toast.LENGTH_LONG).show();

        final LinearLayout share_box = (LinearLayout) findViewById(R.id.share_box);
        final Button info_button = (Button) findViewById(R.id.info);
        info_button.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                Intent i = new Intent(atl_goes_6.this, sat_goes_about.class);
                atl_goes_6.this.startActivity(i);
            }
        });

        final Button nhc_button = (Button) findViewById(R.id.nhc);
        nhc_button.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                Intent i = new Intent(atl_goes_6.this, atl_goes_5.class);
                atl_goes_6.this.startActivity(i);
                // Finishing here means only one of atl_goes_5 and atl_goes_6 is alive at a time,
                // so Back skips past both.
                finish();
            }
        });

        final WebView web = (WebView) findViewById(R.id.basicwebView);
        // Deleting the cache including disk files, and then loading with LOAD_NO_CACHE, ensures a
        // fresh network copy on every visit.
        web.clearCache(true);
        web.getSettings().setAppCacheEnabled(false);
        web.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        web.getSettings().setJavaScriptEnabled(true);
        web.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
        web.getSettings().setSupportMultipleWindows(false);
        // The page is shown zoomed out to fit its width, and the user can zoom in with the
        // built-in controls.
        web.getSettings().setLoadWithOverviewMode(true);
        web.getSettings().setUseWideViewPort(true);
        web.getSettings().setBuiltInZoomControls(true);
        web.getSettings().setSupportZoom(true);
        web.setVerticalScrollBarEnabled(false);
        web.setHorizontalScrollBarEnabled(false);
        web.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Only an exact "es" chooses the Spanish page. For example, "" or "fr" gives the
                // default one, loaded into the same view.
                if (langValue.equals("es")) {
                    view.loadUrl("file:///android_asset/error_page_black_es.html");
                } else {
                    view.loadUrl("file:///android_asset/error_page_black.html");
                }
            }
        });
        web.loadUrl("http://sathost.example/storm/DROID/atl/GOES/IR-BD.html");

        web.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                info_button.setVisibility(View.GONE);
                nhc_button.setVisibility(View.GONE);
                MarshMallowPermission marshMallowPermission = new MarshMallowPermission(atl_goes_6.this);
                adapter_share ss = new adapter_share(atl_goes_6.this);
                // A true result from the check means a permission request with code 2 and no share
                // on this press. A false result shares straight away.
                if(marshMallowPermission.checkPermissionForExternalStorage()){
                    marshMallowPermission.requestPermissionForExternalStorage(2);
                } else {
                    // share_box is shown only for the duration of shareImage, then hidden.
                    share_box.setVisibility(View.VISIBLE);
                    ss.shareImage();
                    share_box.setVisibility(View.GONE);
                }
                // The buttons are made visible again whichever branch ran.
                info_button.setVisibility(View.VISIBLE);
                nhc_button.setVisibility(View.VISIBLE);
                // Returning true reports the long press as handled.
                return true;
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back finishes this screen and returns to the activity that lies below the pair.
        finish();
    }

}
