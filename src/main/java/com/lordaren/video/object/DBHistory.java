/*
 * Names the SQLite history table and its video_id, dtm_update and last_time columns; BaseColumns
 * adds the standard _ID and _COUNT names.
 */
package com.lordaren.video.object;

import android.provider.BaseColumns;

public final class DBHistory {

    public static abstract class HistoryEntry implements BaseColumns {
        public static final String TABLE_NAME = "history";
        public static final String COLUMN_VIDEO_ID = "video_id";
        public static final String COLUMN_DATE = "dtm_update";
        public static final String COLUMN_TIMER = "last_time";
    }

}
