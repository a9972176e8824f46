/*
 * Shows a second remote satellite image page full screen in a WebView, paired with atl_goes_1: the
 * color button replaces this screen with that one, and the info button opens sat_goes_about. The
 * "lang" preference, read once in onCreate, decides which local error page the WebViewClient loads
 * when the remote page fails. A long press on the WebView hides both buttons, then either asks for
 * external storage permission or wraps adapter_share.shareImage with share_box shown, and then
 * restores the buttons. No cache is cleared here, so the WebView's default caching applies.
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
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import net.ralverex.trackitdeluxe.R;
import net.ralverex.trackitdeluxe.adapter_share;
import net.ralverex.trackitdeluxe.misc.MarshMallowPermission;
import net.ralverex.trackitdeluxe.misc.sat_goes_about;

public class atl_goes_2 extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // This request must come before setContentView, or the runtime throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.webview_goes_2);

        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // This is captured by the anonymous error handler. An unset preference gives "", which
        // leads to the default error page.
        final String langValue = String.valueOf(sharedPrefs.getString("lang", ""));

        // The toast is shown on each creation, including each toggle back from atl_goes_1.
        Toast.makeText(getBaseContext(), R.string.toast_share, Toast.LENGTH_LONG).show();

        final LinearLayout share_box = (LinearLayout) findViewById(R.id.share_box);
        final Button info_button = (Button) findViewById(R.id.info);
        info_button.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                Intent info_intent = new Intent(atl_goes_2.this, sat_goes_about.class);
                atl_goes_2.this.startActivity(info_intent);
            }
        });

        final Button color_button = (Button) findViewById(R.id.color);
        color_button.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                Intent color_intent = new Intent(atl_goes_2.this, atl_goes_1.class);
                atl_goes_2.this.startActivity(color_intent);
                // Finishing here keeps the pair from piling up on the back stack while the user
                // toggles.
                finish();

            }
        });

        // Unlike the other pages, this one skips clearCache and LOAD_NO_CACHE, so a previously
        // cached copy may be shown.
        WebView web = (WebView) findViewById(R.id.basicwebView);
        web.getSettings().setJavaScriptEnabled(true);
        web.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
        web.getSettings().setSupportMultipleWindows(false);
        // Overview mode plus the wide viewport fit the whole page width on screen, and zoom is
        // left enabled for closer viewing.
        web.getSettings().setLoadWithOverviewMode(true);
        web.getSettings().setUseWideViewPort(true);
        web.getSettings().setBuiltInZoomControls(true);
        web.getSettings().setSupportZoom(true);
        web.setVerticalScrollBarEnabled(false);
        web.setHorizontalScrollBarEnabled(false);
        web.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Only the exact value "es" selects the Spanish asset. Any other string, such as
                // "" or "EN", gets the default one.
                if (langValue.equals("es")) {
                    view.loadUrl("file:///android_asset/error_page_black_es.html");
                } else {
                    view.loadUrl("file:///android_asset/error_page_black.html");
                }
            }
        });
        web.loadUrl("http://sathost.example/storm/DROID/atl/GOES/WV-BW.html");

        web.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                info_button.setVisibility(View.GONE);
                color_button.setVisibility(View.GONE);
                MarshMallowPermission marshMallowPermission = new MarshMallowPermission(atl_goes_2.this);
                adapter_share ss = new adapter_share(atl_goes_2.this);
                // A true result means a request with code 2 and no share on this press. A false
                // result shares at once.
                if(marshMallowPermission.checkPermissionForExternalStorage()){
                    marshMallowPermission.requestPermissionForExternalStorage(2);
                } else {
                    // share_box is made visible just for the shareImage call and hidden right
                    // after it.
                    share_box.setVisibility(View.VISIBLE);
                    ss.shareImage();
                    share_box.setVisibility(View.GONE);
                }
                // This runs after either branch, so the buttons always reappear.
                info_button.setVisibility(View.VISIBLE);
                color_button.setVisibility(View.VISIBLE);
                // Returning true marks the long press as handled.
                return true;
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Closes this screen, returning to whatever lies below the pair in the task.
        finish();
    }
}
