/*
 * Keeps this provider's home-screen widgets showing one satellite image, with the last saved copy
 * as a fallback. onUpdate only starts UpdateService. The service's worker thread refreshes every
 * widget of this provider through buildUpdate and then stops the service. buildUpdate downloads
 * the image, saves it as a PNG under the widget's file name from the "AtlanticSat06" preferences,
 * and then decodes that file for display. Tapping a widget opens atl_widget_6_cfg for that widget;
 * that screen assigns the file name and starts this service again.
 */
package net.ralverex.trackitdeluxe.atl.widgets;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.IBinder;
import android.widget.RemoteViews;

import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import net.ralverex.trackitdeluxe.R;

public class atl_widget_6 extends AppWidgetProvider{

	
    private static final String PREFS_NAME = "AtlanticSat06";
	private static final String AUTHORITY ="net.ralverex.trackitdeluxe";
	
	public static int idw;

		
	public static class AppWidgets{
		/**
		 * Appending a widget id gives a per-widget URI ending in /appwidgets/42 for id 42. Its
		 * string form is the preference key, and it is also the Intent data that the configuration
		 * screen reads back.
		 */
		public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/appwidgets");
		}
		
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		// Start the update Service
		context.startService(new Intent(context, UpdateService.class));

		}
	
	public static class UpdateService extends Service {
		
		@Override
		public void onStart(Intent intent, int startId) {
			idw = 0;
			// The download blocks, and Android forbids network calls on the main thread, so the
			// work runs on a separate thread.
			Thread thread = new Thread(null, task, "AtlanticSat06Update");
			thread.start();		
			}
		
		@Override
		public IBinder onBind(Intent intent) {
			return null;
			}				
		
		private final Runnable task = new Runnable() {
		
			public void run() {	
				ComponentName thisWidget = new ComponentName(getApplicationContext(), atl_widget_6.class);
				AppWidgetManager manager = AppWidgetManager.getInstance(getApplicationContext());			
				// The ids are read fresh, so every placed instance of this provider is redrawn,
				// not only those named in the broadcast.
				int[] appWidgetIds = manager.getAppWidgetIds(thisWidget);
				for (int appWidgetId : appWidgetIds) {
					Uri mAppWidgetUri = ContentUris.withAppendedId(AppWidgets.CONTENT_URI, appWidgetId);
					RemoteViews updateViews = buildUpdate(getApplicationContext(), mAppWidgetUri);
					manager.updateAppWidget(appWidgetId, updateViews);
					}
			
				// Done
				UpdateService.this.stopSelf();
				}
			};
		
		public RemoteViews buildUpdate(Context context, Uri mAppWidgetUri){
			SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
			String urlString = "http://www.storm-images.example/storm/DROID/atl/sat6/frame00.gif";
			// The file name is stored under the widget URI plus "f". An empty value means the
			// widget was never configured, so the save below is skipped and the file decode finds
			// nothing.
			String filenameString = settings.getString(mAppWidgetUri.toString() + "f","");
			
			boolean imageOk=false;
			Bitmap bitmap = null;
			String error = "";
			try {
				//instantiate a new URL 
				URL url = new URL(urlString);    
				HttpURLConnection httpConn = (HttpURLConnection) url.openConnection();
				// A non-200 response sets no error text and leaves imageOk false, so the widget
				// falls back to the file saved earlier.
				if (httpConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
					bitmap = BitmapFactory.decodeStream(httpConn.getInputStream());
					imageOk = bitmap != null;
					}
				httpConn.disconnect();
				} catch (IOException e) {
					e.printStackTrace();
					// Error words accumulate and are shown only when no stored image can be
					// decoded either.
					error += " No network";
					}
					
			if(imageOk){
				if (!filenameString.equals("")){
					try {
						FileOutputStream out = openFileOutput(filenameString, Context.MODE_PRIVATE);
						// PNG is lossless, so the quality value of 100 has no effect.
						bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
						out.flush();
						out.close();
						}
					catch (Exception e) {
						e.printStackTrace();
						error += " No save";
						}
					}
				}
			
			// The image is always read back from disk, even right after a download, so a failed
			// save can still show an older copy.
			bitmap = BitmapFactory.decodeFile(getFilesDir() + "/" + filenameString);
	
			RemoteViews updateViews;
			if (bitmap != null){
				updateViews = new RemoteViews(context.getPackageName(), R.layout.widget_img);
				updateViews.setImageViewBitmap(R.id.webcam, bitmap);
				} 
			else {
				updateViews = new RemoteViews(context.getPackageName(), R.layout.widget_msg);
				CharSequence errorMessage = context.getText(R.string.widget_error);
				// A widget without a file name has not been set up yet, so it shows widget_info.
				if(filenameString.equals("")) {
					updateViews.setTextViewText(R.id.message, getString(R.string.widget_info));
					} 
				else {
					updateViews.setTextViewText(R.id.message, errorMessage + error);
					}
				}
			
			// The widget URI set as data makes each widget's intent distinct, so a tap opens
			// configuration for that widget.
			Intent confIntent = new Intent(getApplicationContext(), atl_widget_6_cfg.class);	
			confIntent.setData(mAppWidgetUri);
			final PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, confIntent, 0);
			updateViews.setOnClickPendingIntent(R.id.widget, pendingIntent ); 
			
			return updateViews;
		} //end buildupdate
	
		}// endof service 

}
