/*
 * Configuration screen for one outlook widget, identified by the URI passed as Intent data.
 * onCreate loads the stored address and file name from the "AtlanticWidgetTWO" preferences and
 * shows the saved image as a preview. The text field is filled with a fixed address, and OK sets
 * that address and finishes. onStop saves the address, assigns a random PNG file name on first
 * configuration, and restarts atl_widget_two.UpdateService to redraw the widget.
 */
package net.ralverex.trackitdeluxe.atl.widgets;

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

public class atl_widget_two_cfg extends Activity{

	private static final String PREFS_NAME = "AtlanticWidgetTWO";
	
	private String urlString;
	private Uri mData;
		
	private ImageView imgPreview;
	private Button okButton;
	private EditText champUrl;
		
	private final View.OnClickListener listenerClick = new View.OnClickListener() {
		public void onClick(View v) {
			// OK stores the fixed address and does not read the text field.
			urlString = "http://www.storm-images.example/storm/DROID/atl/outlook/two_atl_2d0.png";
			finish();
			}
		};

	/**
	 * This is true until the widget has a file name, and onStop uses it to assign one only once.
	 */
	private boolean firstConfatl = true;
		

	@SuppressLint("SetTextI18n")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.widget_cfg_atl);
		
		mData = this.getIntent().getData();
				
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		// mData is required, because its string is the key for all of this widget's values.
		urlString = settings.getString(mData.toString(), "");
		
		String filenameString = settings.getString(mData.toString() + "f", "");
		if (!filenameString.equals("")) {
			firstConfatl = false;
			}
		
		this.champUrl = (EditText) findViewById(R.id.EditText01);
		this.imgPreview = (ImageView) findViewById(R.id.ImageView01);
				
		// With no file name yet, the path points to the files directory itself, nothing decodes,
		// and the preview stays empty.
		Bitmap bitmap = BitmapFactory.decodeFile(getFilesDir() + "/" + filenameString);		
		if (bitmap != null) { 
			this.imgPreview.setImageBitmap(bitmap);
			}
		// The field always shows the fixed address, whatever value is stored.
		this.champUrl.setText("http://www.storm-images.example/storm/DROID/atl/outlook/two_atl_2d0.png");
					
		this.setTitle (this.getTitle());
		
		//set up our OK button
		okButton = (Button) findViewById(R.id.Button01);
		okButton.setOnClickListener(listenerClick);
		
		}
	
	@Override
	protected void onStop() {
		super.onStop();

		// Enregistrer les prefs
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		SharedPreferences.Editor prefEditor = settings.edit();
		// onStop runs on any exit, so leaving without OK saves the loaded address, which is "" the
		// first time.
		prefEditor.putString(mData.toString(), urlString);		
		if(firstConfatl){
			Random randomizer = new Random(System.currentTimeMillis());
			// nextInt(9999) yields 0 to 9998, giving names such as "42.png".
			prefEditor.putString(mData.toString() + "f", String.valueOf(randomizer.nextInt(9999)) + ".png");
			// The flag is cleared so a later onStop on this instance keeps the same name.
			firstConfatl = false;
			}
		prefEditor.apply();
		// predre le context de l'appli
		Context context = getApplicationContext();
		// changer l'intent vers le service
		Intent updateIntent = new Intent(context, atl_widget_two.UpdateService.class);
		// The service reads the new preferences and redraws the widget right away.
		context.startService(updateIntent);

		}
	
	
	@Override
	public void onResume() {
		super.onResume();
	}
}
