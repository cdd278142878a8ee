package com.lordaren.video;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import com.lordaren.video.utils.Utils;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import videoapi.ApiServer;

/**
 * Runs the API stand-in for a test class, and waits for the app's background work.
 */
abstract class AppTestBase {
    static ApiServer api;

    @BeforeClass
    public static void startApi() throws IOException {
        api = ApiServer.start();
    }

    @AfterClass
    public static void stopApi() {
        api.stop();
    }

    /** Runs the body with the server down: the proxy points at a port where nothing listens. */
    static void withServerDown(Runnable body) throws IOException {
        String port = System.getProperty("http.proxyPort");
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        try {
            body.run();
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }

    /** Runs the main looper until the condition holds: AsyncTasks and images load on other threads. */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until the app's AsyncTasks have finished and their results reached the screen. */
    static void settle() {
        ThreadPoolExecutor executor = (ThreadPoolExecutor) Utils.TASK_EXECUTOR;
        // Twice in a row, since a task handed to a thread counts as active only once it runs.
        for (int quiet = 0; quiet < 2; quiet++) {
            waitFor(() -> executor.getActiveCount() == 0);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            if (executor.getActiveCount() != 0) {
                quiet = -1;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until VodList's first category shows its rows, and returns that list laid out. */
    static RecyclerView firstCategory(VodList vod) {
        waitFor(() -> {
            RecyclerView grid = vod.findViewById(R.id.vod_list);
            return grid != null && grid.getAdapter().getItemCount() > 0;
        });
        layout(vod);
        return vod.findViewById(R.id.vod_list);
    }

    /** Lays the screen out at 1080x1920, so that its lists bind all their rows. */
    static void layout(Activity activity) {
        layout(activity, 1920);
    }

    static void layout(Activity activity, int height) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, height);
    }
}
