/*
 * Shows the saved favourites. Video ids are read from the local favorite table, newest update
 * first, and sent as one comma-joined string to the favourites API in a background task. The
 * returned contents fill the list that the adapter shares with this activity. Tapping an item
 * opens the player with that content as JSON. The delete button removes the adapter's selected
 * rows from the table and reloads. The database handle opened in onCreate serves both the delete
 * clicks and the background query.
 */
package com.lordaren.video;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.lordaren.video.adapter.MyFavListAdapter;
import com.lordaren.video.connector.MyFav_API;
import com.lordaren.video.object.ObjVodContent;
import com.lordaren.video.object.ObjVodList;
import com.lordaren.video.utils.DBHelper;
import com.lordaren.video.utils.Utils;

import java.util.ArrayList;

public class MyFavList extends AppCompatActivity {
    private SQLiteDatabase db;
    private RecyclerView history_list;
    private MyFavListAdapter mAdapter;
    private DBHelper mDBHelper;
    private SharedPreferences mPref;
    /**
     * The adapter gets this list by reference, so it is only cleared and refilled in place, and
     * positions reported by the adapter index into it.
     */
    private ArrayList<ObjVodContent> mVideos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myfav_list);
        Bundle bundle = new Bundle();
        // The transaction id joins the install id, the stored key and the current time in seconds
        // with dashes, e.g. uuid "u", empty key and 1000 s give "u--1000".
        bundle.putString(FirebaseAnalytics.Param.TRANSACTION_ID, MyApplication.getUUID() + "-" + MyApplication.getKEY() + "-" + (System.currentTimeMillis() / 1000));
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "OpenBookmark");
        FirebaseAnalytics.getInstance(this).logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        this.mPref = PreferenceManager.getDefaultSharedPreferences(this);
        this.mDBHelper = new DBHelper(this);
        // Writable because the delete button runs DELETE statements on this handle.
        this.db = this.mDBHelper.getWritableDatabase();
        Glide.with(this).load(R.mipmap.bg_main).centerCrop().into((ImageView) findViewById(R.id.main_bg));
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyFavList.this.finish();
            }
        });
        this.history_list = findViewById(R.id.history_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        layoutManager.scrollToPosition(0);
        this.history_list.setLayoutManager(layoutManager);
        this.mAdapter = new MyFavListAdapter(this, this.mVideos);
        this.history_list.setAdapter(this.mAdapter);
        this.mAdapter.setOnItemClickedListener(new MyFavListAdapter.OnItemClickedListener() {
            @Override
            public boolean onItemClickedListener(int position) {
                Intent mIntent = new Intent(MyFavList.this, VodPlayer.class);
                // The whole content object is passed as JSON, not just its id.
                mIntent.putExtra(VodPlayer.EXT_VOD_OBJECT, new Gson().toJson(MyFavList.this.mVideos.get(position)));
                MyFavList.this.startActivity(mIntent);
                return false;
            }
        });
        findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<Integer> temp = MyFavList.this.mAdapter.getSelected();
                // Each selected position is looked up in mVideos before the reload below replaces
                // the list, so the deleted ids match what was on screen.
                for (int i = 0; i < temp.size(); i++) {
                    MyFavList.this.db.execSQL("DELETE FROM favorite WHERE video_id=?", new Object[]{String.valueOf(MyFavList.this.mVideos.get(temp.get(i)).id)});
                }
                MyFavList.this.mAdapter.clearSelected();
                // Reloads from the table so the deleted entries drop out of the list.
                new GetVideos().executeOnExecutor(Utils.TASK_EXECUTOR);
            }
        });
        new GetVideos().executeOnExecutor(Utils.TASK_EXECUTOR);
    }

    public void modeDelete() {
        findViewById(R.id.delete).setVisibility(View.VISIBLE);
    }

    public void modeNormal() {
        findViewById(R.id.delete).setVisibility(View.GONE);
    }

    private class GetVideos extends AsyncTask<Integer, Integer, ObjVodList> {
        @Override
        protected ObjVodList doInBackground(Integer... integers) {
            String vids = "";
            // Sorting by dtm_update descending puts the most recently updated favourite first in
            // the id string.
            Cursor cursor = MyFavList.this.db.query("favorite", new String[]{"video_id"}, null, null, null, null, "dtm_update DESC");
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    // Each id gets a leading comma, so ids 7 and 3 give ",7,3"; an empty table
                    // leaves the string empty.
                    vids = vids + "," + cursor.getString(0);
                }
            }
            cursor.close();
            MyFav_API mAPI = new MyFav_API();
            // The result can be null, and onPostExecute handles that case.
            return mAPI.getVideoList(MyFavList.this, vids);
        }

        @Override
        protected void onPostExecute(ObjVodList myfav) {
            // The adapter's list changes on the main thread only, with the notify below.
            // Cleared even when the request returns null, so a failed fetch ends in the
            // empty-state view.
            MyFavList.this.mVideos.clear();
            if (myfav != null) {
                MyFavList.this.mVideos.addAll(myfav.content);
            }
            MyFavList.this.mAdapter.notifyDataSetChanged();
            if (MyFavList.this.mVideos.size() == 0) {
                MyFavList.this.findViewById(R.id.no_details).setVisibility(View.VISIBLE);
            } else {
                MyFavList.this.findViewById(R.id.no_details).setVisibility(View.GONE);
            }
        }
    }
}
