/*
 * Drives MainActivity under Robolectric and checks each page by what it loads and which screens it
 * starts. page builds a fresh activity and returns the view of the wanted fragment. choose changes
 * a spinner and lets its callback run, and url reads the last URL a WebView was asked to load.
 * assertOpens clicks a view and reads the next activity that was started. The tests share only the
 * application object, whose started-activity queue assertOpens drains one intent at a time.
 */
package net.ralverex.trackitdeluxe;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.Spinner;

import net.ralverex.trackitdeluxe.atl.atl_active;
import net.ralverex.trackitdeluxe.atl.atl_active_es;
import net.ralverex.trackitdeluxe.atl.atl_discuss;
import net.ralverex.trackitdeluxe.atl.atl_outlook;
import net.ralverex.trackitdeluxe.atl.marine.atl_maps_main;
import net.ralverex.trackitdeluxe.atl.sats.atl_goes_1;
import net.ralverex.trackitdeluxe.atl.sats.atl_noaa_5;
import net.ralverex.trackitdeluxe.pac.marine.pac_maps_main;
import net.ralverex.trackitdeluxe.pac.pac_active;
import net.ralverex.trackitdeluxe.pac.pac_discuss;
import net.ralverex.trackitdeluxe.pac.pac_outlook;
import net.ralverex.trackitdeluxe.pac.sats.pac_goes_5;
import net.ralverex.trackitdeluxe.pac.sats.pac_noaa_3;
import net.ralverex.trackitdeluxe.tabbed.Fragment_LEFT;
import net.ralverex.trackitdeluxe.tabbed.Fragment_MIDDLE;
import net.ralverex.trackitdeluxe.tabbed.Fragment_RIGHT;
import net.ralverex.trackitdeluxe.tabbed.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The launcher screen and its Pacific, Home and Atlantic pages. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void launcherOpensOnHomeBetweenPacificAndAtlantic() {
        // The launch intent resolves to the activity that the manifest marks as the launcher,
        // which must be MainActivity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

        ViewPager pager = (ViewPager) Robolectric.setupActivity(MainActivity.class).findViewById(R.id.pager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("Pacific", pager.getAdapter().getPageTitle(0));
        assertEquals("Home", pager.getAdapter().getPageTitle(1));
        assertEquals("Atlantic", pager.getAdapter().getPageTitle(2));
    }

    @Test
    public void homeShowsBothOutlooksAndItsButtonsOpenThem() {
        View home = page(Fragment_MIDDLE.class);
        assertEquals("http://www.outlook-host.example/storm/DROID/pac/outlook/outlook-main.html", url(home, R.id.webPac));
        assertEquals("http://www.outlook-host.example/storm/DROID/atl/outlook/outlook-main.html", url(home, R.id.webAtl));
        assertOpens(pac_outlook.class, home, R.id.btnPAC);
        assertOpens(atl_outlook.class, home, R.id.btnATL);
    }

    @Test
    public void pacificPageLoadsTheChosenLoopAndOpensItsScreens() {
        View pacific = page(Fragment_LEFT.class);
        assertEquals("http://www.outlook-host.example/storm/DROID/pac/outlook/outlook-main.html", url(pacific, R.id.webviewMAIN));
        assertOpens(pac_outlook.class, pacific, R.id.btnwebView);

        // Spinner positions pick the loop, and after each choice the button opens the screen for
        // that loop, so each click must follow its own choose call.
        choose(pacific, R.id.spinnerNOAA, 3);
        assertEquals("http://outlook-host.example/storm/DROID/pac/sat3.html", url(pacific, R.id.webviewMAIN));
        assertOpens(pac_noaa_3.class, pacific, R.id.btnwebView);
        choose(pacific, R.id.spinnerCIMSS, 2);
        assertEquals("http://outlook-host.example/storm/DROID/pac/GOES/IR-NHC.html", url(pacific, R.id.webviewMAIN));
        assertOpens(pac_goes_5.class, pacific, R.id.btnwebView);

        assertOpens(pac_active.class, pacific, R.id.layoutCurrent);
        assertOpens(pac_maps_main.class, pacific, R.id.layoutMaps);
        assertOpens(pac_discuss.class, pacific, R.id.layoutDiscuss);
    }

    @Test
    public void atlanticPageLoadsTheChosenLoopAndOpensItsScreens() {
        View atlantic = page(Fragment_RIGHT.class);
        choose(atlantic, R.id.spinnerNOAA, 5);
        assertEquals("http://stormsite.example/storm/DROID/atl/sat5.html", url(atlantic, R.id.webviewMAIN));
        assertOpens(atl_noaa_5.class, atlantic, R.id.btnwebView);
        choose(atlantic, R.id.spinnerCIMSS, 3);
        assertEquals("http://stormsite.example/storm/DROID/atl/GOES/WV-Color.html", url(atlantic, R.id.webviewMAIN));
        assertOpens(atl_goes_1.class, atlantic, R.id.btnwebView);
        // Going back to CIMSS position 0 after a loop was chosen switches the button to the
        // outlook screen.
        choose(atlantic, R.id.spinnerCIMSS, 0);
        assertOpens(atl_outlook.class, atlantic, R.id.btnwebView);

        assertOpens(atl_active.class, atlantic, R.id.layoutCurrent);
        assertOpens(atl_maps_main.class, atlantic, R.id.layoutMaps);
        assertOpens(atl_discuss.class, atlantic, R.id.layoutDiscuss);
    }

    /**
     * The es qualifier runs the test with a Spanish default locale, so MainActivity stores es
     * under lang and the Atlantic page picks its Spanish current-storms screen.
     */
    @Test
    @Config(qualifiers = "es")
    public void aSpanishDeviceGetsTheSpanishCurrentStormsPage() {
        assertOpens(atl_active_es.class, page(Fragment_RIGHT.class), R.id.layoutCurrent);
    }

    private View page(Class<? extends Fragment> page) {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // With Home current, the pager's default margin of one page keeps both neighbours created,
        // so all three fragments can be found here.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        // Reached only when no attached fragment is of the requested class.
        throw new AssertionError(page + " is not shown");
    }

    private static void choose(View page, int spinner, int position) {
        ((Spinner) page.findViewById(spinner)).setSelection(position);
        // A spinner selection reaches its listener through the main looper, so the queue is run
        // before any URL or button is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static String url(View page, int web) {
        // Returns only the most recent URL passed to loadUrl on that WebView.
        return shadowOf((WebView) page.findViewById(web)).getLastLoadedUrl();
    }

    private void assertOpens(Class<?> screen, View page, int view) {
        page.findViewById(view).performClick();
        // getNextStartedActivity removes the intent it returns, so consecutive checks see
        // successive starts. If nothing was started it gives null, and this line fails.
        assertEquals(screen.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
