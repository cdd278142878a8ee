/*
 * Requests timetable data for a channel, date and time from timetable_all.php as a form POST that
 * also carries the device's default time zone ID, then parses the JSON reply into an
 * ObjTimeTableAll. getInstance hands out one shared instance, and the class holds no other state,
 * so each call builds its own client and request. Any exception, or a reply whose success flag is
 * false, yields null.
 */
package com.lordaren.video.connector;

import android.util.Log;

import com.google.gson.Gson;
import com.lordaren.video.object.ObjTimeTableAll;
import com.lordaren.video.utils.Utils;

import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class TimetableAll_API {
    private static TimetableAll_API instance = null;

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized TimetableAll_API getInstance() {
        if (instance == null) {
            instance = new TimetableAll_API();
        }

        return instance;
    }

    /**
     * A blocking call that waits on the network for up to each 10-second timeout, so it belongs on
     * a background thread.
     */
    public ObjTimeTableAll getTimeTable(String channel, String date, String time) {

        //Create json parser and OkHttpClient
        final Gson gson = new Gson();
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .build();

        // Create url string
        final TimeZone tz = TimeZone.getDefault();
        String uriAPI = Utils.API_PATH + "timetable_all.php?provider=govo";

        // The zone ID is read from TimeZone.getDefault() on each call, so a change to the device
        // zone takes effect on the next request; channel, date and time are sent exactly as
        // passed.
        RequestBody formBody = new FormBody.Builder()
                .add("timezone", tz.getID())
                .add("channel", channel)
                .add("date", date)
                .add("time", time)
                .build();

        // Build request
        Request request = new Request.Builder()
                .cacheControl(Utils.getCacheControl())
                .addHeader("Cache-Control", "no-cache")
                .url(uriAPI)
                .post(formBody)
                .header("User-Agent", Utils.USER_AGENT)
                .build();
        // Try to get response. If succeed then get body string. Otherwise return null.
        String strRet;
        try {
            Response response = client.newCall(request).execute();
            strRet = response.body().string();
            Log.d("LIHK", strRet);
        } catch (Exception e) {
            e.printStackTrace();
            return null;

        }
        // Parse json object from body string. Return null if failed.
        ObjTimeTableAll object;
        try {
            object = gson.fromJson(strRet, ObjTimeTableAll.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // Return json object if it's not null and success.
        return (object != null && object.success ) ? object : null;
    }
}
