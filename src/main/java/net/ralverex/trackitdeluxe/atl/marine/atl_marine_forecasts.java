/*
 * Displays one marine forecast page in a WebView, chosen by the "mf" preference that the maps
 * screen's forecast button stores just before it starts this activity. The digit in that value
 * picks the subtitle and the URL. The WebView is set to bypass its cache, and a WebViewClient
 * swaps in a bundled error page, the Spanish one when the "lang" preference is "es". The options
 * menu can share a screenshot once storage permission is held, or open the help, info and
 * checklist screens while closing this one.
 */
package net.ralverex.trackitdeluxe.atl.marine;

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
import android.webkit.WebSettings;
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

public class atl_marine_forecasts extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            getSupportActionBar().setCustomView(R.layout.actionbar);
        }
        setContentView(R.layout.webview_share);
        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Defaults to an empty string when the key was never written; that holds no digit, so no
        // page is loaded.
        final String mfValue = String.valueOf(sharedPreferences.getString("mf", "")); //set in atl_maps_main.java
        final String langValue = String.valueOf(sharedPreferences.getString("lang", ""));
        final WebView web = (WebView) findViewById(R.id.basicwebView);
        final TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
        final TextView txtSubTitle = (TextView) findViewById(R.id.txtSubTitle);
        // Checked first, so a value containing "0" never loads a page. Each of "atl_mf_1" to
        // "atl_mf_3" contains only its own digit: "atl_mf_3" fails the 0, 1 and 2 tests and loads
        // the gulf page.
        if (mfValue.contains("0")) {
            Log.w("MF Load Error: ", "mfValue is broken");
        } else if (mfValue.contains("1")) { //high seas
            txtTitle.setText(R.string.app_name);
            txtSubTitle.setText(R.string.subtitle_atl_highseas);
            web.loadUrl("http://forecasts.example/storm/DROID/marine/MIAHSFAT2.html");
        } else if (mfValue.contains("2")) { //caribbean
            txtTitle.setText(R.string.app_name);
            txtSubTitle.setText(R.string.subtitle_atl_carib);
            web.loadUrl("http://forecasts.example/storm/DROID/marine/MIAOFFNT3.html");
        } else if (mfValue.contains("3")) { //gulf
            txtTitle.setText(R.string.app_name);
            txtSubTitle.setText(R.string.subtitle_atl_gulf);
            web.loadUrl("http://forecasts.example/storm/DROID/marine/MIAOFFNT4.html");
        }
        // Together with the settings below, this keeps earlier copies of the forecast pages from
        // being shown.
        web.clearCache(true); //clears cache on the activity load
        web.getSettings().setAppCacheEnabled(false);
        web.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); //always load from the network
        // Scripts may run, but pages cannot open windows on their own or use multiple windows.
        web.getSettings().setJavaScriptEnabled(true);
        web.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
        web.getSettings().setSupportMultipleWindows(false);
        web.getSettings().setSupportZoom(false); //disables zooming
        web.setVerticalScrollBarEnabled(false); //disables vertical scrollbar
        web.setHorizontalScrollBarEnabled(false); //disables horizontal scrollbar

        web.setWebViewClient(new WebViewClient() { //on error, loads a locally stored error page
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (langValue.equals("es")) {
                    view.loadUrl("file:///android_asset/error_page_black_es.html");
                } else {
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
        // Inflates the share menu; its items are handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.menu_share, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_share:
                MarshMallowPermission marshMallowPermission = new MarshMallowPermission(this);
                final LinearLayout share_box = (LinearLayout) findViewById(R.id.share_box);
                final adapter_share ss = new adapter_share(atl_marine_forecasts.this);
                // When the check returns true, this tap only requests storage permission with
                // request code 2 and shares nothing; otherwise the screenshot is taken.
                if (marshMallowPermission.checkPermissionForExternalStorage()) { //returns true if not allowed
                    marshMallowPermission.requestPermissionForExternalStorage(2);
                } else {
                    share_box.setVisibility(View.VISIBLE); //sets image visible
                    ss.shareImage(); //shares a screenshot while share_box is visible
                    // share_box stays visible only while the shareImage call runs.
                    share_box.setVisibility(View.GONE);
                }
                break;
            case R.id.menu_help:
                final Intent helpIntent = new Intent(this, menu_help.class);
                startActivity(helpIntent);
                // Finishing after starting help, info or checklist removes this forecast page from
                // the back stack, so backing out of those screens does not return here.
                finish();
                break;
            case R.id.menu_info:
                final Intent infoIntent = new Intent(this, menu_info.class);
                startActivity(infoIntent);
                finish();
                break;
            case R.id.menu_checklist:
                final Intent checklistIntent = new Intent(this, menu_checklist.class);
                startActivity(checklistIntent);
                finish();
                break;
            case R.id.menu_about:
                Toast.makeText(this, getString(R.string.version), Toast.LENGTH_LONG).show();
                break;
        }
        // Every item, listed or not, is reported as handled.
        return true;
    }
}
