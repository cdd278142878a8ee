package com.lordaren.video.connector;

import android.content.Context;

import com.google.gson.Gson;
import com.lordaren.video.object.ObjVodCategories;
import com.lordaren.video.utils.Utils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class Category_API {
    public ObjVodCategories getCategory(Context mContext) {
        //Create json parser and OkHttpClient
        final Gson gson = new Gson();
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .build();

        // Create url string
        String uriAPI = Utils.API_PATH + "vod_channel.php?provider=govo";

        // Build request
        Request request = new Request.Builder()
                .cacheControl(Utils.getCacheControl())
                .addHeader("Cache-Control", "no-cache")
                .url(uriAPI)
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
        ObjVodCategories object;
        try {
            object = gson.fromJson(strRet, ObjVodCategories.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        // Return json object if it's not null and success.
        return (object != null && object.success && object.cate != null) ? object : null;
    }
}
