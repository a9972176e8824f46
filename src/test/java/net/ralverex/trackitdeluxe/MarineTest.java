/*
 * Drives the two marine menu screens and the two forecast screens they open. assertMenu picks an
 * item in each menu spinner, checks the preview image by tag and by source drawable, clicks the
 * matching button and checks which screen was started; the forecast button must also store the
 * chosen tag under the "mf" preference. assertForecast plays the other side of that handoff: it
 * writes "mf" first and only then starts the forecast screen, which must read it during setup and
 * load the matching page and subtitle.
 */
package net.ralverex.trackitdeluxe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import net.ralverex.trackitdeluxe.atl.marine.atl_maps_5;
import net.ralverex.trackitdeluxe.atl.marine.atl_maps_main;
import net.ralverex.trackitdeluxe.atl.marine.atl_marine_forecasts;
import net.ralverex.trackitdeluxe.pac.marine.pac_maps_3;
import net.ralverex.trackitdeluxe.pac.marine.pac_maps_main;
import net.ralverex.trackitdeluxe.pac.marine.pac_marine_forecasts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The marine menus (pac_maps_main, atl_maps_main) and the forecast screens they open. */
@RunWith(RobolectricTestRunner.class)
public class MarineTest {

    /**
     * The menus write the "mf" key here and the forecast screens read it, so any test that sets it
     * must commit before it starts a screen.
     */
    private final SharedPreferences prefs =
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    @Test
    public void pacificMenuOpensTheChosenForecastAndChart() {
        // In both menus the expected tag number is the spinner position plus one: position 1 gives
        // pac_mf_2 and position 2 gives pac_maps_3.
        assertMenu(pac_maps_main.class, 1, "pac_mf_2", R.drawable.pac_mf_2, pac_marine_forecasts.class,
                2, "pac_maps_3", R.drawable.pac_maps_3, pac_maps_3.class);
    }

    @Test
    public void atlanticMenuOpensTheChosenForecastAndChart() {
        assertMenu(atl_maps_main.class, 2, "atl_mf_3", R.drawable.atl_mf_3, atl_marine_forecasts.class,
                4, "atl_maps_5", R.drawable.atl_maps_5, atl_maps_5.class);
    }

    @Test
    public void eachStoredForecastLoadsItsPageAndSubtitle() {
        String pac = "http://forecast-host.example/storm/DROID/marine/";
        String atl = "http://forecasts.example/storm/DROID/marine/";
        // Each call maps one stored "mf" value to the subtitle and page the screen must show; a
        // fresh activity is set up per call, so the value is read as the screen is created.
        assertForecast(pac_marine_forecasts.class, "pac_mf_1", R.string.subtitle_pac_nwhighseas, pac + "MIAHSFEP2.html");
        assertForecast(pac_marine_forecasts.class, "pac_mf_2", R.string.subtitle_pac_sehighseas, pac + "MIAHSFEP3.html");
        assertForecast(atl_marine_forecasts.class, "atl_mf_1", R.string.subtitle_atl_highseas, atl + "MIAHSFAT2.html");
        assertForecast(atl_marine_forecasts.class, "atl_mf_2", R.string.subtitle_atl_carib, atl + "MIAOFFNT3.html");
        assertForecast(atl_marine_forecasts.class, "atl_mf_3", R.string.subtitle_atl_gulf, atl + "MIAOFFNT4.html");
    }

    @Test
    public void anUnsetOrBrokenForecastLoadsNothing() {
        // Two cases per screen: no "mf" key at all, then a value shaped like the others that none
        // of the mappings lists; in both the WebView must never have been given a URL, so the last
        // loaded URL is null.
        for (Class<? extends Activity> screen : new Class[]{pac_marine_forecasts.class, atl_marine_forecasts.class}) {
            prefs.edit().remove("mf").commit();
            assertNull(url(Robolectric.setupActivity(screen)));
            prefs.edit().putString("mf", "mf_10").commit();
            assertNull(url(Robolectric.setupActivity(screen)));
        }
    }

    /**
     * The arguments are two groups of four, first for the forecast spinner and then for the chart
     * spinner: spinner position, expected tag, expected drawable resource and the activity class
     * the button should start.
     */
    private void assertMenu(Class<? extends Activity> menu, int forecast, String forecastTag, int forecastImage,
                            Class<?> forecastScreen, int chart, String chartTag, int chartImage, Class<?> chartScreen) {
        Activity activity = Robolectric.setupActivity(menu);
        choose(activity, R.id.spinnerMF, forecast);
        ImageView image = (ImageView) activity.findViewById(R.id.imgMF);
        assertEquals(forecastTag, image.getTag());
        // getCreatedFromResId reports which drawable resource the shown image was inflated from,
        // so this checks the picture itself and not only the tag.
        assertEquals(forecastImage, shadowOf(image.getDrawable()).getCreatedFromResId());
        activity.findViewById(R.id.btnwebviewMF).performClick();
        // The forecast button must persist the tag, because the forecast screen takes its choice
        // from this preference rather than from the intent.
        assertEquals(forecastTag, prefs.getString("mf", ""));
        // getNextStartedActivity removes the recorded intent, so the chart check below sees only
        // the intent started by its own button.
        assertEquals(forecastScreen.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        choose(activity, R.id.spinnerMAPS, chart);
        image = (ImageView) activity.findViewById(R.id.imgMAPS);
        assertEquals(chartTag, image.getTag());
        assertEquals(chartImage, shadowOf(image.getDrawable()).getCreatedFromResId());
        activity.findViewById(R.id.btnwebviewMAPS).performClick();
        assertEquals(chartScreen.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private void assertForecast(Class<? extends Activity> screen, String mf, int subtitle, String page) {
        // commit writes synchronously, so the value is in place before setupActivity runs the
        // screen's creation.
        prefs.edit().putString("mf", mf).commit();
        Activity activity = Robolectric.setupActivity(screen);
        assertEquals(page, url(activity));
        assertEquals(activity.getString(subtitle), ((TextView) activity.findViewById(R.id.txtSubTitle)).getText().toString());
    }

    private static void choose(Activity activity, int spinner, int position) {
        ((Spinner) activity.findViewById(spinner)).setSelection(position);
        // setSelection posts the selection callback to the main looper; idling it runs the
        // spinner's listener, so the image has been updated before the caller looks at it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns null when the screen never called loadUrl on its WebView, which
     * anUnsetOrBrokenForecastLoadsNothing relies on.
     */
    private static String url(Activity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.basicwebView)).getLastLoadedUrl();
    }
}
