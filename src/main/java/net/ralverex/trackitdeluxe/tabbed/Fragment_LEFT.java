/*
 * Drives a region tab built around one web view; two spinners choose which satellite or outlook
 * page it shows. The fragment itself listens to both spinners and branches on the spinner's view
 * id, then on position. The button under the web view opens the native activity matching the page
 * currently loaded, chosen by substrings of its URL. Other rows open the active-storm, maps and
 * discussion activities. A "lang" preference picks the Spanish or English local error page when a
 * load fails.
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
import net.ralverex.trackitdeluxe.pac.marine.pac_maps_main;

public class Fragment_LEFT extends Fragment implements
		AdapterView.OnItemSelectedListener {
	
	/**
	 * Loaded for position 0 of either spinner and whenever nothing is selected.
	 */
	private final String outlookURL = "http://www.outlook-host.example/storm/DROID/pac/outlook/outlook-main.html";
	/**
	 * Kept as a field because onItemSelected, onNothingSelected and the button listener all load
	 * into or read from it.
	 */
	private WebView webviewMAIN;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Defines the xml file for the fragment
		View v = inflater.inflate(R.layout.fragment_region, container, false);

		//Intents
		final String packageName = "net.ralverex.trackitdeluxe";
		// These intents name their targets by class-name string, so a target missing from the
		// manifest only fails with ActivityNotFoundException when started.
		final Intent activeIntent = new Intent().setClassName(packageName,
				packageName + ".pac.pac_active");
		final Intent outlookIntent = new Intent().setClassName(packageName,
				packageName + ".pac.pac_outlook");
		final Intent sat1Intent = new Intent().setClassName(packageName,
				packageName + ".pac.sats.pac_noaa_1");
		final Intent sat2Intent = new Intent().setClassName(packageName,
				packageName + ".pac.sats.pac_noaa_2");
		final Intent sat3Intent = new Intent().setClassName(packageName,
				packageName + ".pac.sats.pac_noaa_3");
		final Intent sat4Intent = new Intent().setClassName(packageName,
				packageName + ".pac.sats.pac_noaa_4");
		final Intent sat5Intent = new Intent().setClassName(packageName,
				packageName + ".pac.sats.pac_noaa_5");
		final Intent sat6Intent = new Intent().setClassName(packageName,
				packageName + ".pac.sats.pac_noaa_6");
		final Intent ircolorIntent = new Intent().setClassName(packageName,
				packageName + ".pac.sats.pac_goes_3");
		final Intent irnhcIntent = new Intent().setClassName(packageName,
				packageName + ".pac.sats.pac_goes_5");
		final Intent wvcolorIntent = new Intent().setClassName(packageName,
				packageName + ".pac.sats.pac_goes_1");
		final Intent discussIntent = new Intent().setClassName(packageName,
				packageName + ".pac.pac_discuss");
		final Intent mapsMainIntent = new Intent(getActivity(), pac_maps_main.class);

		// get language preference for error page
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(getActivity().getApplicationContext());
		// With no stored "lang" the value is "" and the English error page is used.
		final String langValue = String.valueOf(sharedPreferences.getString(
				"lang", ""));

		// webViewMAIN settings
		webviewMAIN = (WebView) v.findViewById(R.id.webviewMAIN);
		WebSettings webviewMAINsettings = webviewMAIN.getSettings();
		webviewMAINsettings.setJavaScriptEnabled(true);
		webviewMAINsettings.setJavaScriptCanOpenWindowsAutomatically(false);
		webviewMAINsettings.setSupportMultipleWindows(false);
		webviewMAINsettings.setSupportZoom(false);
		webviewMAINsettings.setLoadWithOverviewMode(true);
		webviewMAINsettings.setUseWideViewPort(true);
		webviewMAIN.setVerticalScrollBarEnabled(false);
		webviewMAIN.setHorizontalScrollBarEnabled(false);

		// Any load error replaces the page with a bundled asset: "es" selects the Spanish page and
		// every other value the English one.
		webviewMAIN.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				if (langValue.equals("es"))
					view.loadUrl("file:///android_asset/error_page_black_es.html");
				else
					view.loadUrl("file:///android_asset/error_page_black.html");
			}
		});

		// webView button
		Button btnwebView = (Button) v.findViewById(R.id.btnwebView);
		btnwebView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checks run in order and the first matching substring wins. For example
				// ".../GOES/IR-Color.html" opens ircolorIntent, while outlook-main.html matches
				// none and opens outlookIntent. Each spinner page's file name carries one of these
				// substrings, which ties button targets to spinner entries.
				String url = webviewMAIN.getUrl();

				
				if (url.contains("sat1")) {
					startActivity(sat1Intent);
				} else if (url.contains("sat2")) {
					startActivity(sat2Intent);
				} else if (url.contains("sat3")) {
					startActivity(sat3Intent);
				} else if (url.contains("sat4")) {
					startActivity(sat4Intent);
				} else if (url.contains("sat5")) {
					startActivity(sat5Intent);
				} else if (url.contains("sat6")) {
					startActivity(sat6Intent);
				} else if (url.contains("IR-Color")) {
					startActivity(ircolorIntent);
				} else if (url.contains("IR-NHC")) {
					startActivity(irnhcIntent);
				} else if (url.contains("WV-Color")) {
					startActivity(wvcolorIntent);
				} else
					startActivity(outlookIntent);
				
			}

		});

		// current intent
		LinearLayout layoutCurrent = (LinearLayout) v
				.findViewById(R.id.layoutCurrent);

		layoutCurrent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(activeIntent);

			}

		}); 

		// Add a spinner for outlook and load page on change(NOAA)
		Spinner spinnerNOAA = (Spinner) v
				.findViewById(R.id.spinnerNOAA);
		// Entry order in array_pac_sat_loops_noaa must match the position cases in onItemSelected:
		// 0 is the outlook and 1 to 6 are sat1 to sat6.
		ArrayAdapter<CharSequence> spinnerAdapterNOAA = ArrayAdapter
				.createFromResource(getActivity().getApplicationContext(),
						R.array.array_pac_sat_loops_noaa,
						R.layout.spinner_default_type);
		spinnerAdapterNOAA.setDropDownViewResource(R.layout.spinner_sat_item);
		spinnerNOAA.setAdapter(spinnerAdapterNOAA);
		// Spinners report their initial selection of position 0, which loads outlookURL without an
		// explicit loadUrl here.
		spinnerNOAA.setOnItemSelectedListener(this); 
		
		// Add a spinner for outlook and load page on change(CIMSS)
		Spinner spinnerCIMSS = (Spinner) v
				.findViewById(R.id.spinnerCIMSS);
		// Entry order in array_sat_loops_cimss must match cases 0 to 3 below: outlook, IR-Color,
		// IR-NHC and WV-Color.
		ArrayAdapter<CharSequence> spinnerAdapterCIMSS = ArrayAdapter
				.createFromResource(getActivity().getApplicationContext(),
						R.array.array_sat_loops_cimss,
						R.layout.spinner_default_type);
		spinnerAdapterCIMSS.setDropDownViewResource(R.layout.spinner_sat_item);
		spinnerCIMSS.setAdapter(spinnerAdapterCIMSS);
		spinnerCIMSS.setOnItemSelectedListener(this); 

		// Add maps main 
		LinearLayout layoutMaps = (LinearLayout) v
				.findViewById(R.id.layoutMaps);
		layoutMaps.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(mapsMainIntent);
			}

		});
		
		// Add discussion
		LinearLayout layoutDiscuss = (LinearLayout) v
				.findViewById(R.id.layoutDiscuss);
		layoutDiscuss.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(discussIntent);
			}

		});

		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// Both spinners share this listener, so the view id picks the page list; positions without
		// a case leave the current page untouched.
		switch (parent.getId()) {
		case R.id.spinnerNOAA:
			switch (position) {
			// outlook
			case 0:
				webviewMAIN.loadUrl(outlookURL);
				break;
			// sat 1
			case 1:
				// The sat number in each URL is what the button listener matches to open
				// pac_noaa_1 through pac_noaa_6.
				webviewMAIN
						.loadUrl("http://outlook-host.example/storm/DROID/pac/sat1.html");
				break;
			// sat 2
			case 2:
				webviewMAIN.loadUrl("http://outlook-host.example/storm/DROID/pac/sat2.html");
				break;
			// sat 3
			case 3:
				webviewMAIN
						.loadUrl("http://outlook-host.example/storm/DROID/pac/sat3.html");
				break;
			// sat 4
			case 4:
				webviewMAIN
						.loadUrl("http://outlook-host.example/storm/DROID/pac/sat4.html");
				break;
			// sat 5
			case 5:
				webviewMAIN
						.loadUrl("http://outlook-host.example/storm/DROID/pac/sat5.html");
				break;
			// sat 6
			case 6:
				webviewMAIN.loadUrl("http://outlook-host.example/storm/DROID/pac/sat6.html");
				break;
			}

			break;
		case R.id.spinnerCIMSS:
			switch (position) {
			// outlook
			case 0:
				webviewMAIN.loadUrl(outlookURL);
				break;
			// IR color
			case 1:
				// These GOES pages map through their file names to pac_goes_3, pac_goes_5 and
				// pac_goes_1 in the button listener.
				webviewMAIN
						.loadUrl("http://outlook-host.example/storm/DROID/pac/GOES/IR-Color.html");
				break;
			// IR NHC
			case 2:
				webviewMAIN
						.loadUrl("http://outlook-host.example/storm/DROID/pac/GOES/IR-NHC.html");
				break;
			// WV color
			case 3:
				webviewMAIN
						.loadUrl("http://outlook-host.example/storm/DROID/pac/GOES/WV-Color.html");
				break;			
			}

			break;

		default:
			break;
		}

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		// Falls back to the outlook page so the web view never stays on a page the spinners no
		// longer show.
		Log.w("Spinner Response: ", "Nothing selected");
		webviewMAIN.loadUrl(outlookURL);

	}
}
