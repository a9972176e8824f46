/*
 * Shows the remote info page in a WebView under the custom action bar, with the app name as title
 * and the info subtitle. The language setting is read when the screen is created. A WebViewClient
 * uses it to pick which bundled error page replaces the remote page when loading fails.
 */
package net.ralverex.trackitdeluxe.misc;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import net.ralverex.trackitdeluxe.R;

/**
 * this is the info view
 */
public class menu_info extends AppCompatActivity {

    /**
     * Loads the info page into a WebView and swaps in a bundled error page when
     * loading fails.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getSupportActionBar()!=null){ //adding the custom actionbar
            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            getSupportActionBar().setCustomView(R.layout.actionbar);
        }

        TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
        TextView txtSubTitle = (TextView) findViewById(R.id.txtSubTitle);
        txtTitle.setText(R.string.app_name);
        txtSubTitle.setText(R.string.subtitle_info);

        setContentView(R.layout.webview_basic);

        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // The empty-string default means that a user who never chose a language gets the default
        // error page. Only "es", matched exactly and case-sensitively, chooses the Spanish one.
        // The anonymous client below needs it to be final.
        final String langValue = String.valueOf(sharedPreferences.getString("lang", ""));
        WebView web = (WebView) findViewById(R.id.basicwebView);
        web.getSettings().setJavaScriptEnabled(true);
        // Page scripts cannot open new windows on their own, and multiple-window support is off,
        // so everything stays in this one view.
        web.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
        web.getSettings().setSupportMultipleWindows(false);
        web.getSettings().setSupportZoom(false);
        web.setVerticalScrollBarEnabled(false);
        web.setHorizontalScrollBarEnabled(false);
        web.setWebViewClient(new WebViewClient()
        {
            // The page from the assets folder takes the place of the failed page in the same
            // WebView.
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
            {
                if (langValue.equals("es")) {
                    view.loadUrl("file:///android_asset/error_page_black_es.html");
                } else {
                    view.loadUrl("file:///android_asset/error_page_black.html");
                }
            }
        });

        web.loadUrl("http://www.app-host.example/storm/DROID/info.html");

    }
}
