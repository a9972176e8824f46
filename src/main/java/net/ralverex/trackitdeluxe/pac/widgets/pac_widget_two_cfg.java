/*
 * Configures one instance of the widget; the instance is identified by the URI in the launching
 * intent. onCreate loads the stored address and cache file name from the shared "PacificWidgetTWO"
 * preferences and previews any cached image. The OK button sets the address and finishes. onStop
 * then saves the address, creates a cache file name on first configuration, and starts
 * pac_widget_two.UpdateService so every widget refreshes.
 */
package net.ralverex.trackitdeluxe.pac.widgets;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import java.util.Random;

import net.ralverex.trackitdeluxe.R;

public class pac_widget_two_cfg extends Activity {

	private Button okButton;
	/**
	 * Comes from the launching intent's data. onCreate and onStop both call toString on it, so the
	 * activity must be started with a data URI.
	 */
	private Uri mData;
	private String urlString;
	private static final String PREFS_NAME = "PacificWidgetTWO";
	private EditText champUrl;
	private ImageView imgPreview;

	private final View.OnClickListener listenerClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// finish leads to onStop, which is where this value is actually persisted.
			urlString = "http://www.outlook-host.example/storm/DROID/pac/outlook/two_pac_2d0.png";

			finish();
		}
	};

	/**
	 * Stays true until this widget has a cache file name; onStop uses it to create one exactly
	 * once.
	 */
	private boolean firstConfpac = true;

	@SuppressLint("SetTextI18n")
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.widget_cfg_pac);

		Intent intent = getIntent();
		mData = intent.getData();

		// Restore the previous URI selection from SharedPreferences
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		urlString = settings.getString(mData.toString(), "");
		String filenameString = settings.getString(mData.toString() + "f", "");

		if (!filenameString.equals(""))
			firstConfpac = false;

		champUrl = (EditText) findViewById(R.id.EditText01);
		imgPreview = (ImageView) findViewById(R.id.ImageView01);

		// Shows the image the service cached earlier; with no readable file the preview stays
		// empty.
		Bitmap bitmap = BitmapFactory.decodeFile(getFilesDir()
				+ "/"
				+ filenameString);
		if (bitmap != null) {
			imgPreview.setImageBitmap(bitmap);
		}

		// The field is filled with the fixed address, not with the value just read from
		// preferences.
		champUrl.setText("http://www.outlook-host.example/storm/DROID/pac/outlook/two_pac_2d0.png");

		setTitle(this.getTitle());
		// Bind the action for the save button.
		okButton = (Button) findViewById(R.id.Button01);
		okButton.setOnClickListener(listenerClick);

	}

	@Override
	protected void onStop() {
		// onStop runs whenever the screen leaves the foreground, so settings are saved and the
		// widget refreshed even if OK was never pressed. In that case urlString keeps the value
		// loaded in onCreate.
		super.onStop();

		// Save the URI selection
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(mData.toString(), urlString);

		if (firstConfpac) {
			Random generator = new Random(System.currentTimeMillis());
			// nextInt(9999) yields 0 to 9998, giving names such as "4821.png" inside the app's
			// private files directory.
			String filename = String.valueOf(generator.nextInt(9999)) + ".png";
			editor.putString(mData.toString() + "f", filename);
			firstConfpac = false;
		}

		// apply updates the in-memory preferences at once and writes to disk later, so the service
		// started below already sees the new file name.
		editor.apply();

		// Update the widget
		Context context = this.getApplicationContext();
		Intent updateIntent = new Intent(context,
				pac_widget_two.UpdateService.class);
		context.startService(updateIntent);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

}
