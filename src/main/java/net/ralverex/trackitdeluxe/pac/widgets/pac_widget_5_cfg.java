/*
 * Configuration screen for one widget, whose content URI arrives as the intent data. That URI
 * string keys two preferences: the image URL, and, under the URI plus "f", the local file name
 * where pac_widget_5.UpdateService stores the download. The button sets a fixed image URL and
 * closes the screen. onStop then saves both values and restarts the service so the widget redraws.
 */
package net.ralverex.trackitdeluxe.pac.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import java.util.Random;

import net.ralverex.trackitdeluxe.R;

public class pac_widget_5_cfg extends Activity {

	private static final String PREFS_NAME="PacificSat05";
	private Uri                 mData;
	private String              urlString;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.widget_cfg_sat);

		// Get the Data it holds the widget URI
		mData=this.getIntent().getData();

		SharedPreferences settings=getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		urlString=settings.getString(mData.toString(),"");
		
		String fileString=settings.getString(mData.toString()+"f","");
		// firstConf starts true from its initializer before onCreate runs; a stored file name
		// means this widget was set up before, so onStop must keep that name.
		if (!fileString.equals(""))
			 firstConf=false;

		// Web View
		WebView webView=(WebView) findViewById(R.id.satwebView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedError(WebView view,int errorCode,String description,String failingUrl) {
				// Any page load error shows a bundled page instead of the WebView's own error
				// screen.
				view.loadUrl("file:///android_asset/error_page_black.html");
			}
		});
		webView.loadUrl("http://sat-images.example/storm/DROID/pac/sat5.html");
		setTitle(getTitle());

		// ok button
		Button okButton=(Button) findViewById(R.id.Button01);
		okButton.setOnClickListener(listenerClick);
	}

	@Override
	protected void onStop() {
		super.onStop();
		SharedPreferences settings=getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		SharedPreferences.Editor editSettings=settings.edit();
    	// Save changes
    	editSettings.putString(mData.toString(),urlString);
    	if (firstConf) {
       	 Random r=new Random(System.currentTimeMillis());
       	 // nextInt(9999) gives 0 to 9998, so a name looks like "4821.png"; onStop runs on every
       	 // stop, so a name is assigned even if the button was never pressed.
       	 editSettings.putString(mData.toString()+"f", String.valueOf(r.nextInt(9999))+".png");
       	 firstConf = false;
    	}
		editSettings.apply();

    	// Update widget
		Context context = getApplicationContext();
		// Started after apply(), whose in-memory change is immediate, so the service already finds
		// the new file name under the URI plus "f".
		context.startService(new Intent(context, pac_widget_5.UpdateService.class));
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	// ListenerClick
	// --------------
	private boolean firstConf=true;
	private final View.OnClickListener listenerClick=new View.OnClickListener() {
		public void onClick(View v) {
			// Confirm and close
			urlString="http://www.sat-images.example/storm/DROID/pac/sat5/frame00.gif";
			finish();
		}
	};
}
