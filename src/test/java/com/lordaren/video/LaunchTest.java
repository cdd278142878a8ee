/*
 * Checks the launcher and the application object. With the server down, it taps each launcher
 * entry and checks the target class of the started Intent. It then builds that screen from the
 * Intent, waits for its background tasks and requires the screen to be finishing or shown. It also
 * checks the channel extras of the two live-stream entries. Last, it checks that the application
 * keeps its UUID across a second onCreate while reading the stored key.
 */
package com.lordaren.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import io.fabric.sdk.android.Fabric;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends AppTestBase {

    /** With no server, every screen takes its own error path. */
    @Test
    public void launcherOpensEachScreen() throws IOException {
        withServerDown(this::openEachScreen);
    }

    private void openEachScreen() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // MainActivity sets the ListView itself as its content, so the list is the content frame's
        // only child.
        ListView list = (ListView) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
        Class<?>[] screens = {LiveStreaming.class, LiveStreaming.class, VodList.class, MyFavList.class,
                HistoryList.class, Promotion.class, LifeTMEContact.class};
        assertEquals(screens.length, list.getCount());
        for (int i = 0; i < screens.length; i++) {
            shadowOf(list).performItemClick(i);
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            // Building from the launcher's own Intent gives LiveStreaming its channel extra.
            Activity screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class), intent).setup().get();
            // settle waits for the screen's AsyncTasks and delivers their results before the
            // check.
            settle();
            // A screen that finishes itself on error counts as opened, as does one that is shown.
            assertTrue(screen.isFinishing() || screen.getWindow().getDecorView().isShown());
        }
        assertEquals(LiveStreaming.STREAM_HK, intentAt(main, list, 0).getIntExtra(LiveStreaming.EXT_STREAM_CHANNEL, 0));
        assertEquals(LiveStreaming.STREAM_US, intentAt(main, list, 1).getIntExtra(LiveStreaming.EXT_STREAM_CHANNEL, 0));
    }

    /**
     * Taps the entry again and returns the Intent it starts.
     */
    private static Intent intentAt(MainActivity main, ListView list, int position) {
        shadowOf(list).performItemClick(position);
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void applicationKeepsItsUuidReadsTheKeyAndStartsCrashReporting() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        String uuid = MyApplication.getUUID();
        assertNotEquals("", uuid);
        assertTrue(Fabric.isInitialized());

        // The key is written first, so the second onCreate reads it while the UUID stays the same.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("key", "K1").commit();
        app.onCreate();
        assertEquals(uuid, MyApplication.getUUID());
        assertEquals("K1", MyApplication.getKEY());
    }
}
