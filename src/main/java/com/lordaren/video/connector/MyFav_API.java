package com.lordaren.video.connector;

import android.content.Context;

import com.google.gson.Gson;
import com.lordaren.video.object.ObjVodList;
import com.lordaren.video.utils.Utils;

import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class MyFav_API {
    public ObjVodList getVideoList(Context mContext, String vids) {
        //Create json parser and OkHttpClient
        final Gson gson = new Gson();
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .build();

        // Create url string
        String uriAPI = Utils.API_PATH + "vod_myfav.php?provider=govo";

        FormBody.Builder requestBuilder = new FormBody.Builder();
        requestBuilder.add("vids", vids);

        // Build request
        Request request = new Request.Builder()
                .cacheControl(Utils.getCacheControl())
                .addHeader("Cache-Control", "no-cache")
                .url(uriAPI)
                .post(requestBuilder.build())
                .header("User-Agent", Utils.USER_AGENT)
                .build();
        // Try to get response. If succeed then get body string. Otherwise return null.
        String strRet;
        try {
            Response response = client.newCall(request).execute();
            strRet = response.body().string();
        } catch (Exception e) {
            e.printStackTrace();
            return null;

        }
        // Parse json object from body string. Return null if failed.
        ObjVodList object;
        try {
            object = gson.fromJson(strRet, ObjVodList.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        // Return json object if it's not null and success.
        return (object != null && object.success && object.content != null) ? object : null;
    }
}
