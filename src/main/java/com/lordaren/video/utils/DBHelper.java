/*
 * Opens the app's SQLite database at schema version 2. It holds a watch-history table keyed by
 * text video id and a favorites table keyed by integer video id.
 */
package com.lordaren.video.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
	private final static String DATABASE_NAME = "CGTV.db";
	private final static int DATABASE_VERSION = 2;

	public DBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	private static final String SQL_CREATE_HISTORY = "CREATE TABLE history ("
			+ "video_id TEXT PRIMARY KEY," + "last_time INTEGER,"
			+ "dtm_update INTEGER);";

	private static final String SQL_CREATE_MYFAV = "CREATE TABLE favorite ("
			+ "video_id INTEGER PRIMARY KEY," + "dtm_update INTEGER);";

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(SQL_CREATE_HISTORY);
		db.execSQL(SQL_CREATE_MYFAV);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Version 1 databases already hold history, so only favorites is added; SQLiteOpenHelper
		// runs this once when the stored version is lower.
		if (oldVersion <= 1)
			db.execSQL(SQL_CREATE_MYFAV);
	}

}
