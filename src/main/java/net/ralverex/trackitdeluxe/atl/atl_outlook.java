/*
 * Shows the Atlantic outlook page, from its own host, in a WebView under a custom action bar and
 * handles the share, help, info, checklist and about menu items. The "lang" preference is read
 * once in onCreate and kept by the WebView client to pick the bundled error page. Sharing checks
 * permission through MarshMallowPermission and then lets adapter_share capture the window,
 * share_box included, as a PNG sent to a chooser.
 */
package net.ralverex.trackitdeluxe.atl;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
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

/**
 * this is the outlook view (atlantic)
 */
public class atl_outlook extends AppCompatActivity {

    /**
     * Loads the atlantic outlook page into a WebView and swaps in a bundled error page when loading
     * fails.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The custom layout is only set when the support action bar is not null.
        if (getSupportActionBar()!=null){ //adding the custom actionbar
            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            getSupportActionBar().setCustomView(R.layout.actionbar);
        }

        TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
        TextView txtSubTitle = (TextView) findViewById(R.id.txtSubTitle);
        txtTitle.setText(R.string.title_outlook);
        txtSubTitle.setText(R.string.subtitle_atl);

        setContentView(R.layout.webview_basic);

        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // The client captures this value, so later preference changes do not reach this screen's
        // error handling.
        final String langValue = String.valueOf(sharedPreferences.getString("lang", ""));
        WebView web = (WebView) findViewById(R.id.basicwebView);
        web.getSettings().setJavaScriptEnabled(true);
        web.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
        web.getSettings().setSupportMultipleWindows(false);
        web.getSettings().setSupportZoom(false);
        web.setVerticalScrollBarEnabled(false);
        web.setHorizontalScrollBarEnabled(false);
        web.setWebViewClient(new WebViewClient()
        {
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
            {
                // Trace: "es" loads error_page_black_es.html; any other value, including the
                // default "" for a missing key, loads error_page_black.html into the same view.
                if (langValue.equals("es")) {
                    view.loadUrl("file:///android_asset/error_page_black_es.html");
                } else {
                    view.loadUrl("file:///android_asset/error_page_black.html");
                }
            }
        });

        // This page comes from a different host than the other Atlantic screens; it is loaded
        // after the client is set so that its errors are handled.
        web.loadUrl("http://www.outlook-host.example/storm/DROID/atl/outlook/outlook-main.html");

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_share, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle item selection
        switch (item.getItemId()) {
            case R.id.menu_share:

                MarshMallowPermission marshMallowPermission = new MarshMallowPermission(this);
                LinearLayout linearLayout = (LinearLayout) findViewById(R.id.share_box);

                adapter_share shareImage = new adapter_share(this);
                // A true result only requests permission with code 2 and skips sharing; a false
                // one runs the capture.
                if(marshMallowPermission.checkPermissionForExternalStorage()){
                    marshMallowPermission.requestPermissionForExternalStorage(2);
                } else {
                    // share_box is visible only during the synchronous draw in adapter_share and
                    // is GONE again before the screen redraws, so it shows only in the PNG.
                    linearLayout.setVisibility(View.VISIBLE);
                    shareImage.shareImage();
                    linearLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.menu_help:
                Intent help = new Intent(this, menu_help.class);
                startActivity(help);
                break;
            case R.id.menu_info:
                Intent info = new Intent(this, menu_info.class);
                startActivity(info);
                break;
            case R.id.menu_checklist:
                Intent checklist = new Intent(this, menu_checklist.class);
                startActivity(checklist);
                break;
            case R.id.menu_about:
                Toast.makeText(this, getString(R.string.version), Toast.LENGTH_LONG).show();
                break;
            default:
                break;
        }
        // Every selection, unknown ids included, is reported as consumed.
        return true;
    }
}
