/*
 * Checks that checklist ticks outlive the activity: one instance is clicked and then destroyed,
 * and a new instance must show the same boxes checked and all others clear.
 */
package net.ralverex.trackitdeluxe;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.CheckBox;

import java.util.Arrays;
import java.util.List;

import net.ralverex.trackitdeluxe.misc.menu_checklist;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ChecklistTest {

    @Test
    public void ticksSurviveLeavingAndReopening() {
        ActivityController<menu_checklist> first = Robolectric.buildActivity(menu_checklist.class).setup();
        // Box 2 is clicked twice, so it toggles back off, and only 1, 5 and 16 end up ticked.
        for (int box : new int[]{1, 2, 5, 16, 2}) {
            box(first.get(), box).performClick();
        }
        first.pause().stop().destroy();

        List<Integer> ticked = Arrays.asList(1, 5, 16);
        Activity again = Robolectric.setupActivity(menu_checklist.class);
        for (int box = 1; box <= 16; box++) {
            assertEquals("checkBox" + box, ticked.contains(box), box(again, box).isChecked());
        }
    }

    /**
     * Finds a box by its resource name; for example, n = 5 looks up the id named checkBox5. An
     * unknown name gives id 0, which finds no view.
     */
    private static CheckBox box(Activity activity, int n) {
        return (CheckBox) activity.findViewById(activity.getResources()
                .getIdentifier("checkBox" + n, "id", activity.getPackageName()));
    }
}
