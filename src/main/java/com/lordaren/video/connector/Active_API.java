/*
 * Sends a code to active.php with a blocking GET and parses the JSON reply into an ObjActive,
 * returning null when the request or the parse throws.
 */
package com.lordaren.video.connector;

import com.google.gson.Gson;
import com.lordaren.video.object.ObjActive;
import com.lordaren.video.utils.Utils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class Active_API {
    /**
     * execute() blocks until the reply arrives or one of the 10-second timeouts expires, so this
     * must not run on Android's main thread.
     */
    public ObjActive getActive(String code) {

        final Gson gson = new Gson();
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .build();
        // The code is appended to the query as given, after the fixed provider and type values.
        String uriAPI = Utils.API_PATH + "active.php?provider=govo&code=" + code + "&type=android";

        // addHeader appends a no-cache Cache-Control value alongside any value set by
        // cacheControl, while header replaces any earlier User-Agent.
        Request request = new Request.Builder()
                .cacheControl(Utils.getCacheControl())
                .addHeader("Cache-Control", "no-cache")
                .url(uriAPI)
                .header("User-Agent", Utils.USER_AGENT)
                .build();
        String strRet;
        // Try to get response. If succeed then get body string. Otherwise return null.
        try {
            Response response = client.newCall(request).execute();
            strRet = response.body().string();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        // Parse json object from body string. Return null if failed.
        ObjActive object;
        try {
            object = gson.fromJson(strRet, ObjActive.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // Returned without checking its fields, and Gson yields null for an empty body, so callers
        // must handle both cases.
        return object;
    }
}
