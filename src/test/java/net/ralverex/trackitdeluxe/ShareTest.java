/*
 * Covers the share item in pac_active's menu under both outcomes of the storage permission.
 * Without the permission, the screen must request it with request code 2 and start nothing else.
 * With it, share must start a chooser over a PNG send intent whose file has the exact pixel size
 * of the window, and share_box must be hidden. Native graphics mode lets the screenshot be really
 * drawn and encoded, so its size can be read back.
 */
package net.ralverex.trackitdeluxe;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;

import net.ralverex.trackitdeluxe.pac.pac_active;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

/** Share from the menu: the storage permission rule, then the screenshot and the chooser. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest {

    @Test
    public void withoutStoragePermissionShareAsksForItAndSharesNothing() {
        // The permission state is set on the application before the activity exists, so the menu
        // click sees it as denied.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity activity = Robolectric.setupActivity(pac_active.class);
        shadowOf(activity).clickMenuItem(R.id.menu_share);

        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The request code is pinned at 2; changing it in the screen breaks this check.
        assertEquals(2, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        // The only screen started is the system's permission dialog, not the share chooser.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
        // Nothing follows the permission dialog, so sharing did not go ahead while the request was
        // open.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void withStoragePermissionShareSendsAScreenshot() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity activity = Robolectric.setupActivity(pac_active.class);
        shadowOf(activity).clickMenuItem(R.id.menu_share);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        Uri picture = send.getParcelableExtra(Intent.EXTRA_STREAM);
        BitmapFactory.Options size = new BitmapFactory.Options();
        // Only the header is decoded, which fills outWidth and outHeight without allocating the
        // bitmap.
        size.inJustDecodeBounds = true;
        // EXTRA_STREAM must be a URI whose path is a readable local file.
        BitmapFactory.decodeFile(picture.getPath(), size);
        View window = activity.getWindow().getDecorView();
        // Compared with the decor view, so the picture must cover the whole window and not just
        // the content area.
        assertEquals(window.getWidth(), size.outWidth);
        assertEquals(window.getHeight(), size.outHeight);
        assertEquals(View.GONE, activity.findViewById(R.id.share_box).getVisibility());
    }
}
