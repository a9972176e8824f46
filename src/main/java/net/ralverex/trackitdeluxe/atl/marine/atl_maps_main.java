/*
 * Shows the Atlantic forecasts screen with two spinner-and-preview pairs, one for marine forecasts
 * and one for charts, and opens the matching detail screen when its button is pressed. Choosing a
 * spinner item swaps the preview image and writes a tag string onto it. The buttons read that tag
 * back rather than the spinner position, so the tag is the only state shared between selecting and
 * launching. The forecast button passes its choice on through the default shared preferences under
 * the key "mf", while the chart button picks one of five activities directly.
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

/**
 * Acts as the item-selected listener for both spinners and tells them apart by view id in
 * onItemSelected.
 */
public class atl_maps_main extends AppCompatActivity implements
        AdapterView.OnItemSelectedListener {

    /**
     * Preview images whose tags hold the current selection; they are fields because both the click
     * listeners and onItemSelected reach them.
     */
    private ImageView imgMF, imgMAPS;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intents are built once and captured by the anonymous listeners below, which is why
        // they are final locals.
        final Intent mfIntent = new Intent(this, atl_marine_forecasts.class); //global intent for MF webview
        final Intent maps1Intent = new Intent(this, atl_maps_1.class); //global intent for MAPS webview
        final Intent maps2Intent = new Intent(this, atl_maps_2.class); //global intent for MAPS webview
        final Intent maps3Intent = new Intent(this, atl_maps_3.class); //global intent for MAPS webview
        final Intent maps4Intent = new Intent(this, atl_maps_4.class); //global intent for MAPS webview
        final Intent maps5Intent = new Intent(this, atl_maps_5.class); //global intent for MAPS webview

        // The action bar may be absent, so it only gets the custom layout when present.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            getSupportActionBar().setCustomView(R.layout.actionbar);
        }
        setContentView(R.layout.activity_maps); //activity

        final TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
        final TextView txtSubTitle = (TextView) findViewById(R.id.txtSubTitle);

        txtTitle.setText(R.string.title_forecasts);
        txtSubTitle.setText(R.string.subtitle_atl);

        // The forecast screen reads the "mf" key written into these preferences.
        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        final TextView txtMFheader = (TextView) findViewById(R.id.txtMFheader);
        final TextView txtMAPSheader = (TextView) findViewById(R.id.txtMAPSheader);

        txtMFheader.setText(R.string.header_atl_mf);
        txtMAPSheader.setText(R.string.header_atl_maps);

        imgMF = (ImageView) findViewById(R.id.imgMF);
        final Button btnwebviewMF = (Button) findViewById(R.id.btnwebviewMF);
        btnwebviewMF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is whatever onItemSelected last set, for example "atl_mf_2" for the
                // second entry; if no selection has been reported yet the tag is null and
                // String.valueOf stores the text "null".
                String TAGimgMF = String.valueOf(imgMF.getTag());
                // apply() writes to disk in the background but updates the in-memory preferences
                // at once, so the activity started on the next line reads the new value.
                sharedPreferences.edit().putString("mf", TAGimgMF).apply();
                startActivity(mfIntent);
            }
        });
        final Spinner spinnerMF = (Spinner) findViewById(R.id.spinnerMF);
        final ArrayAdapter<CharSequence> spinnerAdapterMF = ArrayAdapter.createFromResource(getApplicationContext(),
                R.array.array_atl_mf, R.layout.spinner_default_type);
        spinnerAdapterMF.setDropDownViewResource(R.layout.spinner_sat_item);
        spinnerMF.setAdapter(spinnerAdapterMF);
        // The activity itself handles selections for this spinner and the chart spinner.
        spinnerMF.setOnItemSelectedListener(this);

        imgMAPS = (ImageView) findViewById(R.id.imgMAPS);
        final Button btnwebviewMAPS = (Button) findViewById(R.id.btnwebviewMAPS);
        btnwebviewMAPS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String TAGimgMAPS = String.valueOf(imgMAPS.getTag());
                // Matches by digit substring, so "atl_maps_3" contains only "3" and opens
                // atl_maps_3. The tests run in order and the first matching digit wins. A tag with
                // none of 1 to 5, such as the "null" text before any selection, starts nothing.
                if (TAGimgMAPS.contains("1")) {
                    startActivity(maps1Intent);
                } else if (TAGimgMAPS.contains("2")) {
                    startActivity(maps2Intent);
                } else if (TAGimgMAPS.contains("3")) {
                    startActivity(maps3Intent);
                } else if (TAGimgMAPS.contains("4")) {
                    startActivity(maps4Intent);
                } else if (TAGimgMAPS.contains("5")) {
                    startActivity(maps5Intent);
                }
            }
        });
        final Spinner spinnerMAPS = (Spinner) findViewById(R.id.spinnerMAPS);
        final ArrayAdapter<CharSequence> spinnerAdapterMAPS = ArrayAdapter.createFromResource(getApplicationContext(),
                R.array.array_atl_charts, R.layout.spinner_default_type);
        spinnerAdapterMAPS.setDropDownViewResource(R.layout.spinner_sat_item);
        spinnerMAPS.setAdapter(spinnerAdapterMAPS);
        spinnerMAPS.setOnItemSelectedListener(this);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Both spinners arrive here; the id decides which preview is updated, and a position
        // without a case leaves the image and tag unchanged.
        switch (parent.getId()) {
            case R.id.spinnerMF:
                switch (position) {
                    // Positions follow the order of array_atl_mf, and the tag digit is the
                    // position plus one: position 0 gives atl_mf_1.
                    case 0:
                        imgMF.setImageResource(R.drawable.atl_mf_1);
                        imgMF.setTag("atl_mf_1"); //this is the identifier used in atl_marine_forecasts.java
                        break;
                    case 1:
                        imgMF.setImageResource(R.drawable.atl_mf_2);
                        imgMF.setTag("atl_mf_2");
                        break;
                    case 2:
                        imgMF.setImageResource(R.drawable.atl_mf_3);
                        imgMF.setTag("atl_mf_3");
                        break;
                }
                break;
            // As the last case, this one needs no break after its inner switch.
            case R.id.spinnerMAPS:
                switch (position) {
                    // Same position-plus-one numbering as the forecast list: position 4 gives
                    // atl_maps_5, the last chart the button can open.
                    case 0:
                        imgMAPS.setImageResource(R.drawable.atl_maps_1);
                        imgMAPS.setTag("atl_maps_1"); //this is the identifier checked by btnwebviewMAPS
                        break;
                    case 1:
                        imgMAPS.setImageResource(R.drawable.atl_maps_2);
                        imgMAPS.setTag("atl_maps_2"); //this is the identifier checked by btnwebviewMAPS
                        break;
                    case 2:
                        imgMAPS.setImageResource(R.drawable.atl_maps_3);
                        imgMAPS.setTag("atl_maps_3"); //this is the identifier checked by btnwebviewMAPS
                        break;
                    case 3:
                        imgMAPS.setImageResource(R.drawable.atl_maps_4);
                        imgMAPS.setTag("atl_maps_4"); //this is the identifier checked by btnwebviewMAPS
                        break;
                    case 4:
                        imgMAPS.setImageResource(R.drawable.atl_maps_5);
                        imgMAPS.setTag("atl_maps_5"); //this is the identifier checked by btnwebviewMAPS
                        break;
                }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
        // Only logs; the earlier tags stay on both images.
        Log.w("Spinner Response: ", "Nothing selected");
    }

    @Override
    public void onBackPressed() {
        // Closes this screen directly.
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Help, info and checklist open over this screen without finishing it; about shows the
        // version string as a long toast.
        switch (item.getItemId()) {
            case R.id.menu_help:
                final Intent helpIntent = new Intent(this, menu_help.class);
                startActivity(helpIntent);
                break;
            case R.id.menu_info:
                final Intent infoIntent = new Intent(this, menu_info.class);
                startActivity(infoIntent);
                break;
            case R.id.menu_checklist:
                final Intent checklistIntent = new Intent(this, menu_checklist.class);
                startActivity(checklistIntent);
                break;
            case R.id.menu_about:
                Toast.makeText(this, getString(R.string.version), Toast.LENGTH_LONG).show();
                break;
        }
        // Every item is reported as handled, including ids not listed above.
        return true;
    }
}
