/*
 * Runs a home-screen widget that shows one fixed PNG downloaded over HTTP and cached in a private
 * file. onUpdate starts UpdateService, whose onStart launches a thread running task. task walks
 * every instance of this provider, builds a per-widget content URI, asks buildUpdate for its views
 * and pushes them to the manager, then stops the service. The cache file name is read from the
 * "PacificWidgetTWO" preferences under the widget URI plus "f"; pac_widget_two_cfg writes that
 * key. Tapping the widget reopens that activity for the same URI.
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

public class pac_widget_two extends AppWidgetProvider {
	private static final String AUTHORITY = "net.ralverex.trackitdeluxe";
	private static int idw;
	private static final String PREFS_NAME = "PacificWidgetTWO";
	/**
	 * Reassigned on every buildUpdate call, so it always holds the fixed address before the
	 * download starts.
	 */
	private static String urlString;

	/**
	 * The string form of each widget URI is the preference key prefix that this class and
	 * pac_widget_two_cfg share, for example ".../appwidgets/42" and ".../appwidgets/42f".
	 */
	public static class AppWidgets {
		public static final Uri CONTENT_URI = Uri
				.parse("content://net.ralverex.trackitdeluxe/appwidgets");
		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/appwidget";
		public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/appwidget";
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		// appWidgetIds is ignored; the service queries the manager itself and refreshes every
		// instance at once.
		context.startService(new Intent(context, UpdateService.class));
	}

	public static class UpdateService extends Service {

		@Override
		public void onStart(Intent intent, int startId) {
			idw = 0;
			// The download runs on its own thread because onStart runs on the main thread, where
			// Android rejects network access.
			Thread thread = new Thread(null, task, "PacTWOWidgetUpdate");
			thread.start();
		}

		@Override
		public IBinder onBind(Intent intent) {
			// Used only as a started service, so binding is refused.
			return null;
		}

		/**
		 * Downloads the image and saves it to the widget's cache file, then always rebuilds the
		 * view from that file. A failed download therefore still shows the last saved image. The
		 * message layout is used only when the file cannot be decoded.
		 */
		public RemoteViews buildUpdate(Context context, Uri mAppWidgetUri) {
			boolean result = false;
			RemoteViews updateViews;
			InputStream inputStream = null;
			HttpURLConnection connection;
			String errorString = "";

			SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
			urlString = "http://www.outlook-host.example/storm/DROID/pac/outlook/two_pac_2d0.png";
			String filenameString = settings
					.getString(mAppWidgetUri.toString() + "f", "");
			Bitmap bitmap = null;

			try {
				URL url = new URL(urlString);
				connection = (HttpURLConnection) url.openConnection();
				// A non-200 response leaves result false and adds nothing to errorString, so only
				// the fallback path reacts to it.
				if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
					inputStream = connection.getInputStream();
					bitmap = BitmapFactory.decodeStream(inputStream);
					inputStream.close();
					// decodeStream returns null for data it cannot decode, which also counts as a
					// failed download.
					result = bitmap != null;
				}
				connection.disconnect();
			} catch (IOException e) {
				e.printStackTrace();
				errorString = errorString + " No network";
			}

			// The image is saved only when it decoded and the config activity has already assigned
			// a file name.
			if (result && !filenameString.equals("")) {
				try {
					FileOutputStream fileOutput = openFileOutput(
							filenameString, MODE_PRIVATE);
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutput);
					fileOutput.flush();
					fileOutput.close();
				} catch (Exception e) {
					e.printStackTrace();
					errorString = errorString + " No save";
				}
			}

			// BitmapFactory.decodeFile returns null when the file is missing or unreadable, which
			// selects the message layout below.
			bitmap = BitmapFactory.decodeFile(getFilesDir()
					+ "/"
					+ filenameString);

			if (bitmap != null) {
				updateViews = new RemoteViews(context.getPackageName(),
						R.layout.widget_img);
				updateViews.setImageViewBitmap(R.id.webcam, bitmap);
			} else {
				updateViews = new RemoteViews(context.getPackageName(),
						R.layout.widget_msg);
				final CharSequence errortxt = context
						.getText(R.string.widget_error);
				// With no file name the widget has never been configured, so it shows the info
				// text. Otherwise it shows the error text followed by any " No network" or " No
				// save" notes collected above.
				if (filenameString.equals("")) {
					updateViews.setTextViewText(R.id.message,
							getString(R.string.widget_info));
				} else {
					updateViews.setTextViewText(R.id.message, errortxt + errorString);
				}
			}

			Intent confIntent = new Intent(this.getApplicationContext(),
					pac_widget_two_cfg.class);
			// The URI tells the config activity which widget's preferences to edit. It also keeps
			// each widget's PendingIntent distinct even though they all use request code 0,
			// because intent data takes part in PendingIntent matching.
			confIntent.setData(mAppWidgetUri);
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, confIntent, 0);
			updateViews.setOnClickPendingIntent(R.id.widget, pendingIntent);

			return updateViews;
		}

		private final Runnable task = new Runnable() {
			@Override
			public void run() {
				ComponentName thisWidget = new ComponentName(
						getApplicationContext(), pac_widget_two.class);
				AppWidgetManager manager = AppWidgetManager
						.getInstance(getApplicationContext());
				// Every placed instance of this provider receives its own RemoteViews built from
				// its own preference keys.
				int[] appWidgetIds = manager.getAppWidgetIds(thisWidget);
				for (int widgetId : appWidgetIds) {
					Uri appWidgetUri = ContentUris.withAppendedId(
							AppWidgets.CONTENT_URI, widgetId);
					RemoteViews updateViews = buildUpdate(
							getApplicationContext(), appWidgetUri);
					manager.updateAppWidget(widgetId, updateViews);
				}
				// Stops the service only after every widget has been updated on this thread.
				stopSelf();
			}
		};

	}

}
