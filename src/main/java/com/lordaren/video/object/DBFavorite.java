/*
 * Names the SQLite favorite table and its video_id and dtm_update columns; BaseColumns adds the
 * standard _ID and _COUNT names.
 */
package com.lordaren.video.object;

import android.provider.BaseColumns;

public final class DBFavorite {

    public static abstract class FavoriteEntry implements BaseColumns {
        public static final String TABLE_NAME = "favorite";
        public static final String COLUMN_CONTENT_ID = "video_id";
        public static final String COLUMN_DATE = "dtm_update";
    }

}
