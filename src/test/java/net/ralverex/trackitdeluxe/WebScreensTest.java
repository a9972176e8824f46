/*
 * Checks eleven single-page screens against a table of title string, subtitle string and page URL.
 * One test sets each screen up and compares the two action bar texts and the URL its WebView
 * loaded. The other fires the WebView client's error callback and expects a bundled error asset
 * whose name follows the "lang" preference: the plain name while it is unset, and the _es variant
 * after it is set to es and the screen is created again.
 */
package net.ralverex.trackitdeluxe;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Collection;

import net.ralverex.trackitdeluxe.atl.atl_active;
import net.ralverex.trackitdeluxe.atl.atl_active_es;
import net.ralverex.trackitdeluxe.atl.atl_discuss;
import net.ralverex.trackitdeluxe.atl.atl_outlook;
import net.ralverex.trackitdeluxe.misc.menu_help;
import net.ralverex.trackitdeluxe.misc.menu_info;
import net.ralverex.trackitdeluxe.misc.sat_goes_about;
import net.ralverex.trackitdeluxe.pac.pac_active;
import net.ralverex.trackitdeluxe.pac.pac_central;
import net.ralverex.trackitdeluxe.pac.pac_discuss;
import net.ralverex.trackitdeluxe.pac.pac_outlook;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The screens that show one web page under the custom action bar. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class WebScreensTest {

    /**
     * Base URL for eight of the rows; OUTLOOK serves the two outlook pages, and sat_goes_about's
     * page uses neither base.
     */
    private static final String APP = "http://www.app-host.example/storm/DROID/";
    private static final String OUTLOOK = "http://www.outlook-host.example/storm/DROID/";

    @Parameters(name = "{0}")
    public static Collection<Object[]> screens() {
        // Rows are screen class, title string, subtitle string and expected URL; the display name
        // is the screen class, giving one test instance per row.
        return Arrays.asList(new Object[][]{
                {pac_active.class, R.string.title_current, R.string.subtitle_pac, APP + "pac/index-pac.html"},
                {pac_central.class, R.string.title_current, R.string.subtitle_cpac, APP + "cpac/testing/index.html"},
                {pac_discuss.class, R.string.title_discuss, R.string.subtitle_pac, APP + "pac/discuss/index.html"},
                {pac_outlook.class, R.string.title_outlook, R.string.subtitle_pac, OUTLOOK + "pac/outlook/outlook-main.html"},
                {atl_active.class, R.string.title_current, R.string.subtitle_atl, APP + "atl/index-atl.html"},
                {atl_active_es.class, R.string.title_current, R.string.subtitle_atl, APP + "atl/index-atl-es.html"},
                {atl_discuss.class, R.string.title_discuss, R.string.subtitle_atl, APP + "atl/discuss/index.html"},
                {atl_outlook.class, R.string.title_outlook, R.string.subtitle_atl, OUTLOOK + "atl/outlook/outlook-main.html"},
                {menu_help.class, R.string.app_name, R.string.subtitle_help, APP + "help.html"},
                {menu_info.class, R.string.app_name, R.string.subtitle_info, APP + "info.html"},
                {sat_goes_about.class, R.string.app_name, R.string.subtitle_goes_about,
                        "http://sathost.example/storm/DROID/GOES/about.html"},
        });
    }

    private final Class<? extends Activity> screen;
    private final int title;
    private final int subtitle;
    private final String page;

    public WebScreensTest(Class<? extends Activity> screen, int title, int subtitle, String page) {
        this.screen = screen;
        this.title = title;
        this.subtitle = subtitle;
        this.page = page;
    }

    @Test
    public void showsTitlesAndLoadsPage() {
        Activity activity = Robolectric.setupActivity(screen);
        assertEquals(activity.getString(title), text(activity, R.id.txtTitle));
        assertEquals(activity.getString(subtitle), text(activity, R.id.txtSubTitle));
        assertEquals(page, shadowOf(web(activity)).getLastLoadedUrl());
    }

    @Test
    public void loadErrorShowsErrorPageInTheStoredLanguage() throws Exception {
        WebView web = web(Robolectric.setupActivity(screen));
        // The failing URL passed in is the screen's own page, as when its first load fails; the
        // error description text is not checked.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "offline", page);
        assertEquals("file:///android_asset/error_page_black.html", shadowOf(web).getLastLoadedUrl());

        // The value is committed before the second screen is set up, so it is already in place
        // whenever the screen reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString("lang", "es").commit();
        web = web(Robolectric.setupActivity(screen));
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "offline", page);
        assertEquals("file:///android_asset/error_page_black_es.html", shadowOf(web).getLastLoadedUrl());
        // Opening both assets proves that the files the screen points to exist in the app's
        // assets, since open throws if one is missing.
        RuntimeEnvironment.getApplication().getAssets().open("error_page_black.html").close();
        RuntimeEnvironment.getApplication().getAssets().open("error_page_black_es.html").close();
    }

    private static WebView web(Activity activity) {
        return (WebView) activity.findViewById(R.id.basicwebView);
    }

    private static String text(Activity activity, int id) {
        // The id must name a TextView in the screen's layout; a missing view fails with
        // NullPointerException.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
