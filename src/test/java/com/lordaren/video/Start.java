/*
 * Starts the API server, then launches MainActivity under Robolectric and idles the main looper.
 * It prints the text of each visible, non-empty TextView in the view tree. It then draws the decor
 * view at 1080x1920 into a PNG, written to the screenshot system property or target/start.png. The
 * server is stopped in finally even when launching or writing fails.
 */
package com.lordaren.video;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;

import videoapi.ApiServer;

/**
 * Starts the app in its host, not a test: the API stand-in, then the launcher under Robolectric.
 * Prints what the screen shows and saves a screenshot (-Dscreenshot=FILE, target/start.png by
 * default). Run by the README's start command: mvn test -Dtest=Start.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        ApiServer api = ApiServer.start();
        try {
            Activity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Idling lets main-thread work posted during setup run before the screen is read.
            shadowOf(Looper.getMainLooper()).idle();
            View root = launcher.getWindow().getDecorView();
            System.out.println("== " + launcher.getString(R.string.app_name) + " ==");
            print(root);
            // An exact measure and a layout to the same bounds give the decor view a 1080x1920
            // size; without them it could draw nothing.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            String file = System.getProperty("screenshot", "target/start.png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so the quality argument of 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + file);
        } finally {
            api.stop();
        }
    }

    /**
     * Walks the tree depth first in child order. A view that is not VISIBLE returns at once, so
     * none of its children are printed either.
     */
    static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
