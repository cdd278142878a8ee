/*
 * Inserts three favourites straight into the favorite table through DBHelper, then opens the
 * favourites screen. The list must be ordered by dtm_update, newest first. A tap opens VodPlayer
 * with the item's JSON. A long press starts a selection and shows the delete button, which removes
 * the selected rows and hides again. Deleting every row shows the no_details view.
 */
package com.lordaren.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lordaren.video.adapter.MyFavListAdapter;
import com.lordaren.video.utils.DBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyFavListTest extends AppTestBase {

    @Test
    public void listsNewestFirstAndDeletesTheSelected() {
        SQLiteDatabase db = new DBHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        // The times 1000, 3000 and 2000 are inserted out of order, so the expected order 201, 102,
        // 101 can only come from sorting by dtm_update.
        addFavourite(db, 101, 1000);
        addFavourite(db, 201, 3000);
        addFavourite(db, 102, 2000);
        MyFavList fav = Robolectric.setupActivity(MyFavList.class);
        RecyclerView list = fav.findViewById(R.id.history_list);
        settle();
        assertEquals(3, list.getAdapter().getItemCount());
        layout(fav);
        assertEquals("聖樂音樂會", name(list, 0));
        assertEquals("家庭講座", name(list, 1));
        assertEquals("心靈講座", name(list, 2));

        // Position 0 is the newest favourite, id 201.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(shadowOf(fav).getNextStartedActivity().getStringExtra(VodPlayer.EXT_VOD_OBJECT).contains("聖樂音樂會"));

        // The long press selects row 1 (id 102). Deleting it leaves 201 and 101, so the former
        // third row moves to position 1.
        list.findViewHolderForAdapterPosition(1).itemView.performLongClick();
        assertEquals(View.VISIBLE, fav.findViewById(R.id.delete).getVisibility());
        fav.findViewById(R.id.delete).performClick();
        settle();
        assertEquals(2, list.getAdapter().getItemCount());
        layout(fav);
        assertEquals("心靈講座", name(list, 1));
        assertEquals(View.GONE, fav.findViewById(R.id.delete).getVisibility());

        // While a selection is active, a plain tap on row 1 joins the selection instead of opening
        // the player, so the delete removes both remaining rows.
        list.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        fav.findViewById(R.id.delete).performClick();
        settle();
        assertEquals(View.VISIBLE, fav.findViewById(R.id.no_details).getVisibility());
        assertEquals(0, list.getAdapter().getItemCount());
    }

    /**
     * Only video_id and dtm_update are set; the screen looks up the rest of each item from the id.
     */
    private static void addFavourite(SQLiteDatabase db, int id, long time) {
        ContentValues values = new ContentValues();
        values.put("video_id", id);
        values.put("dtm_update", time);
        db.insert("favorite", null, values);
    }

    private static String name(RecyclerView list, int position) {
        return ((MyFavListAdapter.ViewHolder) list.findViewHolderForAdapterPosition(position)).txt_name.getText().toString();
    }
}
