/*
 * Starts crash reporting, keeps the application context, and loads a per-install id and a stored
 * key from default preferences into static fields that other screens read through the getters.
 */
package com.lordaren.video;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.multidex.MultiDexApplication;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import java.util.UUID;

public class MyApplication extends MultiDexApplication {
    private static Context mContext;
    private static String key;
    private static String uuid;

    @Override
    public void onCreate() {
        super.onCreate();
        Fabric.with(this, new Crashlytics());
        mContext = this;
        SharedPreferences mPref = PreferenceManager.getDefaultSharedPreferences(this);
        // An id is generated only when none is stored yet, so it stays the same across launches
        // until preferences are cleared.
        if (mPref.getString("uuid", "").equals("")) {
            mPref.edit().putString("uuid", UUID.randomUUID().toString()).apply();
        }
        uuid = mPref.getString("uuid", "");
        // The key is read only here, so a key stored later is not seen by getKEY until the next
        // process start.
        key = mPref.getString("key", "");
    }

    public static Context getContext() {
        return mContext;
    }

    public static String getUUID() {
        return uuid;
    }

    public static String getKEY() {
        return key;
    }
}
