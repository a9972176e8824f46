/*
 * Launches whatever activity the manifest declares as the launcher entry, prints the pages of its
 * ViewPager with the current one marked, and writes a PNG of the whole window. It asserts nothing,
 * so it fails only when something it does throws.
 */
package net.ralverex.trackitdeluxe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app under Robolectric the way a launcher does, prints the page titles it shows and
 * saves a picture of its window to target/start.png. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> main = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // buildActivity with the launch intent, rather than setupActivity, hands that intent to
        // the activity as its own, as a real launch would.
        Activity activity = Robolectric.buildActivity(main, launch).setup().get();

        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        // Prints lines such as "page 1 (shown): title", marking the pager's current item.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            System.out.println("page " + i + (i == pager.getCurrentItem() ? " (shown)" : "") + ": "
                    + pager.getAdapter().getPageTitle(i));
        }

        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; native graphics mode makes draw render
        // real pixels into it.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        // The path is relative to the working directory, which must already contain a target
        // folder or the stream cannot be opened.
        File file = new File("target/start.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file);
    }
}
