/*
 * Runs twelve satellite screens, six per region, and checks the page each WebView loads, that a
 * long press on the WebView starts a chooser wrapping a send intent, and that the info button
 * opens sat_goes_about. Screens come in pairs 1-2, 3-4 and 5-6; the pair button must start the
 * partner screen and finish the current one. Classes are loaded by name, so the naming pattern
 * built in the constructor is itself under test.
 */
package net.ralverex.trackitdeluxe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.Collection;

import net.ralverex.trackitdeluxe.misc.sat_goes_about;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The paired satellite image screens (pac_goes_1 to 6, atl_goes_1 to 6). */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class SatelliteScreensTest {

    /**
     * Entry n-1 is the page name that screen n loads.
     */
    private static final String[] PAGES = {"WV-Color", "WV-BW", "IR-Color", "IR-BW", "IR-NHC", "IR-BD"};
    /**
     * Entry n-1 is the id of the button that switches screen n to its pair.
     */
    private static final int[] PAIR_BUTTONS = {R.id.black, R.id.color, R.id.black, R.id.color, R.id.bd, R.id.nhc};

    @Parameters(name = "{0}_{1}")
    public static Collection<Object[]> screens() {
        Collection<Object[]> screens = new ArrayList<>();
        for (int n = 1; n <= 6; n++) {
            // Odd numbers pair with the next number and even ones with the previous: 1 gives 2, 4
            // gives 3, 5 gives 6.
            int pair = n % 2 == 1 ? n + 1 : n - 1;
            int button = PAIR_BUTTONS[n - 1];
            // Each row holds the name prefix, screen number, partner number, button id and page
            // base; the first two form the display name, such as pac_goes_3.
            screens.add(new Object[]{"pac_goes", n, pair, button, "http://weather.example/storm/DROID/pac/GOES/"});
            screens.add(new Object[]{"atl_goes", n, pair, button, "http://sathost.example/storm/DROID/atl/GOES/"});
        }
        return screens;
    }

    private final Class<? extends Activity> screen;
    private final Class<?> paired;
    private final int pairButton;
    private final String page;

    public SatelliteScreensTest(String name, int n, int pair, int pairButton, String pages) throws Exception {
        // The first three letters of the name pick the region package: for pac_goes and n 3 this
        // loads net.ralverex.trackitdeluxe.pac.sats.pac_goes_3 and pairs it with pac_goes_4.
        String pkg = "net.ralverex.trackitdeluxe." + name.substring(0, 3) + ".sats." + name + "_";
        this.screen = Class.forName(pkg + n).asSubclass(Activity.class);
        this.paired = Class.forName(pkg + pair);
        this.pairButton = pairButton;
        this.page = pages + PAGES[n - 1] + ".html";
    }

    @Test
    public void loadsItsPageSharesOnALongPressAndSwapsForItsPair() {
        // Granted before setup so the long press goes straight to the chooser instead of to a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity activity = Robolectric.setupActivity(screen);
        WebView web = (WebView) activity.findViewById(R.id.basicwebView);
        assertEquals(page, shadowOf(web).getLastLoadedUrl());

        shadowOf(web).getOnLongClickListener().onLongClick(web);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // Only the action of the wrapped intent is checked, read from the chooser's EXTRA_INTENT.
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        activity.findViewById(R.id.info).performClick();
        assertEquals(sat_goes_about.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(pairButton).performClick();
        assertEquals(paired.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The screen finishes itself when it swaps, so the partner replaces it rather than
        // stacking on top of it.
        assertTrue(activity.isFinishing());
    }
}
