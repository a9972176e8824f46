/*
 * When the host asks for an update, the provider starts UpdateService, and that service walks
 * every placed instance of this widget on a background thread. For each instance it downloads one
 * satellite frame over HTTP and saves it as a PNG in app-private storage. The file name comes from
 * the preference key "instance URI + f", which atl_widget_1_cfg creates. The service then reloads
 * that file into an image layout, or shows a message layout when nothing decodes. Tapping the
 * widget opens atl_widget_1_cfg for that instance. Each run ends with the service stopping itself.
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

public class atl_widget_1 extends AppWidgetProvider
{
	public static int idw;
	
	/**
	 * The ids passed in are ignored, because the service looks up all ids itself, so one start
	 * refreshes every instance.
	 */
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds)
	{
		context.startService(new Intent(context, UpdateService.class));
	}
	
	private static final String AUTHORITY = "net.ralverex.trackitdeluxe";
	/**
	 * Must equal the name used by atl_widget_1_cfg, because both read and write the same
	 * per-instance keys in this preferences file.
	 */
	private static final String PREFS_NAME = "AtlanticSat01";
	
	public static class AppWidgets
	{
		public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/appwidgets");
	}
	
	public static class UpdateService extends Service
	{
		@Override
		public IBinder onBind(Intent intent)
		{
			// The service is only started, never bound.
			return null;
		}

		@Override
		public void onStart(Intent intent, int startId)
		{
			idw = 0;
			// onStart runs on the main thread, so the network download and file work are moved to
			// a separate thread.
			Thread updateThread = new Thread(null, task, "AtlanticSat01Update");
			updateThread.start();
		}

		private final Runnable task = new Runnable()
		{
			@Override
			public void run()
			{
				ComponentName thisWidget = new ComponentName(getApplicationContext(), atl_widget_1.class);
				AppWidgetManager manager = AppWidgetManager.getInstance(getApplicationContext());
				int[] appWidgetIds = manager.getAppWidgetIds(thisWidget);

				// With no placed instances the loop does nothing and the service simply stops.
				for (int appWidgetId : appWidgetIds)
				{
					Uri mAppWidgetUri = ContentUris.withAppendedId(AppWidgets.CONTENT_URI, appWidgetId);
					RemoteViews updateViews = buildUpdate(getApplicationContext(), mAppWidgetUri);
					manager.updateAppWidget(appWidgetId, updateViews);
				}
				// Stopping here, after every instance is updated, keeps the service from lingering
				// between update requests.
				UpdateService.this.stopSelf();
			}
		};
		
		public RemoteViews buildUpdate(Context context, Uri mAppWidgetUri)
		{
			SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
			
			String urlString = "http://www.weatherwidgets.example/storm/DROID/atl/sat1/frame00.gif";
			// Stays empty until the configuration screen has stored a file name for this instance.
			String filenameString = settings.getString(mAppWidgetUri.toString() + "f", "");
			boolean imageOk = false;
			Bitmap bitmap = null;

			String emsg = "";
			try
			{
				URL imgpath = new URL(urlString);
				HttpURLConnection urlconn = (HttpURLConnection) imgpath.openConnection();
				// A non-200 reply leaves imageOk false and adds nothing to emsg, so the previously
				// saved frame is still shown below.
				if (urlconn.getResponseCode() == HttpURLConnection.HTTP_OK)
				{
					InputStream is = urlconn.getInputStream();

					bitmap = BitmapFactory.decodeStream(is);
					is.close();
					// decodeStream yields null for data that is not a decodable image.
					imageOk = bitmap != null;
				}
				urlconn.disconnect();

			}
			catch (IOException e)
			{
				e.printStackTrace();
				emsg += " No network";
			}

			// The saved frame is overwritten only when a fresh image decoded and the instance has
			// a file name.
			if (imageOk && !filenameString.equals(""))
			{
				try
				{
					FileOutputStream out = super.openFileOutput(filenameString, MODE_PRIVATE);
					// PNG is lossless, so the quality argument 100 has no effect.
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
					out.flush();
					out.close();
				}
				catch (Exception e)
				{
					e.printStackTrace();
					emsg += " No save";
				}
			}
			// Reading back from disk, not reusing the downloaded bitmap, means a failed download
			// still shows the last saved frame. For example, if the network is down but a saved
			// frame file exists, that older frame is displayed.
			bitmap = BitmapFactory.decodeFile(getFilesDir() + "/" + filenameString);
			RemoteViews updateViews;
			if (bitmap != null)
			{
				updateViews = new RemoteViews(context.getPackageName(), R.layout.widget_img);
				updateViews.setImageViewBitmap(R.id.webcam, bitmap);
			}
			else
			{
				updateViews = new RemoteViews(context.getPackageName(), R.layout.widget_msg);
				CharSequence messageText = context.getText(R.string.widget_error);
				// An empty file name means the instance was never configured, so an info text is
				// shown instead of an error.
				if (filenameString.equals(""))
				{
					updateViews.setTextViewText(R.id.message, getString(R.string.widget_info));
				}
				else
				{
					// The error text gets the collected reasons appended, e.g. error text + " No
					// network".
					updateViews.setTextViewText(R.id.message, (messageText+emsg));
				}
			}

			// Tapping the widget opens its configuration screen
			Intent confIntent = new Intent(getApplicationContext(), atl_widget_1_cfg.class);
			confIntent.setData(mAppWidgetUri);
			// Request code and flags are 0. The intents still differ by their data URI, so each
			// instance gets its own PendingIntent with its own URI.
			PendingIntent configPendingIntent = PendingIntent.getActivity(context, 0, confIntent, 0);
			updateViews.setOnClickPendingIntent(R.id.widget, configPendingIntent);
			return updateViews;
		}
	}
}
