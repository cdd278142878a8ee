/*
 * Lists promotions. On create it logs an analytics event, sets up a vertical list whose adapter
 * shares mVideos and gets the popup view, then runs one background request to the promotion API.
 * On success the items are appended and the adapter is notified; on failure a network error toast
 * is shown. While the popup is visible, the back key only hides it.
 */
package com.lordaren.video;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.lordaren.video.adapter.PromotionAdapter;
import com.lordaren.video.connector.Promo_API;
import com.lordaren.video.object.ObjPromo;
import com.lordaren.video.utils.Utils;

import java.util.ArrayList;

public class Promotion extends AppCompatActivity {
    private LinearLayoutManager layoutManager;
    private PromotionAdapter mAdapter;
    /**
     * An AsyncTask instance runs once, and this one is started only from onCreate, so the list
     * loads once per activity instance.
     */
    ServiceGetVideoList mServiceGetVideoList = new ServiceGetVideoList();
    private RecyclerView promotion_list;
    private ArrayList<ObjPromo.ObjPromoItem> mVideos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promotion);
        Bundle bundle = new Bundle();
        // Same uuid-key-seconds transaction id as the favourites screen, with a different content
        // type.
        bundle.putString(FirebaseAnalytics.Param.TRANSACTION_ID, MyApplication.getUUID() + "-" + MyApplication.getKEY() + "-" + (System.currentTimeMillis() / 1000));
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Promotion");
        FirebaseAnalytics.getInstance(this).logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        Glide.with(this).load(R.mipmap.bg_main).centerCrop().into((ImageView) findViewById(R.id.main_bg));
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Promotion.this.finish();
            }
        });
        this.promotion_list = findViewById(R.id.promotion_list);
        this.layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        this.layoutManager.scrollToPosition(0);
        this.promotion_list.setLayoutManager(this.layoutManager);
        // The popup view is handed to the adapter; onKeyDown below reads its visibility to decide
        // what back does.
        this.mAdapter = new PromotionAdapter(this, this.mVideos, findViewById(R.id.popup));
        this.promotion_list.setAdapter(this.mAdapter);
        this.mServiceGetVideoList.executeOnExecutor(Utils.TASK_EXECUTOR);
    }

    /**
     * Jumps the list to its first item without animating.
     */
    public void backToTop() {
        this.layoutManager.scrollToPosition(0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back with the popup open only hides it and is consumed.
        if (keyCode != KeyEvent.KEYCODE_BACK || findViewById(R.id.popup).getVisibility() != View.VISIBLE) {
            return super.onKeyDown(keyCode, event);
        }
        findViewById(R.id.popup).setVisibility(View.GONE);
        return true;
    }

    private class ServiceGetVideoList extends AsyncTask<String, Integer, ArrayList<ObjPromo.ObjPromoItem>> {
        @Override
        protected ArrayList<ObjPromo.ObjPromoItem> doInBackground(String... strings) {
            ObjPromo mObj = new Promo_API().getVideoList(Promotion.this);
            if (mObj == null) {
                // Null here means the API gave no object; onPostExecute turns it into the error
                // toast.
                return null;
            }
            return mObj.result;
        }

        @Override
        protected void onPostExecute(ArrayList<ObjPromo.ObjPromoItem> mResult) {
            if (mResult == null) {
                Toast.makeText(Promotion.this, R.string.error_api_network, Toast.LENGTH_LONG).show();
                Promotion.this.mVideos.clear();
                return;
            }
            // Items are appended rather than replacing the list, which is still empty at this
            // point because only one load runs.
            Promotion.this.mVideos.addAll(mResult);
            Promotion.this.mAdapter.notifyDataSetChanged();
        }
    }
}
