/*
 * Opens the VOD list screen. The categories must become tabs, and the first category's contents
 * must be laid out in rows of three thumbnails. The last, partial row uses a different view type
 * and has no click listener on its empty places. A tap on a thumbnail opens VodPlayer with that
 * content. Leaving the screen before the queued loads run must let them finish afterwards without
 * error. With the server down, the screen toasts error_api_network and finishes.
 */
package com.lordaren.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;

import com.lordaren.video.adapter.VodListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VodListTest extends AppTestBase {

    @Test
    public void categoriesBecomeTabsAndContentsRowsOfThree() {
        VodList vod = Robolectric.setupActivity(VodList.class);
        TabLayout tabs = vod.findViewById(R.id.tabHost);
        // The tabs appear only after the categories load asynchronously.
        waitFor(() -> tabs.getTabCount() == 3);
        assertEquals("講座", tabs.getTabAt(0).getText().toString());
        assertEquals("兒童", tabs.getTabAt(2).getText().toString());

        RecyclerView list = firstCategory(vod);
        // Four contents at three per row round up to 2 rows.
        assertEquals(2, list.getAdapter().getItemCount());
        VodListAdapter.ViewHolder first = (VodListAdapter.ViewHolder) list.findViewHolderForAdapterPosition(0);
        VodListAdapter.ViewHolder second = (VodListAdapter.ViewHolder) list.findViewHolderForAdapterPosition(1);
        assertNotEquals(first.getItemViewType(), second.getItemViewType());
        // Four contents: a full row, then one thumbnail and two empty places.
        assertTrue(first.img_3.hasOnClickListeners());
        assertTrue(second.img_1.hasOnClickListeners());
        assertFalse(second.img_2.hasOnClickListeners());

        second.img_1.performClick();
        // The second row's first thumbnail is the fourth content.
        assertTrue(shadowOf(vod).getNextStartedActivity().getStringExtra(VodPlayer.EXT_VOD_OBJECT).contains("健康講座"));
        settle();
    }

    @Test
    public void leavingBeforeTheListLoads() {
        // The AsyncTasks wait in a queue: the categories load, then the first page's titles start
        // loading only once the screen is gone.
        List<Runnable> tasks = new ArrayList<>();
        // Replaces the AsyncTask executor, so tasks collect in the list and run only when the test
        // runs them, in order.
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        ActivityController<VodList> controller = Robolectric.buildActivity(VodList.class).setup();
        // Runs the categories load, whose result on the main thread queues the next task, which is
        // awaited.
        tasks.remove(0).run();
        waitFor(() -> !tasks.isEmpty());
        // The screen is destroyed before the remaining tasks run. The loop also runs any tasks
        // those tasks add.
        controller.pause().stop().destroy();
        while (!tasks.isEmpty()) {
            tasks.remove(0).run();
        }
        // Delivers the tasks' main-thread results to the destroyed screen; the test passes if
        // nothing throws.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void withTheServerDownItToastsAndCloses() throws IOException {
        withServerDown(() -> {
            VodList vod = Robolectric.setupActivity(VodList.class);
            // The screen finishes itself after the network error.
            waitFor(vod::isFinishing);
            assertEquals(vod.getString(R.string.error_api_network), ShadowToast.getTextOfLatestToast());
        });
    }
}
