/*
 * Builds the main tab, which shows small live previews of the Pacific and Atlantic outlook pages
 * in two web views. Under each preview a button opens the full outlook activity for that basin by
 * class-name string. Both web views get the same settings and the same error handling. When a load
 * fails, they load a bundled error page whose language follows the "lang" preference.
 */
package net.ralverex.trackitdeluxe.tabbed;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import net.ralverex.trackitdeluxe.R;

public class Fragment_MIDDLE extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Defines the xml file for the fragment
		View v = inflater.inflate(R.layout.fragment_main, container, false);

		//get language preference for error page
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext()); 
		// Read once when the view is created; both error handlers capture this value, so a later
		// language change applies only after the view is recreated.
		final String langValue = String.valueOf(sharedPreferences.getString("lang", ""));
		
		// PAC Outlook button
		Button btnPAC = (Button) v.findViewById(R.id.btnPAC);
		btnPAC.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Started by class-name string, so a missing target only fails with
				// ActivityNotFoundException at click time.
				Intent intentPacOutlook = new Intent()
						.setClassName("net.ralverex.trackitdeluxe",
								"net.ralverex.trackitdeluxe.pac.pac_outlook");
				startActivity(intentPacOutlook);

			}
		});

		// load min pacific map
		WebView webPac = (WebView) v.findViewById(R.id.webPac);
		webPac.loadUrl("http://www.outlook-host.example/storm/DROID/pac/outlook/outlook-main.html");
		WebSettings webPacSettings = webPac.getSettings();
		// JavaScript is on, but pages cannot open popups or extra windows, and zoom is off so the
		// preview stays fixed.
		webPacSettings.setJavaScriptEnabled(true);
		webPacSettings.setJavaScriptCanOpenWindowsAutomatically(false);
		webPacSettings.setSupportMultipleWindows(false);
		webPacSettings.setSupportZoom(false);
		// Wide viewport plus overview mode scales the whole page to fit the small preview;
		// SINGLE_COLUMN further narrows content to the view width.
		webPacSettings.setLoadWithOverviewMode(true);
		webPacSettings.setUseWideViewPort(true);
	    webPacSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webPac.setVerticalScrollBarEnabled(false);
		webPac.setHorizontalScrollBarEnabled(false);
		
		// Any load error swaps in the local error page: "es" gives the Spanish file, anything else
		// the English one.
		webPac.setWebViewClient(new WebViewClient() {

		    @Override
		    public void onReceivedError(WebView view, int errorCode,
		            String description, String failingUrl) {
		    	if (langValue.equals("es"))
		    		view.loadUrl("file:///android_asset/error_page_black_es.html");
		    	else
		    		view.loadUrl("file:///android_asset/error_page_black.html");
		    }

		});
		
		// load min atlantic map
		WebView webAtl = (WebView) v.findViewById(R.id.webAtl);
		// Same setup as the Pacific preview, pointed at the Atlantic outlook page.
		webAtl.loadUrl("http://www.outlook-host.example/storm/DROID/atl/outlook/outlook-main.html");
		WebSettings webAtlSettings = webAtl.getSettings();
		webAtlSettings.setJavaScriptEnabled(true);
		webAtlSettings.setJavaScriptCanOpenWindowsAutomatically(false);
		webAtlSettings.setSupportMultipleWindows(false);
		webAtlSettings.setSupportZoom(false);
		webAtlSettings.setLoadWithOverviewMode(true);
		webAtlSettings.setUseWideViewPort(true);
		webAtlSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webAtl.setVerticalScrollBarEnabled(false);
		webAtl.setHorizontalScrollBarEnabled(false);
		
		// Same language rule as the Pacific handler, applied to the Atlantic preview.
		webAtl.setWebViewClient(new WebViewClient() {

		    @Override
		    public void onReceivedError(WebView view, int errorCode,
		            String description, String failingUrl) {
		    	if (langValue.equals("es"))
		    		view.loadUrl("file:///android_asset/error_page_black_es.html");
		    	else
		    		view.loadUrl("file:///android_asset/error_page_black.html");
		    }

		});

		// Atlantic Outlook button
		Button btnATL = (Button) v.findViewById(R.id.btnATL);
		btnATL.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the Atlantic outlook activity, the counterpart of the Pacific button
				// above.
				Intent intentAtlOutlook = new Intent()
						.setClassName("net.ralverex.trackitdeluxe",
								"net.ralverex.trackitdeluxe.atl.atl_outlook");
				startActivity(intentAtlOutlook);
			}
		});

		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

	}

}
