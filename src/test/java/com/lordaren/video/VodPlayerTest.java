package com.lordaren.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordaren.video.adapter.VodListAdapter;
import com.lordaren.video.utils.DBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class VodPlayerTest extends PlayerTestBase {
    private static final String MANIFEST = "https://api.vodstream.example:8443/p/102/sp/10200/playManifest/entryId/%s/flavorIds/0_081k6nbe,0_sqbuzy24,0_n3cvpvzc/format/applehttp/protocol/https/video.m3u8";

    @Test
    public void aThumbnailPlaysTheFirstChapterAndTheStripSwitchesChapters() {
        VodList vod = Robolectric.setupActivity(VodList.class);
        RecyclerView grid = firstCategory(vod);
        ((VodListAdapter.ViewHolder) grid.findViewHolderForAdapterPosition(0)).img_1.performClick();
        VodPlayer player = Robolectric.buildActivity(VodPlayer.class, shadowOf(vod).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("心靈講座", ((TextView) player.findViewById(R.id.txt_title)).getText().toString());
        assertEquals("每週一講，談生活與信念。", ((TextView) player.findViewById(R.id.txt_desc)).getText().toString());
        assertEquals("prepare 0_lec101a Vod hls " + String.format(MANIFEST, "0_lec101a"), logs("Player").get(0));
        assertTrue(player(player).isPlaying());

        RecyclerView chapters = player.findViewById(R.id.chapter_list);
        assertEquals(View.VISIBLE, chapters.getVisibility());
        layout(player);
        assertEquals(3, chapters.getAdapter().getItemCount());
        // The strip labels chapters from 1, so adapter position 1 shows "2".
        assertEquals("2", ((TextView) chapters.findViewHolderForAdapterPosition(1).itemView).getText().toString());
        chapters.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        layout(player);
        // The second prepare line comes from the chapter tap, which loads 0_lec101b.
        assertEquals("prepare 0_lec101b Vod hls " + String.format(MANIFEST, "0_lec101b"), logs("Player").get(1));
        assertTrue(player(player).isPlaying());
        assertTrue(chapters.findViewHolderForAdapterPosition(1).itemView.isSelected());
        assertFalse(chapters.findViewHolderForAdapterPosition(0).itemView.isSelected());
        settle();
    }

    @Test
    public void theHeartAddsAndRemovesTheFavourite() {
        VodPlayer player = openVod().get();
        ImageView heart = player.findViewById(R.id.btn_fav);
        assertEquals(R.mipmap.myfav_off, shadowOf(heart.getDrawable()).getCreatedFromResId());
        heart.performClick();
        assertEquals(R.mipmap.myfav_on, shadowOf(heart.getDrawable()).getCreatedFromResId());
        // The favourite is stored under the video id "101", while history rows use chapter entry
        // ids such as 0_lec101a.
        assertEquals(1, count("SELECT * FROM favorite WHERE video_id=?", "101"));

        // A fresh activity must read the stored row, so its heart starts on.
        VodPlayer again = openVod().get();
        ImageView stored = again.findViewById(R.id.btn_fav);
        assertEquals(R.mipmap.myfav_on, shadowOf(stored.getDrawable()).getCreatedFromResId());
        stored.performClick();
        assertEquals(R.mipmap.myfav_off, shadowOf(stored.getDrawable()).getCreatedFromResId());
        assertEquals(0, count("SELECT * FROM favorite"));
        settle();
    }

    @Test
    public void pausingStoresTheChapterPositionAndTimeOneRowAChapter() {
        ActivityController<VodPlayer> controller = openVod();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        controller.pause();
        Cursor row = db().rawQuery("SELECT video_id, last_time, dtm_update FROM history", null);
        assertTrue(row.moveToFirst());
        assertEquals("0_lec101a", row.getString(0));
        // last_time is in milliseconds; the upper bound leaves room for time that passes outside
        // the three idled seconds.
        assertTrue(row.getLong(1) >= 3000 && row.getLong(1) < 4000);
        assertTrue(Math.abs(System.currentTimeMillis() - row.getLong(2)) < 60000);
        row.close();

        controller.resume();
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause();
        // Pausing again on the same chapter still leaves one row.
        assertEquals(1, count("SELECT * FROM history"));
        controller.resume();
        RecyclerView chapters = controller.get().findViewById(R.id.chapter_list);
        layout(controller.get());
        chapters.findViewHolderForAdapterPosition(2).itemView.performClick();
        controller.pause();
        // After the tap on the third chapter, the pause adds a row for 0_lec101c next to the first
        // chapter's row.
        assertEquals(2, count("SELECT * FROM history"));
        assertEquals(1, count("SELECT * FROM history WHERE video_id=?", "0_lec101c"));
        settle();
    }

    /**
     * Opened on first use and reused by every count call; JUnit builds a new test instance for
     * each test, so each test opens its own.
     */
    private SQLiteDatabase db;

    private SQLiteDatabase db() {
        if (db == null) {
            db = new DBHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
        }
        return db;
    }

    /**
     * Gives the number of rows the query returns; args fill the ? placeholders in order, and with
     * no args the SQL must have none.
     */
    private int count(String sql, String... args) {
        Cursor cursor = db().rawQuery(sql, args);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }
}
