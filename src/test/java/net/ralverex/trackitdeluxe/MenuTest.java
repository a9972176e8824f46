/*
 * Checks the options menu shared by fourteen screens: on each one, the help, info and checklist
 * items must start their screens and the about item must toast the version string. Each screen is
 * set up fresh, and every assertion pops the next started intent, so a click that starts nothing
 * or the wrong screen fails at that item.
 */
package net.ralverex.trackitdeluxe;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import net.ralverex.trackitdeluxe.atl.atl_active;
import net.ralverex.trackitdeluxe.atl.atl_active_es;
import net.ralverex.trackitdeluxe.atl.atl_discuss;
import net.ralverex.trackitdeluxe.atl.atl_outlook;
import net.ralverex.trackitdeluxe.atl.marine.atl_maps_main;
import net.ralverex.trackitdeluxe.atl.marine.atl_marine_forecasts;
import net.ralverex.trackitdeluxe.misc.menu_checklist;
import net.ralverex.trackitdeluxe.misc.menu_help;
import net.ralverex.trackitdeluxe.misc.menu_info;
import net.ralverex.trackitdeluxe.pac.marine.pac_maps_main;
import net.ralverex.trackitdeluxe.pac.marine.pac_marine_forecasts;
import net.ralverex.trackitdeluxe.pac.pac_active;
import net.ralverex.trackitdeluxe.pac.pac_central;
import net.ralverex.trackitdeluxe.pac.pac_discuss;
import net.ralverex.trackitdeluxe.pac.pac_outlook;
import net.ralverex.trackitdeluxe.tabbed.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The options menu of every screen that has one. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    @Test
    public void helpInfoAndChecklistOpenTheirScreensAndAboutShowsTheVersion() {
        Class<?>[] screens = {MainActivity.class, pac_active.class, pac_central.class, pac_discuss.class,
                pac_outlook.class, atl_active.class, atl_active_es.class, atl_discuss.class, atl_outlook.class,
                pac_maps_main.class, atl_maps_main.class, pac_marine_forecasts.class, atl_marine_forecasts.class,
                menu_checklist.class};
        for (Class<?> screen : screens) {
            // asSubclass narrows the plain Class so setupActivity accepts it; a listed class that
            // is not an Activity throws here.
            Activity activity = Robolectric.setupActivity(screen.asSubclass(Activity.class));
            assertOpens(activity, R.id.menu_help, menu_help.class);
            assertOpens(activity, R.id.menu_info, menu_info.class);
            // menu_checklist is both a screen in the list and a target, so the checklist screen
            // must also start a new copy of itself from its own menu.
            assertOpens(activity, R.id.menu_checklist, menu_checklist.class);
            shadowOf(activity).clickMenuItem(R.id.menu_about);
            // The screen name is the failure message; because toasts are tracked across the whole
            // test, a screen that shows no toast would report the previous screen's text instead
            // of the version.
            assertEquals(screen.getName(), activity.getString(R.string.version), ShadowToast.getTextOfLatestToast());
        }
    }

    private static void assertOpens(Activity activity, int item, Class<?> screen) {
        shadowOf(activity).clickMenuItem(item);
        // The first argument names the screen the click came from, so a failure message shows
        // which menu went wrong.
        assertEquals(activity.getClass().getName(), screen.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
