/*
 * Shows a remote satellite image page full screen in a WebView with the webview_goes_3 layout,
 * where bd_button swaps this screen for atl_goes_6 and the info button opens sat_goes_about. The
 * "lang" preference is read once and captured by the WebViewClient, which loads a Spanish or a
 * default local error page in place of a failed load. A long press hides both buttons, then either
 * requests external storage permission or calls adapter_share.shareImage with share_box shown, and
 * then shows the buttons again. Cache clearing plus LOAD_NO_CACHE makes every open fetch the page
 * anew.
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

public class atl_goes_5 extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // This must come before setContentView, because asking for a window feature once content
        // is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.webview_goes_3);

        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // A missing "lang" gives "", which the error handler treats like any value other than
        // "es". It is final for capture by the inner class.
        final String langValue = String.valueOf(sharedPrefs.getString("lang", ""));

        // Shown on every creation, so each toggle with atl_goes_6 repeats it.
        Toast.makeText(getBaseContext(), R.string.toast_share, Toast.LENGTH_LONG).show();

        final LinearLayout share_box = (LinearLayout) findViewById(R.id.share_box);
        final Button info_button = (Button) findViewById(R.id.info);
        info_button.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                Intent i = new Intent(atl_goes_5.this, sat_goes_about.class);
                atl_goes_5.this.startActivity(i);
            }
        });

        final Button bd_button = (Button) findViewById(R.id.bd);
        bd_button.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                Intent i = new Intent(atl_goes_5.this, atl_goes_6.class);
                atl_goes_5.this.startActivity(i);
                // finish() ends this screen after launching atl_goes_6, so the pair replace each
                // other instead of stacking.
                finish();
            }
        });

        final WebView web = (WebView) findViewById(R.id.basicwebView);
        // This removes cached files as well as memory entries, and LOAD_NO_CACHE keeps later loads
        // off the cache, so the page is always current.
        web.clearCache(true);
        web.getSettings().setAppCacheEnabled(false);
        web.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        web.getSettings().setJavaScriptEnabled(true);
        web.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
        web.getSettings().setSupportMultipleWindows(false);
        // With the wide viewport and overview mode, the page starts zoomed out to its full width,
        // and zoom is enabled for detail.
        web.getSettings().setLoadWithOverviewMode(true);
        web.getSettings().setUseWideViewPort(true);
        web.getSettings().setBuiltInZoomControls(true);
        web.getSettings().setSupportZoom(true);
        web.setVerticalScrollBarEnabled(false);
        web.setHorizontalScrollBarEnabled(false);
        web.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // For example, "es" loads the Spanish asset, while "" or any other value loads the
                // default one into the failing view.
                if (langValue.equals("es")) {
                    view.loadUrl("file:///android_asset/error_page_black_es.html");
                } else {
                    view.loadUrl("file:///android_asset/error_page_black.html");
                }
            }
        });
        web.loadUrl("http://sathost.example/storm/DROID/atl/GOES/IR-NHC.html");

        web.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                info_button.setVisibility(View.GONE);
                bd_button.setVisibility(View.GONE);
                MarshMallowPermission marshMallowPermission = new MarshMallowPermission(atl_goes_5.this);
                adapter_share ss = new adapter_share(atl_goes_5.this);
                // If the check returns true, the code requests the permission with code 2 and does
                // not share on this press. If it returns false, it shares immediately.
                if(marshMallowPermission.checkPermissionForExternalStorage()){
                    marshMallowPermission.requestPermissionForExternalStorage(2);
                } else {
                    // share_box is visible just while shareImage runs.
                    share_box.setVisibility(View.VISIBLE);
                    ss.shareImage();
                    share_box.setVisibility(View.GONE);
                }
                // Both buttons reappear after either branch.
                info_button.setVisibility(View.VISIBLE);
                bd_button.setVisibility(View.VISIBLE);
                // Returning true consumes the long press.
                return true;
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back finishes this screen and goes to the activity below the pair in the task.
        finish();
    }
}
