/*
 * Shows a remote satellite image page full screen in a WebView using the webview_goes_2 layout,
 * with the color button swapping this screen for atl_goes_3 and the info button opening
 * sat_goes_about. The "lang" preference, read once in onCreate, is captured by the WebViewClient
 * to choose a Spanish or a default local error page on a failed load. A long press hides both
 * buttons, then either requests external storage permission or calls adapter_share.shareImage
 * while share_box is visible, and then restores the buttons. The cache is cleared and bypassed, so
 * the page is fetched afresh each time.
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

public class atl_goes_4 extends Activity {

    @Override
        public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // This has to be called before setContentView, or the runtime throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.webview_goes_2);

        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // An absent "lang" yields "", which sends failures to the default error page. The value is
        // final for capture by the anonymous client.
        final String langValue = String.valueOf(sharedPrefs.getString("lang", ""));

        // The toast shows on each creation, including every toggle back from atl_goes_3.
        Toast.makeText(getBaseContext(), R.string.toast_share, Toast.LENGTH_LONG).show();

        final LinearLayout share_box = (LinearLayout) findViewById(R.id.share_box);
        final Button info_button = (Button) findViewById(R.id.info);
        info_button.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                Intent info_intent = new Intent(atl_goes_4.this, sat_goes_about.class);
                atl_goes_4.this.startActivity(info_intent);
            }
        });

        final Button color_button = (Button) findViewById(R.id.color);
        color_button.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                Intent color_intent = new Intent(atl_goes_4.this, atl_goes_3.class);
                atl_goes_4.this.startActivity(color_intent);
                // Finishing after the switch keeps only one of the pair alive, so Back never
                // cycles between them.
                finish();
            }
        });

        final WebView web = (WebView) findViewById(R.id.basicwebView);
        // Clearing the cache, disk files included, and using LOAD_NO_CACHE forces a network fetch
        // on every open rather than a stored copy.
        web.clearCache(true);
        web.getSettings().setAppCacheEnabled(false);
        web.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        web.getSettings().setJavaScriptEnabled(true);
        web.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
        web.getSettings().setSupportMultipleWindows(false);
        // The page opens zoomed out to its full width, and the built-in zoom lets the user enlarge
        // it.
        web.getSettings().setLoadWithOverviewMode(true);
        web.getSettings().setUseWideViewPort(true);
        web.getSettings().setBuiltInZoomControls(true);
        web.getSettings().setSupportZoom(true);
        web.setVerticalScrollBarEnabled(false);
        web.setHorizontalScrollBarEnabled(false);
        web.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Only an exact "es" picks the Spanish asset. For example, "" or "pt" falls
                // through to the default page.
                if (langValue.equals("es")) {
                    view.loadUrl("file:///android_asset/error_page_black_es.html");
                } else {
                    view.loadUrl("file:///android_asset/error_page_black.html");
                }
            }
        });
        web.loadUrl("http://sathost.example/storm/DROID/atl/GOES/IR-BW.html");

        web.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                info_button.setVisibility(View.GONE);
                color_button.setVisibility(View.GONE);
                MarshMallowPermission marshMallowPermission = new MarshMallowPermission(atl_goes_4.this);
                adapter_share ss = new adapter_share(atl_goes_4.this);
                // If the check returns true, a permission request with code 2 is made and nothing
                // is shared this time. If it returns false, sharing runs.
                if(marshMallowPermission.checkPermissionForExternalStorage()){
                    marshMallowPermission.requestPermissionForExternalStorage(2);
                } else {
                    // share_box is visible only during shareImage and is hidden again right after.
                    share_box.setVisibility(View.VISIBLE);
                    ss.shareImage();
                    share_box.setVisibility(View.GONE);
                }
                // This runs after both branches, so the buttons always come back.
                info_button.setVisibility(View.VISIBLE);
                color_button.setVisibility(View.VISIBLE);
                // Returning true tells the framework the long press was handled.
                return true;
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back finishes this screen, returning to whatever started the pair.
        finish();
    }
}
