/*
 * Shows a fixed checklist of sixteen checkboxes and keeps each tick in the app's default shared
 * preferences under the keys "checkBox1" to "checkBox16". onCreate attaches the custom action bar
 * and loads the layout. For each box it then reads the saved state, which is false if it was never
 * saved, and attaches a listener that writes the new state back on every change. The preferences
 * store is the only state, so ticks survive leaving the screen and restarting the app. The options
 * menu opens the help, info and checklist screens, or shows the version string in a toast.
 */
package net.ralverex.trackitdeluxe.misc;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import net.ralverex.trackitdeluxe.R;

/**
 * this is the checklist class
 */
public class menu_checklist extends AppCompatActivity {

    /**
     * Builds the screen in a fixed order: action bar, title texts, content layout, then one
     * read-restore-listen block per checkbox.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The custom action bar view is attached only when the activity has a support action bar;
        // without one, the title texts below have nothing to go into.
        if (getSupportActionBar()!=null){ //adding the custom actionbar
            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            getSupportActionBar().setCustomView(R.layout.actionbar);
        }

        TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
        TextView txtSubTitle = (TextView) findViewById(R.id.txtSubTitle);
        // Puts the app name in the title and the checklist subtitle under it.
        txtTitle.setText(R.string.app_name);
        txtSubTitle.setText(R.string.subtitle_checklist);

        setContentView(R.layout.activity_checklist);
        // The preferences and the editor are final so the anonymous listeners can capture them;
        // boxes 2 to 16 all reuse this one editor.
        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        final SharedPreferences.Editor editor = sharedPreferences.edit();

        final CheckBox checkBox1 = (CheckBox) findViewById(R.id.checkBox1);
        // The saved state is restored before the listener is attached, so the restore does not
        // trigger a write back to preferences.
        checkBox1.setChecked(sharedPreferences.getBoolean("checkBox1",false));
        checkBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unlike the other boxes, this listener makes a fresh editor on each change
                // instead of reusing the shared one.
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // apply() saves in the background without blocking the UI thread; ticking box 1
                // stores checkBox1=true, and the next onCreate restores it as checked.
                editor.putBoolean("checkBox1",checkBox1.isChecked()).apply();
            }
        });

        // Each later block repeats the same pattern with its own key; key and view must share a
        // number, or a tick would be restored onto the wrong box.
        final CheckBox checkBox2 = (CheckBox) findViewById(R.id.checkBox2);
        checkBox2.setChecked(sharedPreferences.getBoolean("checkBox2",false));
        checkBox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Writes through the shared editor; apply() also saves any other puts still
                // pending on that editor.
                editor.putBoolean("checkBox2",checkBox2.isChecked()).apply();
            }
        });

        final CheckBox checkBox3 = (CheckBox) findViewById(R.id.checkBox3);
        checkBox3.setChecked(sharedPreferences.getBoolean("checkBox3",false));
        checkBox3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                editor.putBoolean("checkBox3",checkBox3.isChecked()).apply();
            }
        });


        // A missing key defaults to false, so a new box starts unticked until the user first
        // changes it.
        final CheckBox checkBox4 = (CheckBox) findViewById(R.id.checkBox4);
        checkBox4.setChecked(sharedPreferences.getBoolean("checkBox4",false));
        checkBox4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                editor.putBoolean("checkBox4",checkBox4.isChecked()).apply();
            }
        });


        final CheckBox checkBox5 = (CheckBox) findViewById(R.id.checkBox5);
        checkBox5.setChecked(sharedPreferences.getBoolean("checkBox5",false));
        checkBox5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                editor.putBoolean("checkBox5",checkBox5.isChecked()).apply();
            }
        });


        final CheckBox checkBox6 = (CheckBox) findViewById(R.id.checkBox6);
        checkBox6.setChecked(sharedPreferences.getBoolean("checkBox6",false));
        checkBox6.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                editor.putBoolean("checkBox6",checkBox6.isChecked()).apply();
            }
        });


        // The isChecked argument and checkBox7.isChecked() hold the same value here, so either
        // could be stored.
        final CheckBox checkBox7 = (CheckBox) findViewById(R.id.checkBox7);
        checkBox7.setChecked(sharedPreferences.getBoolean("checkBox7",false));
        checkBox7.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                editor.putBoolean("checkBox7",checkBox7.isChecked()).apply();
            }
        });


        final CheckBox checkBox8 = (CheckBox) findViewById(R.id.checkBox8);
        checkBox8.setChecked(sharedPreferences.getBoolean("checkBox8",false));
        checkBox8.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                editor.putBoolean("checkBox8",checkBox8.isChecked()).apply();
            }
        });


        final CheckBox checkBox9 = (CheckBox) findViewById(R.id.checkBox9);
        checkBox9.setChecked(sharedPreferences.getBoolean("checkBox9",false));
        checkBox9.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                editor.putBoolean("checkBox9",checkBox9.isChecked()).apply();
            }
        });


        // Keys are plain strings, so "checkBox10" is separate from "checkBox1"; no prefix clash
        // occurs.
        final CheckBox checkBox10 = (CheckBox) findViewById(R.id.checkBox10);
        checkBox10.setChecked(sharedPreferences.getBoolean("checkBox10",false));
        checkBox10.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                editor.putBoolean("checkBox10",checkBox10.isChecked()).apply();
            }
        });


        final CheckBox checkBox11 = (CheckBox) findViewById(R.id.checkBox11);
        checkBox11.setChecked(sharedPreferences.getBoolean("checkBox11",false));
        checkBox11.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                editor.putBoolean("checkBox11",checkBox11.isChecked()).apply();
            }
        });


        final CheckBox checkBox12 = (CheckBox) findViewById(R.id.checkBox12);
        checkBox12.setChecked(sharedPreferences.getBoolean("checkBox12",false));
        checkBox12.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                editor.putBoolean("checkBox12",checkBox12.isChecked()).apply();
            }
        });


        // This listener, like the others, fires only on a real state change, so tapping writes
        // once per toggle.
        final CheckBox checkBox13 = (CheckBox) findViewById(R.id.checkBox13);
        checkBox13.setChecked(sharedPreferences.getBoolean("checkBox13",false));
        checkBox13.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                editor.putBoolean("checkBox13",checkBox13.isChecked()).apply();
            }
        });


        final CheckBox checkBox14 = (CheckBox) findViewById(R.id.checkBox14);
        checkBox14.setChecked(sharedPreferences.getBoolean("checkBox14",false));
        checkBox14.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                editor.putBoolean("checkBox14",checkBox14.isChecked()).apply();
            }
        });


        final CheckBox checkBox15 = (CheckBox) findViewById(R.id.checkBox15);
        checkBox15.setChecked(sharedPreferences.getBoolean("checkBox15",false));
        checkBox15.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                editor.putBoolean("checkBox15",checkBox15.isChecked()).apply();
            }
        });


        // Last box; adding a seventeenth needs its own view id, key and block like this one.
        final CheckBox checkBox16 = (CheckBox) findViewById(R.id.checkBox16);
        checkBox16.setChecked(sharedPreferences.getBoolean("checkBox16",false));
        checkBox16.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                editor.putBoolean("checkBox16",checkBox16.isChecked()).apply();
            }
        });



    }

    /**
     * Inflates the shared main menu; returning true makes it shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * Starts the chosen screen, or toasts the version string; unknown ids fall through to default.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle item selection
        switch (item.getItemId()) {
            case R.id.menu_help:
                Intent help = new Intent(this, menu_help.class);
                startActivity(help);
                break;
            case R.id.menu_info:
                Intent info = new Intent(this, menu_info.class);
                startActivity(info);
                break;
            // This entry points at this same activity and starts another copy of it, which reads
            // the same saved ticks.
            case R.id.menu_checklist:
                Intent checklist = new Intent(this, menu_checklist.class);
                startActivity(checklist);
                break;
            case R.id.menu_about:
                // LENGTH_LONG keeps the version text on screen longer than a short toast.
                Toast.makeText(this, getString(R.string.version), Toast.LENGTH_LONG).show();
                break;
            default:
                break;
        }
        // Returns true for every item, default included, so no item reaches the superclass
        // handler.
        return true;
    }
}
