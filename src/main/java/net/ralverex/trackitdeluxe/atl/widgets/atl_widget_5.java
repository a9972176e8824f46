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

/**
 * Widget provider. The download and all drawing are done by UpdateService.
 */
public class atl_widget_5 extends AppWidgetProvider {

	/** authority used for the widget content URIs */
	private static final String AUTHORITY = "net.ralverex.trackitdeluxe";

	/** ID for SharedPreferences */
	private static final String PREFS_NAME = "AtlanticSat05";

	/** reset to 0 whenever an update starts */
	public static int idw;

	/** widget update */
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {

		// Build the intent to call the service
		Intent intent = new Intent(context,
				atl_widget_5.UpdateService.class);

		// Update the widgets via the service
		context.startService(intent);
	} // -- OnUpdate()

	/**
	 * Each widget id is appended to this URI, for example ".../appwidgets/7", and the result keys
	 * that widget's settings.
	 */
	public static class AppWidgets {

		/** Content URI */
		public static final Uri CONTENT_URI = Uri.parse("content://"
				+ AUTHORITY + "/appwidgets");

	} // -- class AppWidgets

	public static class UpdateService extends Service {

		@Override
		public void onStart(Intent intent, int start) {

			atl_widget_5.idw = 0;

			// start background services in loop in new thread
			Thread thr = new Thread(null, task, "AtlanticSat05Update");
			// The download runs on its own thread because network access is not allowed on the
			// main thread.
			thr.start();
		}

		/** updates images in separate thread */
		private final Runnable task = new Runnable() {
			@Override
			public void run() {

				// List of all appwidgets
				ComponentName thisWidget = new ComponentName(
						getApplicationContext(), atl_widget_5.class);
				AppWidgetManager appWidgetManager = AppWidgetManager
						.getInstance(getApplicationContext());
				int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
				for (int appWidgetId : appWidgetIds) {
					// Build the widget update
					Uri appWidgetUri = ContentUris.withAppendedId(
							AppWidgets.CONTENT_URI, appWidgetId);
					RemoteViews updateViews = buildUpdate(
							getApplicationContext(), appWidgetUri);

					// Push update for this widget to the home screen
					appWidgetManager.updateAppWidget(appWidgetId, updateViews);

				} // --

				// Stops the service once all widgets are pushed. With no widgets it stops at once.
				UpdateService.this.stopSelf();
			} // -- run()
		}; // -- task

		/**
		 * Downloads the image, saves it to this widget's cache file, then shows whatever that file
		 * decodes to. A failed download therefore still shows the last cached image.
		 */
		public RemoteViews buildUpdate(Context context, Uri mAppWidgetUri) {
			RemoteViews rv;
			String errorMesg = "";
			String imageUrl;

			// get settings from SharedPrefs
			SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);

			// setup original url field
			imageUrl = "http://www.sat-images.example/storm/DROID/atl/sat5/frame00.gif";

			// get cached image file name
			String fn = settings.getString(mAppWidgetUri + "f", "");

			// try to download it
			Bitmap bitmap = null;
			boolean compl = false;
			try {
				URL url = new URL(imageUrl);
				HttpURLConnection http = (HttpURLConnection) url
						.openConnection();
				int status = http.getResponseCode();
				// Any status other than 200 leaves compl false and adds no error text.
				if (status == HttpURLConnection.HTTP_OK) {
					bitmap = BitmapFactory.decodeStream(http.getInputStream());
					compl = bitmap != null;
				}
				http.disconnect();

			} catch (IOException e) {
				e.printStackTrace();
				errorMesg += " No network";
			}

			// cache image to disk for later use in widgets
			if (compl) {
				// An empty name means the widget was never configured, so nothing is saved.
				if (!fn.equals("")) {
					FileOutputStream fos;
					try {
						fos = super.openFileOutput(fn, Context.MODE_PRIVATE);
						bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
						fos.flush();
						fos.close();
					} catch (Exception e) {
						e.printStackTrace();
						errorMesg += " No save";
					}
				} // -- if
			} // -- if

			// read image from internal memory
			// The image is always read back from the cache file. An empty name or a missing file
			// makes decodeFile return null.
			bitmap = BitmapFactory
					.decodeFile(getFilesDir() + "/"
							+ fn);

			// Build the widget UI.
			if (bitmap != null) {
				rv = new RemoteViews(context.getPackageName(), R.layout.widget_img);
				rv.setImageViewBitmap(R.id.webcam, bitmap);

			} else {
				rv = new RemoteViews(context.getPackageName(), R.layout.widget_msg);
				CharSequence widgetText = context.getText(R.string.widget_error);

				if (fn.equals("")) {
					rv.setTextViewText(R.id.message, getString(R.string.widget_info));
				} else {
					rv.setTextViewText(R.id.message, widgetText + errorMesg);
				}

			} // -- if

			Intent ni = new Intent(getApplicationContext(), atl_widget_5_cfg.class);
			// The URI makes each widget's intent distinct, so a tap opens the settings of this
			// widget only.
			ni.setData(mAppWidgetUri);
			PendingIntent pi = PendingIntent.getActivity(context, 0, ni, 0);
			rv.setOnClickPendingIntent(R.id.widget, pi);

			return rv;
		} // -- buildUpdate()

		@Override
		public IBinder onBind(Intent intent) {
			return null;
		} // -- OnBind()

	} // -- class UpdateService

}
