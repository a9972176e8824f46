/*
 * Shows a remote satellite image page full screen in a WebView, with an info button that opens
 * sat_goes_about and a black button that swaps this screen for atl_goes_2. The "lang" preference
 * is read once in onCreate and captured by the WebViewClient, which picks a Spanish or a default
 * local error page when a load fails. A long press on the WebView hides both buttons, then either
 * requests external storage permission or shows share_box around a call to
 * adapter_share.shareImage, and then shows the buttons again. The cache is cleared and bypassed,
 * so each open fetches the page afresh.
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

public class atl_goes_1 extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // requestWindowFeature has to run before setContentView, because requesting a feature
        // after content is added throws at runtime.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.webview_goes_1);

        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // When "lang" is unset this is the empty default, which the error handler treats like any
        // value other than "es". Being final lets the anonymous WebViewClient read it.
        final String langValue = String.valueOf(sharedPrefs.getString("lang", ""));

        // This shows on every creation, so toggling to atl_goes_2 and back shows it again, since
        // each toggle builds a new instance.
        Toast.makeText(getBaseContext(), R.string.toast_share, Toast.LENGTH_LONG).show();

        final LinearLayout share_box = (LinearLayout) findViewById(R.id.share_box);
        final Button info_button = (Button) findViewById(R.id.info);
        info_button.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                Intent info_intent = new Intent(atl_goes_1.this, sat_goes_about.class);
                atl_goes_1.this.startActivity(info_intent);
            }
        });

        final Button black_button = (Button) findViewById(R.id.black);
        black_button.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                Intent black_intent = new Intent(atl_goes_1.this, atl_goes_2.class);
                atl_goes_1.this.startActivity(black_intent);
                // finish() drops this screen, so toggling swaps the pair instead of stacking them,
                // and Back leaves the pair at once.
                finish();
            }
        });

        final WebView web = (WebView) findViewById(R.id.basicwebView);
        // Clearing the cache including disk files, then loading with LOAD_NO_CACHE, makes every
        // open fetch the remote page over the network instead of showing a stored copy.
        web.clearCache(true);
        web.getSettings().setAppCacheEnabled(false);
        web.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        web.getSettings().setJavaScriptEnabled(true);
        web.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
        web.getSettings().setSupportMultipleWindows(false);
        // A wide viewport with overview mode shows the page zoomed out to its full width, and the
        // zoom settings let the user enlarge it.
        web.getSettings().setLoadWithOverviewMode(true);
        web.getSettings().setUseWideViewPort(true);
        web.getSettings().setBuiltInZoomControls(true);
        web.getSettings().setSupportZoom(true);
        web.setVerticalScrollBarEnabled(false);
        web.setHorizontalScrollBarEnabled(false);
        web.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // For example, "es" loads the Spanish asset, while "" or "en" loads the default
                // one. The error page replaces the failed page in the same WebView.
                if (langValue.equals("es")) {
                    view.loadUrl("file:///android_asset/error_page_black_es.html");
                } else {
                    view.loadUrl("file:///android_asset/error_page_black.html");
                }
            }
        });
        web.loadUrl("http://sathost.example/storm/DROID/atl/GOES/WV-Color.html");

        web.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                info_button.setVisibility(View.GONE);
                black_button.setVisibility(View.GONE);
                MarshMallowPermission marshMallowPermission = new MarshMallowPermission(atl_goes_1.this);
                adapter_share ss = new adapter_share(atl_goes_1.this);
                // If checkPermissionForExternalStorage returns true, a permission request with
                // code 2 is made and nothing is shared on this press. If it returns false, sharing
                // runs straight away.
                if(marshMallowPermission.checkPermissionForExternalStorage()){
                    marshMallowPermission.requestPermissionForExternalStorage(2);
                } else {
                    // share_box is visible only while shareImage runs and is hidden again as soon
                    // as it returns.
                    share_box.setVisibility(View.VISIBLE);
                    ss.shareImage();
                    share_box.setVisibility(View.GONE);
                }
                // The buttons are restored in both branches.
                info_button.setVisibility(View.VISIBLE);
                black_button.setVisibility(View.VISIBLE);
                // Returning true consumes the long press, so the WebView does no long-click
                // handling of its own.
                return true;
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back closes this screen. Because the toggle finishes the screen it leaves, Back returns
        // to the activity below the pair in the task.
        finish();
    }
}
