/*
 * Drives HistoryList against the test server, with clips seeded into the history table. The first
 * test checks newest-first order and that a tap opens the player with the clip's content. It then
 * checks that a long press and the delete button remove rows until the empty message shows. The
 * second test sets pref_active_count to zero and expects a tap to show the trial-over toast
 * instead of starting a player.
 */
package com.lordaren.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lordaren.video.adapter.HistoryListAdapter;
import com.lordaren.video.utils.DBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HistoryListTest extends AppTestBase {

    @Test
    public void listsNewestFirstOpensTheContentAndDeletesTheSelected() {
        SQLiteDatabase db = new DBHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        // Times 1000 and 3000: the second clip is newer, so it is listed first.
        addClip(db, "0_lec101b", 1000);
        addClip(db, "0_mus201a", 3000);
        HistoryList history = Robolectric.setupActivity(HistoryList.class);
        RecyclerView list = history.findViewById(R.id.history_list);
        // The list loads on the task executor, so the test waits for both rows before laying out.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        layout(history);
        assertEquals("上半場", name(list, 0));
        assertEquals("第二講", name(list, 1));

        // Row 1, the older clip, is tapped. Its player intent carries a string extra that includes
        // the content's name.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(shadowOf(history).getNextStartedActivity().getStringExtra(VodPlayer.EXT_VOD_OBJECT).contains("心靈講座"));

        // A long press selects row 0, and the delete button acts on that selection.
        list.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        history.findViewById(R.id.delete).performClick();
        // Deleting reloads from the database, so the count drops only after GetVideos finishes.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        layout(history);
        assertEquals("第二講", name(list, 0));

        list.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        history.findViewById(R.id.delete).performClick();
        // With the last row gone, the empty message becomes visible.
        waitFor(() -> history.findViewById(R.id.no_details).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aTapDoesNotOpenThePlayerOnceTheTrialRefuses() {
        addClip(new DBHelper(RuntimeEnvironment.getApplication()).getWritableDatabase(), "0_kid301a", 1000);
        // This test expects the trial to refuse when pref_active_count is zero.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("pref_active_count", 0).commit();
        HistoryList history = Robolectric.setupActivity(HistoryList.class);
        RecyclerView list = history.findViewById(R.id.history_list);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        layout(history);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertNull(shadowOf(history).getNextStartedActivity());
        assertEquals(history.getString(R.string.trial_over), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Writes a row as the history table holds it: the id, last_time 0, and dtm_update, which sets
     * the list order.
     */
    private static void addClip(SQLiteDatabase db, String id, long time) {
        ContentValues values = new ContentValues();
        values.put("video_id", id);
        values.put("last_time", 0);
        values.put("dtm_update", time);
        db.insert("history", null, values);
    }

    private static String name(RecyclerView list, int position) {
        return ((HistoryListAdapter.ViewHolder) list.findViewHolderForAdapterPosition(position)).txt_name.getText().toString();
    }
}
