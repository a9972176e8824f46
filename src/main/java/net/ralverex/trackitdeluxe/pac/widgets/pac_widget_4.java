package net.ralverex.trackitdeluxe.pac.widgets;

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

/* 
 * Pac Sat 04 widget
 */

public class pac_widget_4 extends AppWidgetProvider {

	/**
	 * Must match PREFS_NAME in pac_widget_4_cfg, which writes the keys read here.
	 */
	private static final String PREFS_NAME = "PacificSat04";
	private static final String AUTHORITY="net.ralverex.trackitdeluxe";
	public static int idw;

	/**
	 * The ids passed in are ignored; the service finds and refreshes every placed instance.
	 */
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		context.startService(new Intent(context, UpdateService.class));
	}

	public static class UpdateService extends Service {

		private final Runnable task = new Runnable() {
			@Override
			public void run() {
				ComponentName thisWidget =new ComponentName(getApplicationContext(), pac_widget_4.class);
				AppWidgetManager manager =AppWidgetManager.getInstance(getApplicationContext());
				int[] appWidgetIds =manager.getAppWidgetIds(thisWidget);
				for (int appWidgetId : appWidgetIds) {
					Uri appWidgetUri =ContentUris.withAppendedId(AppWidgets.CONTENT_URI,appWidgetId);
					RemoteViews updateViews =buildUpdate(getApplicationContext(), appWidgetUri);
					manager.updateAppWidget(appWidgetId, updateViews);
		      	
		      	}

		      // required to stop now, or the service will remain in the background
		      stopSelf();
		     }
		 };

		 @Override
		 public void onStart(Intent intent, int startId) {
			 pac_widget_4.idw=0;
			 Thread thread = new Thread(null, task, "PacificSat04Update");
			 thread.start();
		 }

		 public RemoteViews buildUpdate(Context context, Uri mAppWidgetUri) {

			 HttpURLConnection connection=null;
			 boolean         loadOk=false;
			 String          url="";
			 String          filenameString="";
			 String          messageError="";
			 SharedPreferences settings=getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
			 url="http://www.sat-images.example/storm/DROID/pac/sat4/frame00.gif";
			 // Key is the widget URI plus "f", e.g. ".../appwidgets/7f"; it stays empty until the
			 // configuration screen has saved a name.
			 filenameString=settings.getString(mAppWidgetUri.toString()+"f","");
			 Bitmap bitmap=null;
			 // Attempt to load the image
			 try {
			     connection=(HttpURLConnection) new URL(url).openConnection();
			     // If not an HTTP error
			     if (connection.getResponseCode()==HttpURLConnection.HTTP_OK) {
			    	 // Only a 200 response is decoded; any other code leaves loadOk false and the
			    	 // saved file untouched.
			    	 bitmap=BitmapFactory.decodeStream(connection.getInputStream());
			         loadOk=bitmap!=null;
			     }
			     connection.disconnect();
			 } catch (IOException e) { 
				e.printStackTrace();
				messageError+=" No network";
			 }
			 // Store Bitmap in permanent storage
			 if (loadOk && !filenameString.equals("")) {
				 try {
					 // Writes to the app's private files directory, where decodeFile looks below.
					 FileOutputStream fOut=super.openFileOutput(filenameString, MODE_PRIVATE);
					 bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
					 fOut.flush();
					 fOut.close();
				 } catch (Exception e) {
					 // Could not write the file
					 e.printStackTrace();
					 messageError+=" No save";
				 }
			 }
			 // Load image from storage
			 // Reads the saved file rather than the download, so after a failed download the last
			 // stored image still shows. With no filename yet no image is found and the message
			 // layout is used.
			 bitmap=BitmapFactory.decodeFile(getFilesDir() + "/"+filenameString);

			 // Build the widget update
			 RemoteViews updateViews=null;
			 if (bitmap!=null) {
				 // Build an update that holds the updated bitmap
				 updateViews=new RemoteViews(context.getPackageName(),R.layout.widget_img);
				 updateViews.setImageViewBitmap(R.id.webcam,bitmap);
			 } else {
				 // a missing bitmap will display a warning
				 updateViews=new RemoteViews(context.getPackageName(),R.layout.widget_msg);
				 CharSequence message=context.getText(R.string.widget_error);
				 if (filenameString.equals(""))
					 updateViews.setTextViewText(R.id.message,getString(R.string.widget_info));
				 else
					 updateViews.setTextViewText(R.id.message,message+messageError);
			 }
			 // Link the widget to its configuration screen
			 Intent confIntent=new Intent(getApplicationContext(),pac_widget_4_cfg.class);
			 // The URI tells the configuration screen which widget to edit. Because intent data
			 // counts when PendingIntents are matched, each widget keeps its own click target.
			 confIntent.setData(mAppWidgetUri);
			 PendingIntent pendingIntent=PendingIntent.getActivity(context, 0, confIntent, 0 );
			 updateViews.setOnClickPendingIntent(R.id.widget,pendingIntent);
			 return updateViews;
		 }

    	@Override
    	public IBinder onBind(Intent intent) {
    	return null;
    	}

	}

	public static class AppWidgets {  
	public static final Uri CONTENT_URI =Uri.parse("content://"+AUTHORITY+"/appwidgets");
	}
}
