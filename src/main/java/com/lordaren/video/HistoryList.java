/*
 * Lists the clips the user has watched, newest first, and lets the user open or delete them.
 * onCreate builds the RecyclerView over mVideos, the list the adapter shares and GetVideos
 * refills. On a pool thread, GetVideos reads video_id from the history table ordered by
 * dtm_update, joins the ids into one string and asks History_API for the clip details. On the main
 * thread it replaces mVideos and refreshes the adapter. The delete button removes the selected
 * rows from the table and then runs GetVideos again, so the screen reloads from the database
 * rather than editing mVideos in place.
 */
package com.lordaren.video;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lordaren.video.adapter.HistoryListAdapter;
import com.lordaren.video.connector.History_API;
import com.lordaren.video.object.ObjHistory;
import com.lordaren.video.object.ObjVideoClip;
import com.lordaren.video.utils.DBHelper;
import com.lordaren.video.utils.Utils;

import java.util.ArrayList;

/**
 * Watched clip ids come from the local history table, newest first; the clip details, each with
 * its content, come from History_API. Built like MyFavList, on the same layout.
 */
public class HistoryList extends AppCompatActivity {
    /**
     * Opened writable in onCreate. GetVideos reads from it and the delete button writes to it.
     */
    private SQLiteDatabase db;
    private HistoryListAdapter mAdapter;
    /**
     * Shared by reference with mAdapter, so clearing or filling it here changes what the adapter
     * shows once notifyDataSetChanged runs.
     */
    private ArrayList<ObjVideoClip> mVideos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myfav_list);
        ((TextView) findViewById(R.id.title)).setText(R.string.title_history);
        this.db = new DBHelper(this).getWritableDatabase();
        Glide.with(this).load(R.mipmap.bg_main).centerCrop().into((ImageView) findViewById(R.id.main_bg));
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        RecyclerView history_list = findViewById(R.id.history_list);
        history_list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        this.mAdapter = new HistoryListAdapter(this, this.mVideos);
        history_list.setAdapter(this.mAdapter);
        this.mAdapter.setOnItemClickedListener(new HistoryListAdapter.OnItemClickedListener() {
            @Override
            public boolean onItemClickedListener(int position) {
                // openPlayer gets the clip's object field. HistoryListTest shows that it either
                // starts VodPlayer or, once the trial is over, shows a toast instead.
                VodList.openPlayer(HistoryList.this, mVideos.get(position).object);
                return false;
            }
        });
        findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selected values are positions in mVideos, so the rows go before the reload.
                for (Integer position : mAdapter.getSelected()) {
                    // Each selected clip is matched against the video_id column by its kaltura_id.
                    db.delete("history", "video_id=?", new String[]{mVideos.get(position).kaltura_id});
                }
                // The selection is cleared before the reload, since its positions refer to the
                // list that is about to be replaced.
                mAdapter.clearSelected();
                new GetVideos().executeOnExecutor(Utils.TASK_EXECUTOR);
            }
        });
        // First load. The list stays empty until onPostExecute fills it.
        new GetVideos().executeOnExecutor(Utils.TASK_EXECUTOR);
    }

    /**
     * Shows the delete button, which modeNormal hides again.
     */
    public void modeDelete() {
        findViewById(R.id.delete).setVisibility(View.VISIBLE);
    }

    public void modeNormal() {
        findViewById(R.id.delete).setVisibility(View.GONE);
    }

    /**
     * Takes no parameters and reports no progress. Only the result type ObjHistory is used.
     */
    private class GetVideos extends AsyncTask<Integer, Integer, ObjHistory> {
        @Override
        protected ObjHistory doInBackground(Integer... integers) {
            // The ids go as MyFavList sends its own: each with a leading comma.
            String vids = "";
            // Newest first: rows with dtm_update 1000 and 3000 come back with the 3000 row first.
            Cursor cursor = db.query("history", new String[]{"video_id"}, null, null, null, null, "dtm_update DESC");
            while (cursor.moveToNext()) {
                // Ids a then b give ",a,b". With no rows the string stays empty and the API is
                // still called.
                vids = vids + "," + cursor.getString(0);
            }
            cursor.close();
            // Runs the network call on the pool thread. onPostExecute treats a null result as an
            // empty list.
            return new History_API().getHistoryList(HistoryList.this, vids);
        }

        @Override
        protected void onPostExecute(ObjHistory history) {
            // Cleared even when history is null, so a failed load shows the empty message rather
            // than the old rows.
            mVideos.clear();
            if (history != null) {
                mVideos.addAll(history.videos);
            }
            mAdapter.notifyDataSetChanged();
            // no_details is visible exactly when the list is empty, for example after the last
            // clip is deleted.
            findViewById(R.id.no_details).setVisibility(mVideos.size() == 0 ? View.VISIBLE : View.GONE);
        }
    }
}
