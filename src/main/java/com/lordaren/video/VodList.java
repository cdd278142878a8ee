/*
 * Main video screen. Categories fetched in the background become ViewPager pages with scrollable
 * tabs, each page a FragmentVodList for one category id. Activation state lives in default
 * preferences as an active flag and a remaining-trial count, which isTrialOver and checkActive
 * test and setActiveText shows on each resume as a timed alert. Until activation, a panel accepts
 * a code; a background task sends it to the activation API and stores the active flag on success.
 * The activating flag allows only one activation request at a time.
 */
package com.lordaren.video;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lordaren.video.connector.Active_API;
import com.lordaren.video.connector.Category_API;
import com.lordaren.video.fragment.FragmentVodList;
import com.lordaren.video.object.ObjActive;
import com.lordaren.video.object.ObjVodCategories;
import com.lordaren.video.object.ObjVodCategory;
import com.lordaren.video.object.ObjVodContent;
import com.lordaren.video.utils.Utils;

import java.util.ArrayList;

public class VodList extends AppCompatActivity {
    private TextView activation_alert;
    private SharedPreferences mPref;
    private VodPagerAdapter mPagerAdapter;
    /**
     * Backs the pager adapter; it stays empty until the category task succeeds, so the pager
     * starts with no pages.
     */
    private ArrayList<ObjVodCategory> categories = new ArrayList<>();
    /**
     * Created with the activity on the main thread, so the hide runnable runs on the UI thread.
     */
    private Handler handler = new Handler();
    private Runnable hideActivationAlert = new Runnable() {
        @Override
        public void run() {
            VodList.this.activation_alert.setVisibility(View.GONE);
        }
    };
    /**
     * Each AsyncTask runs at most once; the category task is started in onCreate, and the
     * activation task is replaced by a new instance before each submit.
     */
    ServiceGetCategory mServiceGetCategory = new ServiceGetCategory();
    private boolean activating = false;
    ServiceGetActive mServiceActive = new ServiceGetActive();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vod_list);
        this.mPref = PreferenceManager.getDefaultSharedPreferences(this);
        Glide.with(this).load(R.mipmap.bg_main).centerCrop().into((ImageView) findViewById(R.id.main_bg));
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VodList.this.finish();
            }
        });
        this.activation_alert = findViewById(R.id.activation_alert);
        ViewPager mPager = findViewById(R.id.pager);
        this.mPagerAdapter = new VodPagerAdapter(getSupportFragmentManager());
        mPager.setAdapter(this.mPagerAdapter);
        mPager.setPageMargin(0);
        final TabLayout mTabHost = findViewById(R.id.tabHost);
        mTabHost.setTabMode(TabLayout.MODE_SCROLLABLE);
        mTabHost.setBackgroundColor(Color.TRANSPARENT);
        mTabHost.setupWithViewPager(mPager);
        // Panel listeners are wired only while the app is not activated; once it is, setActiveText
        // hides the activation button that opens the panel.
        if (!this.mPref.getBoolean("active_is_active", false)) {
            setActivate();
        }
        this.mServiceGetCategory.executeOnExecutor(Utils.TASK_EXECUTOR);
        findViewById(R.id.activation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VodList.this.findViewById(R.id.activation_panel).setVisibility(View.VISIBLE);
            }
        });
        findViewById(R.id.search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VodList.this.startActivity(new Intent(VodList.this, VodSearch.class));
            }
        });
    }

    private void setActivate() {
        findViewById(R.id.activation_panel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VodList.this.findViewById(R.id.activation_panel).setVisibility(View.GONE);
            }
        });
        findViewById(R.id.activation_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VodList.this.findViewById(R.id.activation_panel).setVisibility(View.GONE);
            }
        });
        // Swallows clicks so they don't reach the panel behind and close it
        findViewById(R.id.activation_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        findViewById(R.id.activation_link).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VodList.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://activation.example/a")));
            }
        });
        findViewById(R.id.activation_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!VodList.this.activating) {
                    // Because activating is false here, the previous task has finished or never
                    // started; a fresh instance is needed since an AsyncTask cannot be executed
                    // twice.
                    VodList.this.mServiceActive.cancel(true);
                    VodList.this.mServiceActive = new ServiceGetActive();
                    // The typed code is upper-cased before it is sent, so lower-case input is
                    // accepted.
                    VodList.this.mServiceActive.executeOnExecutor(Utils.TASK_EXECUTOR, ((EditText) VodList.this.findViewById(R.id.activation_code)).getText().toString().toUpperCase());
                }
            }
        });
    }

    public boolean checkActive() {
        // Returns true when the caller may go on; when the trial is over it shows the activation
        // panel and returns false.
        boolean mResult = true;
        if (isTrialOver(this)) {
            findViewById(R.id.activation_panel).setVisibility(View.VISIBLE);
            mResult = false;
        }
        return mResult;
    }

    /**
     * The trial refuses when not activated and the stored count is 0 or less.
     */
    public static boolean isTrialOver(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        // A missing count defaults to 10, so a fresh install is not over. For example, count 0
        // with no active flag gives true, while a set active flag gives false whatever the count.
        return !pref.getBoolean("active_is_active", false) && pref.getInt("pref_active_count", 10) <= 0;
    }

    /**
     * Opens the player on a content for the screens that have no activation panel; where the
     * trial refuses, a toast says why instead.
     */
    public static void openPlayer(Context context, ObjVodContent content) {
        if (isTrialOver(context)) {
            Toast.makeText(context, R.string.trial_over, Toast.LENGTH_LONG).show();
        } else {
            Intent mIntent = new Intent(context, VodPlayer.class);
            mIntent.putExtra(VodPlayer.EXT_VOD_OBJECT, new Gson().toJson(content));
            context.startActivity(mIntent);
        }
    }

    private int getActiveCount() {
        // Uses the same default of 10 as isTrialOver, so the shown count matches what the trial
        // check sees.
        return this.mPref.getInt("pref_active_count", 10);
    }

    private void setActiveText() {
        SpannableString msp;
        if (this.mPref.getBoolean("active_is_active", false)) {
            findViewById(R.id.activation).setVisibility(View.GONE);
            return;
        }
        int mActive = getActiveCount();
        // Counts above 3 get one highlight colour and counts of 3 or less get another, e.g. 10
        // uses the first and 2 the second; the text is the same in both branches.
        if (mActive > 3) {
            msp = new SpannableString(getString(R.string.cd_before) + " " + mActive + " " + getString(R.string.cd_after));
            msp.setSpan(new ForegroundColorSpan(Color.parseColor("#3DF3FF")), getString(R.string.cd_before).length(), 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            msp = new SpannableString(getString(R.string.cd_before) + " " + mActive + " " + getString(R.string.cd_after));
            msp.setSpan(new ForegroundColorSpan(Color.parseColor("#FF82B8")), getString(R.string.cd_before).length(), 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        this.activation_alert.setText(msp);
        this.activation_alert.setVisibility(View.VISIBLE);
        // Removing the pending hide first restarts the 5 second timer, so an alert shown again on
        // a quick resume is not hidden early by the old callback.
        this.handler.removeCallbacks(this.hideActivationAlert);
        this.handler.postDelayed(this.hideActivationAlert, 5000L);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open activation panel instead of leaving the screen.
        if (findViewById(R.id.activation_panel).getVisibility() == View.VISIBLE) {
            findViewById(R.id.activation_panel).setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the alert reflects the count and active state stored at that
        // moment.
        setActiveText();
    }

    private class ServiceGetCategory extends AsyncTask<String, Integer, ArrayList<ObjVodCategory>> {
        @Override
        protected ArrayList<ObjVodCategory> doInBackground(String... strings) {
            ObjVodCategories handle_response = new Category_API().getCategory(VodList.this);
            // A null response, a missing list and an empty list all count as failure.
            if (handle_response == null || handle_response.cate == null || handle_response.cate.size() == 0) {
                return null;
            }
            return handle_response.cate;
        }

        @Override
        protected void onPostExecute(ArrayList<ObjVodCategory> mResult) {
            if (mResult == null) {
                Toast.makeText(VodList.this, R.string.error_api_network, Toast.LENGTH_LONG).show();
                // Without categories the screen has no pages, so it closes after the toast.
                VodList.this.finish();
                return;
            }
            VodList.this.categories.clear();
            VodList.this.categories.addAll(mResult);
            // Refilling the list and notifying rebuilds the pages, and the tabs follow through
            // setupWithViewPager.
            VodList.this.mPagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Pages and tab titles are read straight from categories, one per entry and in the same order.
     */
    private class VodPagerAdapter extends FragmentStatePagerAdapter {
        public VodPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return FragmentVodList.newInstance(VodList.this.categories.get(position).id);
        }

        @Override
        public int getCount() {
            return VodList.this.categories.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return VodList.this.categories.get(position).name;
        }
    }

    private class ServiceGetActive extends AsyncTask<String, Integer, ObjActive> {
        @Override
        protected void onPreExecute() {
            // Set on the main thread before the background work starts, so a second tap on submit
            // is ignored until onPostExecute clears the flag.
            VodList.this.activating = true;
        }

        @Override
        protected ObjActive doInBackground(String... strings) {
            return new Active_API().getActive(strings[0]);
        }

        @Override
        protected void onPostExecute(ObjActive mResult) {
            if (mResult != null) {
                if (!mResult.success) {
                    // On failure the server's message is shown and the panel stays open for
                    // another try.
                    Toast.makeText(VodList.this, mResult.errmsg, Toast.LENGTH_LONG).show();
                } else {
                    // Success stores the active flag that isTrialOver and setActiveText read; the
                    // panel closes, but the countdown button stays until the next onResume.
                    VodList.this.mPref.edit().putBoolean("active_is_active", true).apply();
                    VodList.this.findViewById(R.id.activation_panel).setVisibility(View.GONE);
                }
            }
            // Cleared in every case, including a null result, which ends without a toast.
            VodList.this.activating = false;
        }
    }
}
