/*
 * Refreshes every home-screen widget of this provider with the third satellite frame. onUpdate
 * hands off to UpdateService, whose worker thread builds a content URI for each widget id, calls
 * buildUpdate, applies the views and then stops the service. buildUpdate fetches the frame, saves
 * it over the widget's private PNG when decoding succeeds, and then shows the PNG on disk, so a
 * failed download falls back to the last saved frame. The file name is kept in the "PacificSat03"
 * preferences, written by pac_widget_3_cfg under the widget URI plus "f".
 */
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
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import net.ralverex.trackitdeluxe.R;

public class pac_widget_3 extends AppWidgetProvider {

	/**
	 * Runs on the main thread, so it only starts the service; the task reads the widget ids
	 * itself.
	 */
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		// Perform the update in a service
		context.startService(new Intent(context, UpdateService.class));
	
	}

	public static class UpdateService extends Service {
		@Override
		public void onStart(Intent intent, int startId) {
			idw = 0;
			// The worker thread carries the blocking network and decode steps instead of the main
			// thread.
			Thread thread = new Thread(null, task, "PacificSat03Update");
		    thread.start();
		}

		@Override
		public IBinder onBind(Intent intent) {
			return null;
		}

		private final Runnable task = new Runnable() {
			public void run() {
				// Construct the RemoteViews object
				RemoteViews updateViews = null;

				ComponentName thisWidget = new ComponentName(
						getApplicationContext(), pac_widget_3.class);

				AppWidgetManager manager = AppWidgetManager
						.getInstance(getApplicationContext());

				// Every widget of this provider is refreshed. No widgets means no loop passes and
				// an immediate stop.
				int[] appWidgetIds = manager.getAppWidgetIds(thisWidget);

				for (int appWidgetId : appWidgetIds) {
					Uri mAppWidgetUri = ContentUris.withAppendedId(
							AppWidgets.CONTENT_URI, appWidgetId);

					updateViews = buildUpdate(getApplicationContext(),
							mAppWidgetUri);

					manager.updateAppWidget(appWidgetId, updateViews);

				}
				// Stops the service from the worker thread after all updates.
				stopSelf();

			}
		};

		public RemoteViews buildUpdate(Context context, Uri mAppWidgetUri) {
			SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
			String urlString = "http://www.stormimages.example/storm/DROID/pac/sat3/frame00.gif";
			boolean erreur = true;
			// Stays empty until pac_widget_3_cfg has stopped once for this widget.
			String f = settings.getString(mAppWidgetUri.toString() + "f", "");

			// Get the image
			Bitmap bitmap = null;

			String err = "";

			try {
				URL url = new URL(urlString);
				HttpURLConnection httpConn = (HttpURLConnection) url.openConnection();

				// Other status codes keep erreur true and add no text to err.
				if (httpConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
					InputStream input = httpConn.getInputStream();
					bitmap = BitmapFactory.decodeStream(input);
					input.close();
					// If the body is not an image, erreur stays true and no file is written.
					erreur = bitmap == null;
				}
				httpConn.disconnect();
			} catch (IOException e) {
				e.printStackTrace();
				// Appears only if the saved frame cannot be read either.
				err = err + " No network";
			}

			// Save the picture
			if (!erreur && !f.equals("")) {
				// Reached only when the download succeeded and a file name exists. The
				// private file replaces the previous frame.
				try {
					FileOutputStream fos = super.openFileOutput(f, MODE_PRIVATE);
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
					fos.flush();
					fos.close();
				} catch (Exception e) {
					e.printStackTrace();
					err = err + " No save";
				}
			}

			// Gets this frame, the last saved one after a failure, or no bitmap when f is empty
			// and the path names the directory.
			bitmap = BitmapFactory.decodeFile(getFilesDir() + "/" + f);

			RemoteViews updateViews;
			if (bitmap != null) {
				updateViews = new RemoteViews(context.getPackageName(),
						R.layout.widget_img);
				updateViews.setImageViewBitmap(R.id.webcam, bitmap);
			} else {
				// Build the message view
				updateViews = new RemoteViews(context.getPackageName(),
						R.layout.widget_msg);
				CharSequence msgerror = context.getText(R.string.widget_error);
				// An empty name means never configured, giving the info text. Otherwise the error
				// string plus suffixes is shown, e.g. " No network No save" cannot occur, since a
				// save needs a download.
				if (f.equals(""))
					updateViews.setTextViewText(R.id.message,
							getString(R.string.widget_info));
				else
					updateViews.setTextViewText(R.id.message, msgerror
							+ err);
			}

			Intent confIntent = new Intent(getApplicationContext(),
					pac_widget_3_cfg.class);
			confIntent.setData(mAppWidgetUri);
			// The data URI makes each widget's intent distinct, so request code 0 does not merge
			// their PendingIntents.
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
					confIntent, 0);
			updateViews.setOnClickPendingIntent(R.id.widget, pendingIntent);

			return updateViews;
		}

	}

	public static class AppWidgets {
		/**
		 * Base URI that widget ids are appended to.
		 */
		public static final Uri CONTENT_URI = Uri
				.parse("content://net.ralverex.trackitdeluxe/appwidgets");
	}

	private static final String AUTHORITY = "net.ralverex.trackitdeluxe";

	public static int idw = 0;

	/**
	 * Must match pac_widget_3_cfg so both sides use the same preference file.
	 */
	private static final String PREFS_NAME = "PacificSat03";

}
