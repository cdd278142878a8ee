/*
 * Searches videos by the text in the search box and shows the matches in a vertical list. A
 * search, done, go or send editor action cancels the pending task, starts a new
 * ServiceGetVideoList on the shared executor and hides the keyboard. The task reads the query on
 * the UI thread, calls the search API in the background, then on the UI thread replaces the
 * contents of mVideos, which the adapter shares, and logs an analytics event.
 */
package com.lordaren.video;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.lordaren.video.adapter.SearchAdapter;
import com.lordaren.video.connector.Search_API;
import com.lordaren.video.object.ObjVodContent;
import com.lordaren.video.object.ObjVodList;
import com.lordaren.video.utils.Utils;

import java.util.ArrayList;

public class VodSearch extends AppCompatActivity{
    private FirebaseAnalytics mFirebaseAnalytics;
    private SearchAdapter mAdapter;
    /**
     * The adapter holds this same list, so new results are shown by changing its contents and
     * notifying, never by replacing the reference.
     */
    private ArrayList<ObjVodContent> mVideos = new ArrayList<ObjVodContent>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vod_search);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        Glide.with(this).load(R.mipmap.bg_main).centerCrop().into((ImageView)findViewById(R.id.main_bg));

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        RecyclerView search_results = findViewById(R.id.search_results);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        layoutManager.scrollToPosition(0);
        search_results.setLayoutManager(layoutManager);
        mAdapter = new SearchAdapter(this, mVideos);
        search_results.setAdapter(mAdapter);

        ((TextView)findViewById(R.id.search_input)).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH||actionId == EditorInfo.IME_ACTION_DONE||actionId == EditorInfo.IME_ACTION_GO||actionId == EditorInfo.IME_ACTION_SEND) {
                    // An AsyncTask can run only once, so each search needs a new task; cancelling
                    // the old one keeps its onPostExecute from running, so a slow earlier result
                    // cannot overwrite a newer one.
                    mServiceGetVideoList.cancel(true);
                    mServiceGetVideoList = new ServiceGetVideoList();
                    mServiceGetVideoList.executeOnExecutor(Utils.TASK_EXECUTOR);
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    return true;
                }
                return false;
            }
        });
    }
    private class ServiceGetVideoList extends AsyncTask<String, Integer,  ArrayList<ObjVodContent>> {
        String SearchKey;
        @Override
        protected  ArrayList<ObjVodContent> doInBackground(String... strings) {
            ObjVodList result = new Search_API().getResult(SearchKey);
            // A null response, a missing list and an empty list all become null.
            if(result==null||result.content==null||result.content.size()==0){
                return null;
            }else{
                return result.content;
            }
        }
        @Override
        protected void onPreExecute() {
            // The query is read here because onPreExecute runs on the UI thread, while
            // doInBackground runs where views should not be touched.
            SearchKey = ((TextView)findViewById(R.id.search_input)).getText().toString();
        }
        @Override
        protected void onPostExecute( ArrayList<ObjVodContent> mResult) {
            // On null the earlier results stay on screen and no event is logged.
            if(mResult != null) {
                mVideos.clear();
                mVideos.addAll(mResult);
                mAdapter.notifyDataSetChanged();

                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.TRANSACTION_ID, MyApplication.getUUID()+"-"+MyApplication.getKEY()+"-"+(System.currentTimeMillis()/1000));
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, SearchKey);
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Search");
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT,bundle);
            }
        }
    }
    /**
     * Created when the activity is constructed, so the first search has a task to cancel, even
     * though that task has never run.
     */
    ServiceGetVideoList mServiceGetVideoList = new ServiceGetVideoList();
}
