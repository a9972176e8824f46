/*
 * Builds the Atlantic region tab: it inflates a layout with a WebView preview, two spinners, a
 * button and tappable sections, each of which starts another screen. Both spinners report to this
 * fragment, which loads a page into the WebView based on which spinner changed and the chosen
 * position. The button then reads the WebView's current URL and starts a matching screen by
 * checking for substrings in it. The "lang" preference is read once in onCreateView and picks
 * Spanish or English for the error page and the active storm screen. The WebView field is assigned
 * in onCreateView, and the later callbacks depend on it.
 */
package net.ralverex.trackitdeluxe.tabbed;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;

import net.ralverex.trackitdeluxe.R;
import net.ralverex.trackitdeluxe.atl.atl_active;
import net.ralverex.trackitdeluxe.atl.atl_active_es;
import net.ralverex.trackitdeluxe.atl.atl_discuss;
import net.ralverex.trackitdeluxe.atl.atl_outlook;
import net.ralverex.trackitdeluxe.atl.marine.atl_maps_main;
import net.ralverex.trackitdeluxe.atl.sats.atl_goes_1;
import net.ralverex.trackitdeluxe.atl.sats.atl_goes_3;
import net.ralverex.trackitdeluxe.atl.sats.atl_goes_5;
import net.ralverex.trackitdeluxe.atl.sats.atl_noaa_1;
import net.ralverex.trackitdeluxe.atl.sats.atl_noaa_2;
import net.ralverex.trackitdeluxe.atl.sats.atl_noaa_3;
import net.ralverex.trackitdeluxe.atl.sats.atl_noaa_4;
import net.ralverex.trackitdeluxe.atl.sats.atl_noaa_5;
import net.ralverex.trackitdeluxe.atl.sats.atl_noaa_6;

public class Fragment_RIGHT extends Fragment implements AdapterView.OnItemSelectedListener {

	private WebView webviewMAIN;
	
	/**
	 * Loaded for position 0 of either spinner and when nothing is selected; it contains none of
	 * the substrings the button checks, so the button opens the outlook screen for it.
	 */
	private final String outlookURL = "http://www.stormsite.example/storm/DROID/atl/outlook/outlook-main.html";

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflate the layout for this fragment
		View v = inflater.inflate(R.layout.fragment_region, container, false);

		/* ***************
		 * intent send to outlook
		 * ***************
		 */
		Intent outlookIntent = new Intent(getActivity(), atl_outlook.class);
		
		// Only one of these two is started, when the current section is tapped, depending on the
		// language preference.
		Intent englishIntent = new Intent(getActivity(), atl_active.class);
		Intent spanishIntent = new Intent(getActivity(), atl_active_es.class);

		/* ***************
		 * intent send to satellite loops
		 * ***************
		 */
		Intent sat1Intent = new Intent(getActivity(), atl_noaa_1.class);
		// The NOAA spinner pages sat1 through sat6 map back to these six screens through the
		// button's substring checks.
		Intent sat2Intent = new Intent(getActivity(), atl_noaa_2.class);
		Intent sat3Intent = new Intent(getActivity(), atl_noaa_3.class);
		Intent sat4Intent = new Intent(getActivity(), atl_noaa_4.class);
		Intent sat5Intent = new Intent(getActivity(), atl_noaa_5.class);
		Intent sat6Intent = new Intent(getActivity(), atl_noaa_6.class);
	
		// Colour water vapour opens atl_goes_1, colour infrared opens atl_goes_3 and IR-NHC opens
		// atl_goes_5; the button picks one from the GOES page name in the URL.
		Intent wvcolorIntent = new Intent(getActivity(), atl_goes_1.class);
		Intent ircolorIntent = new Intent(getActivity(), atl_goes_3.class);
		Intent irnhcIntent = new Intent(getActivity(), atl_goes_5.class);
		
		/* ***************
		 * intent send to discussions
		 * ***************
		 */
		Intent discussIntent = new Intent(getActivity(), atl_discuss.class);
	
		/* ***************
		 * intent send to main maps
		 * ***************
		 */
		Intent mapsMainIntent = new Intent(getActivity(), atl_maps_main.class);
		
		// get preference data
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
		// Declared final so the anonymous listeners can capture it. An unset preference gives "",
		// so any value except exactly "es" takes the English branches.
		final String langValue = String.valueOf(sharedPreferences.getString("lang", ""));
		
		/* ***************
		 * WebView settings
		 * ***************
		 */
		webviewMAIN = (WebView) v.findViewById(R.id.webviewMAIN);

		WebSettings webviewMAINsettings = webviewMAIN.getSettings();
		// Pages may run JavaScript, but scripts cannot open new windows and only one window is
		// supported.
		webviewMAINsettings.setJavaScriptEnabled(true);
		webviewMAINsettings.setJavaScriptCanOpenWindowsAutomatically(false);
		webviewMAINsettings.setSupportMultipleWindows(false);
		webviewMAINsettings.setSupportZoom(false);
		// Overview mode with a wide viewport fits the page width to the view; zoom and scroll bars
		// are off, so the preview stays a fixed, static frame.
		webviewMAINsettings.setLoadWithOverviewMode(true);
		webviewMAINsettings.setUseWideViewPort(true);
		webviewMAIN.setVerticalScrollBarEnabled(false);
		webviewMAIN.setHorizontalScrollBarEnabled(false);
				
		/*load error page if exception*/
		webviewMAIN.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                
                // Any load error replaces the page with a bundled asset. Its file URL matches none
                // of the button's substrings, so the button then opens the outlook screen.
                if(langValue.equals("es")){
                	view.loadUrl("file:///android_asset/error_page_black_es.html");
                }else{
                	view.loadUrl("file:///android_asset/error_page_black.html");
                }
                    
            }
        });
		
		Button btnwebView = (Button) v.findViewById(R.id.btnwebView);
		btnwebView.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				
				String url = webviewMAIN.getUrl();
				
				// The checks run in order and the first match wins. For example,
				// ".../atl/GOES/IR-Color.html" fails the six sat checks, then matches IR-Color and
				// starts atl_goes_3. Any other URL, including the outlook page, falls through to
				// outlookIntent.
				if(url.contains("sat1")){
					startActivity(sat1Intent);
				}else if(url.contains("sat2")){
					startActivity(sat2Intent);
				}else if(url.contains("sat3")){
					startActivity(sat3Intent);
				}else if(url.contains("sat4")){
					startActivity(sat4Intent);
				}else if(url.contains("sat5")){
					startActivity(sat5Intent);
				}else if(url.contains("sat6")){
					startActivity(sat6Intent);
				}else if(url.contains("IR-Color")){
					startActivity(ircolorIntent);
				}else if(url.contains("IR-NHC")){
					startActivity(irnhcIntent);
				}else if(url.contains("WV-Color")){
					startActivity(wvcolorIntent);
				}else{
					startActivity(outlookIntent);
				}
				
			}
		});

		/* ***************
		 * layout OnClickListener
		 * ***************
		 */
		
		/* currentTab */
		LinearLayout layoutCurrent = (LinearLayout) v.findViewById(R.id.layoutCurrent);
		layoutCurrent.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {

				// The same exact-"es" test as the error page, so both always agree on the
				// language.
				if(langValue.equals("es")){
					startActivity(spanishIntent);
				}else{
					startActivity(englishIntent);
				}
			}
		});
		
		
		/* Spinner NOAA - View ID Goes Here  */
		Spinner spinnerNOAA = (Spinner) v.findViewById(R.id.spinnerNOAA);

		//Spinner Adapters create adapter using the ArrayAdapter 
		ArrayAdapter<CharSequence> spinnerAdapterNOAA = ArrayAdapter.createFromResource(
				getActivity().getApplicationContext(), R.array.array_atl_sat_loops_noaa,
				R.layout.spinner_default_type);
		spinnerAdapterNOAA.setDropDownViewResource(R.layout.spinner_sat_item);
		spinnerNOAA.setAdapter(spinnerAdapterNOAA);
		// Both spinners share this fragment as their listener, and onItemSelected tells them apart
		// by view id. A Spinner reports its initial selection, so position 0 loads the outlook
		// page when the tab appears.
		spinnerNOAA.setOnItemSelectedListener(this);
		
		
		/* Spinner GOES - View ID Goes Here  */
		Spinner spinnerCIMSS = (Spinner) v.findViewById(R.id.spinnerCIMSS);

		//Spinner Adapters create adapter using the ArrayAdapter 
		ArrayAdapter<CharSequence> spinnerAdapterCIMSS = ArrayAdapter.createFromResource(
				getActivity().getApplicationContext(), R.array.array_sat_loops_cimss,
				R.layout.spinner_default_type);
		spinnerAdapterCIMSS.setDropDownViewResource(R.layout.spinner_sat_item);
		spinnerCIMSS.setAdapter(spinnerAdapterCIMSS);
		spinnerCIMSS.setOnItemSelectedListener(this);
		
		
		/* Maps Region LAYOUT */
		LinearLayout layoutMaps = (LinearLayout) v.findViewById(R.id.layoutMaps);
		layoutMaps.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				startActivity(mapsMainIntent);
			}
		});
		
		
		/* Discussions Region LAYOUT */
		LinearLayout layoutDiscuss = (LinearLayout) v.findViewById(R.id.layoutDiscuss);
		layoutDiscuss.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				startActivity(discussIntent);
			}
		});

		/* **************
		 * return view
		 * **************
		 */
		return v;
	}
	
	
	public void onViewCreated(View view, Bundle savedInstanceState) {

	}
	
	/* Spinner Listener  */
	public void onItemSelected(AdapterView<?> parent, View view,
			int position, long id) {

		// The parent is the spinner whose selection changed; any other id is ignored.
		switch (parent.getId()) {

		case R.id.spinnerNOAA:

			/* Spinner Selection */
			switch (position) {
			// Positions follow the order of items in the NOAA array resource. Position 0 returns
			// to the outlook page, and a position with no case leaves the current page as it is.
			case 0:
				webviewMAIN.loadUrl(outlookURL);
				break;
			
			case 1:
				// The page names sat1 to sat6 are what the button's checks match, so renaming a
				// page changes which screen the button opens.
				webviewMAIN.loadUrl("http://stormsite.example/storm/DROID/atl/sat1.html");
				break;

			case 2:
				webviewMAIN.loadUrl("http://stormsite.example/storm/DROID/atl/sat2.html");
				break;

			case 3:
				webviewMAIN.loadUrl("http://stormsite.example/storm/DROID/atl/sat3.html");
				break;

			case 4:
				webviewMAIN.loadUrl("http://stormsite.example/storm/DROID/atl/sat4.html");
				break;

			case 5:
				webviewMAIN.loadUrl("http://stormsite.example/storm/DROID/atl/sat5.html");
				break;

			case 6:
				webviewMAIN.loadUrl("http://stormsite.example/storm/DROID/atl/sat6.html");
				break;

			}

			break;

		case R.id.spinnerCIMSS:

			/* Spinner Selection */
			switch (position) {
			// Position 0 mirrors the NOAA spinner, so either spinner can return the preview to the
			// outlook page.
			case 0:
				webviewMAIN.loadUrl(outlookURL);
				break;
			
			case 1:
				// Each page name holds the substring (IR-Color, IR-NHC, WV-Color) that the button
				// maps to its GOES screen.
				webviewMAIN.loadUrl("http://stormsite.example/storm/DROID/atl/GOES/IR-Color.html");
				break;

			case 2:
				webviewMAIN.loadUrl("http://stormsite.example/storm/DROID/atl/GOES/IR-NHC.html");
				break;

			case 3:
				webviewMAIN.loadUrl("http://stormsite.example/storm/DROID/atl/GOES/WV-Color.html");
				break;
			
			}

			break;

		default:
			break;
		}

	}
	/**
	 * Called when a spinner's selection disappears; the preview falls back to the outlook page, so
	 * the button then opens the outlook screen.
	 */
	public void onNothingSelected(AdapterView<?> parent) {
		Log.w("Spinner Response: ", "Nothing selected");
		
		webviewMAIN.loadUrl(outlookURL);

	}


}
