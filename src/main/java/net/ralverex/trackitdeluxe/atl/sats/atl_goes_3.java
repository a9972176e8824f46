/*
 * Shows a remote satellite image page full screen in a WebView, reusing the webview_goes_1 layout,
 * with the black button swapping this screen for atl_goes_4 and the info button opening
 * sat_goes_about. The "lang" preference is read once and captured by the WebViewClient, which
 * replaces a failed load with a Spanish or a default local error page. A long press hides both
 * buttons, then either requests external storage permission or calls adapter_share.shareImage with
 * share_box visible, and then shows the buttons again. Caching is cleared and disabled, so every
 * open reloads from the network.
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

public class atl_goes_3 extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // This must precede setContentView, because requesting a window feature after content
        // exists throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.webview_goes_1);

        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // If "lang" is missing this is "", which the handler treats like any value other than
        // "es". It is final so the anonymous client can read it.
        final String langValue = String.valueOf(sharedPrefs.getString("lang", ""));

        // The toast appears on every creation, so each toggle with atl_goes_4 shows it again.
        Toast.makeText(getBaseContext(), R.string.toast_share, Toast.LENGTH_LONG).show();

        final LinearLayout share_box = (LinearLayout) findViewById(R.id.share_box);
        final Button info_button = (Button) findViewById(R.id.info);
        info_button.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                Intent info_intent = new Intent(atl_goes_3.this, sat_goes_about.class);
                atl_goes_3.this.startActivity(info_intent);
            }
        });

        final Button black_button = (Button) findViewById(R.id.black);
        black_button.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                Intent black_intent = new Intent(atl_goes_3.this, atl_goes_4.class);
                atl_goes_3.this.startActivity(black_intent);
                // finish() removes this screen after starting atl_goes_4, so toggling never stacks
                // copies and Back leaves the pair.
                finish();
            }
        });

        final WebView web = (WebView) findViewById(R.id.basicwebView);
        // clearCache(true) also deletes cached disk files, and LOAD_NO_CACHE stops later loads
        // from using the cache, so each visit fetches the current page.
        web.clearCache(true);
        web.getSettings().setAppCacheEnabled(false);
        web.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        web.getSettings().setJavaScriptEnabled(true);
        web.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
        web.getSettings().setSupportMultipleWindows(false);
        // These two settings show the page zoomed out to full width, and the zoom settings let the
        // user enlarge it.
        web.getSettings().setLoadWithOverviewMode(true);
        web.getSettings().setUseWideViewPort(true);
        web.getSettings().setBuiltInZoomControls(true);
        web.getSettings().setSupportZoom(true);
        web.setVerticalScrollBarEnabled(false);
        web.setHorizontalScrollBarEnabled(false);
        web.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // For example, "es" loads the Spanish error asset, while "" loads the default. The
                // error page is loaded into the same view that failed.
                if (langValue.equals("es")) {
                    view.loadUrl("file:///android_asset/error_page_black_es.html");
                } else {
                    view.loadUrl("file:///android_asset/error_page_black.html");
                }
            }
        });
        web.loadUrl("http://sathost.example/storm/DROID/atl/GOES/IR-Color.html");

        web.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                info_button.setVisibility(View.GONE);
                black_button.setVisibility(View.GONE);
                MarshMallowPermission marshMallowPermission = new MarshMallowPermission(atl_goes_3.this);
                adapter_share ss = new adapter_share(atl_goes_3.this);
                // A true result from the check triggers a permission request with code 2 and skips
                // sharing for this press. A false result proceeds to share.
                if(marshMallowPermission.checkPermissionForExternalStorage()){
                    marshMallowPermission.requestPermissionForExternalStorage(2);
                } else {
                    // share_box is shown only around the shareImage call, then hidden again.
                    share_box.setVisibility(View.VISIBLE);
                    ss.shareImage();
                    share_box.setVisibility(View.GONE);
                }
                // Both buttons are restored whichever branch ran.
                info_button.setVisibility(View.VISIBLE);
                black_button.setVisibility(View.VISIBLE);
                // Returning true consumes the long press so the WebView does no further long-click
                // handling.
                return true;
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back finishes this screen and returns to the activity beneath the pair.
        finish();
    }
}
