/*
 * Serves as the menu screen for the Pacific marine section: two spinners choose a marine forecast
 * and a chart, each updating a preview image and its tag, and two buttons open the matching
 * screen. The image tags are the state shared between the spinner callback and the buttons; a
 * button opens something only when its image's tag holds a matching digit. The forecast button
 * stores its tag under the "mf" preference for pac_marine_forecasts to read, while the chart
 * button picks one of five map activities straight from the tag. The options menu opens help, info
 * and checklist screens or shows the version.
 */
package net.ralverex.trackitdeluxe.pac.marine;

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
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import net.ralverex.trackitdeluxe.R;
import net.ralverex.trackitdeluxe.misc.menu_checklist;
import net.ralverex.trackitdeluxe.misc.menu_help;
import net.ralverex.trackitdeluxe.misc.menu_info;

public class pac_maps_main extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

	/**
	 * Preview for the forecast spinner; its tag, such as "pac_mf_2", carries the selection to the
	 * forecast button.
	 */
	private ImageView imgMF;
	private ImageView imgMAPS;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Built once and reused by the click listeners for the life of the activity.
		final Intent mfIntent = new Intent(this, pac_marine_forecasts.class);
		final Intent maps1Intent = new Intent(this, pac_maps_1.class);
		final Intent maps2Intent = new Intent(this, pac_maps_2.class);
		final Intent maps3Intent = new Intent(this, pac_maps_3.class);
		final Intent maps4Intent = new Intent(this, pac_maps_4.class);
		final Intent maps5Intent = new Intent(this, pac_maps_5.class);

		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
			getSupportActionBar().setCustomView(R.layout.actionbar);
		}
		setContentView(R.layout.activity_maps);

		TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
		TextView txtSubTitle = (TextView) findViewById(R.id.txtSubTitle);

		txtTitle.setText(R.string.title_forecasts);
		txtSubTitle.setText(R.string.subtitle_pac);

		final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		TextView txtMFheader = (TextView) findViewById(R.id.txtMFheader);
		TextView txtMAPSheader = (TextView) findViewById(R.id.txtMAPSheader);
		txtMFheader.setText(R.string.header_pac_mf);
		txtMAPSheader.setText(R.string.header_pac_maps);

		imgMF = (ImageView) findViewById(R.id.imgMF);
		Button btnwebviewMF = (Button) findViewById(R.id.btnwebviewMF);
		btnwebviewMF.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Concatenating with "" turns a null tag into the string "null". apply() writes to
				// disk asynchronously but updates the in-memory preferences at once, so the
				// activity started next already reads the new value.
				final String TAGimgMF = imgMF.getTag() + "";
				sharedPreferences.edit().putString("mf", TAGimgMF).apply();
				startActivity(mfIntent);
			}
		});
		Spinner spinnerMF = (Spinner) findViewById(R.id.spinnerMF);
		ArrayAdapter<CharSequence> spinnerAdapterMF = ArrayAdapter.createFromResource(getApplicationContext(), R.array.array_pac_mf, R.layout.spinner_default_type);
		spinnerAdapterMF.setDropDownViewResource(R.layout.spinner_sat_item);
		spinnerMF.setAdapter(spinnerAdapterMF);
		spinnerMF.setOnItemSelectedListener(this);

		imgMAPS = (ImageView) findViewById(R.id.imgMAPS);
		Button btnwebviewMAPS = (Button) findViewById(R.id.btnwebviewMAPS);
		btnwebviewMAPS.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				final String TAGimgMAPS = imgMAPS.getTag() + "";
				// The first digit match wins, tested from 1 to 5; for example "pac_maps_3" fails
				// the 1 and 2 tests and opens pac_maps_3. A tag with none of these digits,
				// including "null", starts nothing.
				if (TAGimgMAPS.contains("1")){
					startActivity(maps1Intent);
				}else if (TAGimgMAPS.contains("2")){
					startActivity(maps2Intent);
				}else if (TAGimgMAPS.contains("3")){
					startActivity(maps3Intent);
				}else if (TAGimgMAPS.contains("4")){
					startActivity(maps4Intent);
				}else if (TAGimgMAPS.contains("5")){
					startActivity(maps5Intent);
				}
			}
		});
		Spinner spinnerMAPS = (Spinner) findViewById(R.id.spinnerMAPS);
		ArrayAdapter<CharSequence> spinnerAdapterMAPS = ArrayAdapter.createFromResource(getApplicationContext(), R.array.array_atl_charts, R.layout.spinner_default_type);
		spinnerAdapterMAPS.setDropDownViewResource(R.layout.spinner_sat_item);
		spinnerMAPS.setAdapter(spinnerAdapterMAPS);
		spinnerMAPS.setOnItemSelectedListener(this);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Both spinners share this listener, so the parent's view id decides which preview to
		// update. Positions follow the order of the string-array entries, and a position without a
		// case leaves the image and tag unchanged.
		switch(parent.getId()) {
		case R.id.spinnerMF: {
			switch (position) {
			case 0:
				imgMF.setImageResource(R.drawable.pac_mf_1);
				imgMF.setTag("pac_mf_1");
				break;
			case 1:
				imgMF.setImageResource(R.drawable.pac_mf_2);
				imgMF.setTag("pac_mf_2");
				break;
			}
			break;
		}
		case R.id.spinnerMAPS: {
			switch (position) {
			case 0:
				imgMAPS.setImageResource(R.drawable.pac_maps_1);
				imgMAPS.setTag("pac_maps_1");
				break;
			case 1:
				imgMAPS.setImageResource(R.drawable.pac_maps_2);
				imgMAPS.setTag("pac_maps_2");
				break;
			case 2:
				imgMAPS.setImageResource(R.drawable.pac_maps_3);
				imgMAPS.setTag("pac_maps_3");
				break;
			case 3:
				imgMAPS.setImageResource(R.drawable.pac_maps_4);
				imgMAPS.setTag("pac_maps_4");
				break;
			case 4:
				imgMAPS.setImageResource(R.drawable.pac_maps_5);
				imgMAPS.setTag("pac_maps_5");
				break;
			}
			break;
		}
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		// Only logged; the preview and its tag keep their last values.
		Log.w("Spinner Response: ", "Nothing selected");
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_help:
			Intent helpIntent = new Intent(this, menu_help.class);
			startActivity(helpIntent);
			break;
		case R.id.menu_info:
			Intent infoIntent = new Intent(this, menu_info.class);
			startActivity(infoIntent);
			break;
		case R.id.menu_checklist:
			Intent checklistIntent = new Intent(this, menu_checklist.class);
			startActivity(checklistIntent);
			break;
		case R.id.menu_about:
			Toast.makeText(this, getString(R.string.version), Toast.LENGTH_LONG).show();
			break;
		}
		// Returns true for every item id, including ones not handled above.
		return true;
	}
}
