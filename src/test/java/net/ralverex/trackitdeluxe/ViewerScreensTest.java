/*
 * Runs twenty-two viewer screens, six loop viewers and five chart viewers per region, checking the
 * page each WebView loads and that a long press on it starts a chooser wrapping a send intent.
 * Each row holds a class name relative to the app package and the expected URL, and the class is
 * loaded by name inside the test.
 */
package net.ralverex.trackitdeluxe;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.Collection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The full-screen loop and chart viewers: pac/atl_noaa_1 to 6 and pac/atl_maps_1 to 5. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class ViewerScreensTest {

    /**
     * Entry n-1 names chart screen n; the name appears twice in its URL, as the folder and as the
     * file prefix followed by the region.
     */
    private static final String[] CHARTS = {"windwave", "wave24", "wave48", "surface", "sst"};

    @Parameters(name = "{0}")
    public static Collection<Object[]> screens() {
        Collection<Object[]> screens = new ArrayList<>();
        for (int n = 1; n <= 6; n++) {
            // Loop viewer n loads satN.html under its region's folder, and the two regions use
            // different hosts.
            screens.add(new Object[]{"pac.sats.pac_noaa_" + n, "http://weather.example/storm/DROID/pac/sat" + n + ".html"});
            screens.add(new Object[]{"atl.sats.atl_noaa_" + n, "http://sathost.example/storm/DROID/atl/sat" + n + ".html"});
        }
        for (int n = 1; n <= 5; n++) {
            String chart = CHARTS[n - 1];
            // For pac_maps_4 this gives a URL ending in pac/surface/surfacepac.html.
            screens.add(new Object[]{"pac.marine.pac_maps_" + n,
                    "http://www.forecast-host.example/storm/DROID/pac/" + chart + "/" + chart + "pac.html"});
            screens.add(new Object[]{"atl.marine.atl_maps_" + n,
                    "http://www.forecasts.example/storm/DROID/atl/" + chart + "/" + chart + "atl.html"});
        }
        return screens;
    }

    private final String name;
    private final String page;

    public ViewerScreensTest(String name, String page) {
        this.name = name;
        this.page = page;
    }

    @Test
    public void loadsItsPageAndALongPressShares() throws Exception {
        // Granted so the long press goes straight to the share chooser instead of asking for the
        // permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity activity = Robolectric.setupActivity(
                Class.forName("net.ralverex.trackitdeluxe." + name).asSubclass(Activity.class));
        WebView web = (WebView) activity.findViewById(R.id.basicwebView);
        assertEquals(page, shadowOf(web).getLastLoadedUrl());

        shadowOf(web).getOnLongClickListener().onLongClick(web);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }
}
