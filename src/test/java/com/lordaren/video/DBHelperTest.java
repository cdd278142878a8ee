/*
 * Builds a version 1 database by hand with only the history table, then opens it through DBHelper.
 * It checks that the upgrade to version 2 adds a usable favorite table and keeps the existing
 * history row.
 */
package com.lordaren.video;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lordaren.video.utils.DBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {

    @Test
    public void upgradeFromVersionOneAddsTheFavoriteTable() {
        Context context = RuntimeEnvironment.getApplication();
        // The same file name that DBHelper opens, so the helper finds this database at version 1
        // and runs its upgrade.
        SQLiteDatabase old = context.openOrCreateDatabase("CGTV.db", Context.MODE_PRIVATE, null);
        old.execSQL("CREATE TABLE history (video_id TEXT PRIMARY KEY, last_time INTEGER, dtm_update INTEGER)");
        old.execSQL("INSERT INTO history VALUES (?, ?, ?)", new Object[]{"0_lec101a", 1000, 2000});
        old.setVersion(1);
        old.close();

        SQLiteDatabase db = new DBHelper(context).getWritableDatabase();
        assertEquals(2, db.getVersion());
        db.execSQL("INSERT INTO favorite VALUES (?, ?)", new Object[]{101, 3000});
        // Counts both tables in one query: the favorite row just inserted and the history row kept
        // from version 1.
        Cursor cursor = db.rawQuery("SELECT (SELECT COUNT(*) FROM favorite), (SELECT COUNT(*) FROM history)", null);
        cursor.moveToFirst();
        assertEquals(1, cursor.getInt(0));
        assertEquals(1, cursor.getInt(1));
        cursor.close();
    }
}
