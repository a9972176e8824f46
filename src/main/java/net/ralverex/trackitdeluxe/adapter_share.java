package net.ralverex.trackitdeluxe;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shares a screenshot of the activity's window: the picture is written as a PNG to external
 * storage and handed to a chooser as an image/png ACTION_SEND.
 */
public class adapter_share {

    private final Activity activity;

    public adapter_share(Activity activity) {
        this.activity = activity;
    }

    public void shareImage() {
        View root = activity.getWindow().getDecorView().getRootView();
        // Lays the window out again first, so a share_box made visible just before this call is
        // in the picture.
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));

        File file = new File(Environment.getExternalStorageDirectory(), "storm_share.png");
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
        } catch (IOException e) {
            Log.e("Share Error: ", e.toString());
            return;
        }

        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/png");
        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        activity.startActivity(Intent.createChooser(share, activity.getString(R.string.menu_share)));
    }
}
