/*
 * Keeps this provider's home-screen widgets showing an outlook image, falling back to the last
 * saved copy. onUpdate starts UpdateService, whose worker thread looks up every widget id of this
 * provider, builds its URI, calls buildUpdate, pushes the result, and then stops the service.
 * buildUpdate downloads the image and stores it as a PNG named by the widget's "f" key in the
 * "AtlanticWidgetTWO" preferences. It then decodes that file, and shows a message instead when the
 * file is missing. A tap opens atl_widget_two_cfg, which sets the file name and restarts the
 * service.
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
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import net.ralverex.trackitdeluxe.R;

public class atl_widget_two extends AppWidgetProvider{
	
	
	private static final String AUTHORITY ="net.ralverex.trackitdeluxe";
	private static final String PREFS_NAME = "AtlanticWidgetTWO";
	
	/**
	 * Static and set by each buildUpdate call to the same address.
	 */
	private static String urlString;
	
	private static int idw;
		
	public static class AppWidgets{
		public static final String CONTENT_TYPE ="vnd.android.cursor.dir/appwidget";
		public static final String CONTENT_ITEM_TYPE ="vnd.android.cursor.item/appwidget";
		/**
		 * The widget id is appended to this base, giving for example /appwidgets/7, which serves
		 * both as the preference key and as the configuration Intent data.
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
			// The download blocks, and Android forbids network calls on the main thread, so a
			// separate thread runs it.
			Thread thread = new Thread(null, task, "AtlTWOWidgetUpdate");
			thread.start();		
			}
		
		@Override
		public IBinder onBind(Intent intent) {
			return null;
			}				
		
		private final Runnable task = new Runnable() {
		
			public void run() {	
				// recuperer le widget manager
				ComponentName thisWidget = new ComponentName(getApplicationContext(), atl_widget_two.class);
				AppWidgetManager manager = AppWidgetManager.getInstance(getApplicationContext());			
				// The ids are fetched fresh so every placed widget of this provider is updated.
				int[] appWidgetIds = manager.getAppWidgetIds(thisWidget);
				for (int appWidgetId : appWidgetIds) {
					Uri mAppWidgetUri = ContentUris.withAppendedId(AppWidgets.CONTENT_URI, appWidgetId);
					RemoteViews updateViews = buildUpdate(getApplicationContext(), mAppWidgetUri);
					manager.updateAppWidget(appWidgetId, updateViews);
					}
			
				// The service ends once all widgets are pushed and runs again on the next start
				// request.
				UpdateService.this.stopSelf();
				}
			};
		
		public RemoteViews buildUpdate(Context context, Uri mAppWidgetUri){
			// recuperer les prefs
			SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
			// This shared static field is overwritten with the same address on every call.
			urlString = "http://www.storm-images.example/storm/DROID/atl/outlook/two_atl_2d0.png";
			// An empty file name means the widget has never been configured, so the save is
			// skipped and the display falls back to the info text.
			String filenameString = settings.getString(mAppWidgetUri.toString() + "f","");
			
			boolean imageOk=false;
			Bitmap bitmap = null;
			String error = "";
			try {
				//instantiate a new URL 
				URL url = new URL(urlString);    
				HttpURLConnection httpConn = (HttpURLConnection) url.openConnection();
				// On any status other than 200, imageOk stays false with no error text, and the
				// saved file is shown instead.
				if (httpConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
					InputStream in = httpConn.getInputStream();
					bitmap = BitmapFactory.decodeStream(in);
					// The stream is closed here once decoding is done, before the connection is
					// released.
					in.close();
					imageOk = bitmap != null;
					}
				httpConn.disconnect();
				} catch (IOException e) {
					e.printStackTrace();
					// The message text is shown only if no saved file decodes either.
					error += " No network";
					}
					
			if(imageOk){
				if (!filenameString.equals("")){
					try {
						FileOutputStream out = openFileOutput(filenameString, Context.MODE_PRIVATE);
						// PNG is lossless, so the quality value is ignored.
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
			
			// Decoding always comes from disk, so the widget shows the saved copy, which may be an
			// older one if the save failed.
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
			Intent confIntent = new Intent(getApplicationContext(), atl_widget_two_cfg.class);	
			// Setting the widget URI as data makes each widget's PendingIntent distinct, so a tap
			// opens configuration for that widget.
			confIntent.setData(mAppWidgetUri);
			final PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, confIntent, 0);
			updateViews.setOnClickPendingIntent(R.id.widget, pendingIntent ); 
			
			return updateViews;
		} //end buildupdate
	
		}// endof service 

} // END OF PROVIDER
