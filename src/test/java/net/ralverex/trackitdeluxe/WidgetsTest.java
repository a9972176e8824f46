/*
 * Runs fourteen home screen widgets, a satellite frame widget for each number 1 to 6 and an
 * outlook widget in each region, together with each widget's update service and settings screen,
 * all resolved by name. Before each test a local HTTP server is started over a fresh temporary
 * folder and set as the JVM's HTTP proxy, so plain HTTP requests go to it instead of the named
 * host. Placing a widget starts the service, whose first run must show the info message; the
 * widget's tap then opens settings, leaving them starts the service again, and that second run
 * must either save and show the served image or show the error message. Widget and settings share
 * a preferences file keyed by the widget's content URI.
 */
package net.ralverex.trackitdeluxe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import imagehost.ImageServer;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * Each widget, run as the home screen runs it: placed, set up through its own tap intent, then
 * updated by its service against the image host stand-in.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetsTest {

    @Parameters(name = "{0}")
    public static Collection<Object[]> widgets() {
        Collection<Object[]> widgets = new ArrayList<>();
        for (String region : new String[]{"atl", "pac"}) {
            for (String n : new String[]{"1", "2", "3", "4", "5", "6", "two"}) {
                // The outlook widget fetches a PNG from the outlook folder and the numbered ones
                // fetch frame00.gif from their sat folder; the leading slash is removed again in
                // serve.
                String path = n.equals("two") ? "/storm/DROID/" + region + "/outlook/two_" + region + "_2d0.png"
                        : "/storm/DROID/" + region + "/sat" + n + "/frame00.gif";
                // Gives file names such as AtlanticSat01 for atl_widget_1 and PacificWidgetTWO for
                // pac_widget_two.
                String prefs = (region.equals("atl") ? "Atlantic" : "Pacific") + (n.equals("two") ? "WidgetTWO" : "Sat0" + n);
                widgets.add(new Object[]{region + "_widget_" + n, path, prefs});
            }
        }
        return widgets;
    }

    private final String name;
    private final String path;
    private final String prefsName;
    /**
     * Set in setUp from the widget name: provider is the named class, service its nested
     * UpdateService, and settings the same name with _cfg appended.
     */
    private Class<? extends AppWidgetProvider> provider;
    private Class<? extends Service> service;
    private Class<? extends Activity> settings;
    private Application app;
    /**
     * createWidget and getViewFor both go through this shadow of the app's widget manager.
     */
    private ShadowAppWidgetManager widgets;
    private Path root;
    private HttpServer server;

    public WidgetsTest(String name, String path, String prefsName) {
        this.name = name;
        this.path = path;
        this.prefsName = prefsName;
    }

    @Before
    public void setUp() throws Exception {
        String pkg = "net.ralverex.trackitdeluxe." + name.substring(0, 3) + ".widgets." + name;
        provider = Class.forName(pkg).asSubclass(AppWidgetProvider.class);
        service = Class.forName(pkg + "$UpdateService").asSubclass(Service.class);
        settings = Class.forName(pkg + "_cfg").asSubclass(Activity.class);
        app = RuntimeEnvironment.getApplication();
        widgets = shadowOf(AppWidgetManager.getInstance(app));
        // A fresh folder per test, so a test that serves nothing finds no image.
        root = Files.createTempDirectory("images");
        server = ImageServer.start(0, root);
        // These are JVM-wide system properties, so tearDown must clear them or later tests would
        // still send requests to a stopped server.
        System.setProperty("http.proxyHost", InetAddress.getLoopbackAddress().getHostAddress());
        // The port is read from the running server rather than fixed in advance.
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    @After
    public void tearDown() {
        server.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    @Test
    public void showsTheServedImageAndSavesItUnderItsFileName() throws Exception {
        // A 40 by 30 PNG at the widget's path; the same size must come back both from the saved
        // file and from the bitmap shown in the widget.
        serve(40, 30);
        int id = placeAndSetUp();

        SharedPreferences prefs = prefs();
        // The file name is stored under the widget's URI string plus "f", and the downloaded image
        // is expected under that name in the app's files folder.
        String file = prefs.getString(uri(id) + "f", "");
        Bitmap saved = BitmapFactory.decodeFile(new File(app.getFilesDir(), file).getPath());
        // The file name is the failure message, so a failure shows which name was looked up.
        assertNotNull(file, saved);
        assertEquals(40, saved.getWidth());
        assertEquals(30, saved.getHeight());

        View view = widgets.getViewFor(id);
        Bitmap shown = ((BitmapDrawable) ((ImageView) view.findViewById(R.id.webcam)).getDrawable()).getBitmap();
        assertEquals(40, shown.getWidth());
        assertEquals(30, shown.getHeight());
        assertTapOpensSettings(view, id);
    }

    @Test
    public void showsTheErrorMessageWhenTheHostHasNoImage() throws Exception {
        // Nothing is served in this test, so the update finds no image.
        int id = placeAndSetUp();

        String file = prefs().getString(uri(id) + "f", "");
        // Robolectric's native decodeFile leaves an empty file behind where none was, so "nothing
        // saved" reads as no bytes written.
        assertEquals(0, new File(app.getFilesDir(), file).length());
        View view = widgets.getViewFor(id);
        assertEquals(app.getString(R.string.widget_error),
                ((TextView) view.findViewById(R.id.message)).getText().toString());
        assertTapOpensSettings(view, id);
    }

    @Test
    public void settingsKeepTheFileNameAndStoreTheFrameOnOk() {
        // Widget id 7 is never placed, so only the settings screen and its preferences are
        // exercised.
        Intent open = new Intent(app, settings).setData(uri(7));
        // Leaving the screen without pressing OK must already store a file name and start the
        // update service.
        Robolectric.buildActivity(settings, open).setup().pause().stop().destroy();
        String file = prefs().getString(uri(7) + "f", "");
        // One to four digits followed by .png, such as 512.png.
        assertTrue(file, file.matches("\\d{1,4}\\.png"));
        assertEquals(service.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // Reopened with the same URI: OK must finish the screen, keep the file name chosen the
        // first time and store the image URL under the bare URI string.
        ActivityController<? extends Activity> again = Robolectric.buildActivity(settings, open).setup();
        again.get().findViewById(R.id.Button01).performClick();
        assertTrue(again.get().isFinishing());
        again.pause().stop().destroy();
        assertEquals(file, prefs().getString(uri(7) + "f", ""));
        // Only the path is compared, so the host of the stored URL is not pinned.
        assertEquals(path, Uri.parse(prefs().getString(uri(7).toString(), "")).getPath());
    }

    /** Places the widget, opens its settings from its tap intent, leaves them and runs the update. */
    private int placeAndSetUp() throws Exception {
        // createWidget shows widget_msg as the initial view and runs the provider's update, which
        // must start the service.
        int id = widgets.createWidget(provider, R.layout.widget_msg);
        assertEquals(service.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        runService();
        assertEquals(app.getString(R.string.widget_info),
                ((TextView) widgets.getViewFor(id).findViewById(R.id.message)).getText().toString());

        // Settings are built from whatever intent the widget's tap starts, just as the home screen
        // would launch them.
        widgets.getViewFor(id).findViewById(R.id.widget).performClick();
        Intent tap = shadowOf(app).getNextStartedActivity();
        Robolectric.buildActivity(settings, tap).setup().pause().stop().destroy();
        assertEquals(service.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        runService();
        return id;
    }

    private void runService() throws InterruptedException {
        // The service is driven by hand, created and then given one start command with flags 0 and
        // start id 1; it must finish its work by calling stopSelf.
        Service running = Robolectric.buildService(service, new Intent(app, service)).create().startCommand(0, 1).get();
        // Polls up to 200 times at 50 ms, about ten seconds, before giving up.
        for (int i = 0; i < 200 && !shadowOf(running).isStoppedBySelf(); i++) {
            Thread.sleep(50);
        }
        assertTrue("the update thread finished", shadowOf(running).isStoppedBySelf());
    }

    private void assertTapOpensSettings(View view, int id) {
        view.findViewById(R.id.widget).performClick();
        Intent tap = shadowOf(app).getNextStartedActivity();
        assertEquals(settings.getName(), tap.getComponent().getClassName());
        // The tap must carry the widget's URI as its data, which is what the settings screen keys
        // its preferences on.
        assertEquals(uri(id), tap.getData());
    }

    private void serve(int width, int height) throws Exception {
        // Dropping the leading slash keeps the path inside root; resolving an absolute path would
        // ignore root entirely.
        File file = root.resolve(path.substring(1)).toFile();
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The preferences file that the widget and its settings screen share. */
    private SharedPreferences prefs() {
        return app.getSharedPreferences(prefsName, 0);
    }

    private static Uri uri(int id) {
        // The URI that identifies a widget id in intents and, as a string, in preference keys; for
        // id 7 it ends in /appwidgets/7.
        return Uri.parse("content://net.ralverex.trackitdeluxe/appwidgets/" + id);
    }
}
