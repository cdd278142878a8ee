package com.lordaren.video.connector;

import android.content.Context;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.lordaren.video.object.ObjVodList;
import com.lordaren.video.utils.Utils;

import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class MyFav_API {
    public ObjVodList getVideoList(Context mContext, String premvids) {
        PreferenceManager.getDefaultSharedPreferences(mContext);

        //Create json parser and OkHttpClient
        final Gson gson = new Gson();
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .build();

        // Create url string
        String uriAPI = "http://video-api.example/api/vod_myfav.php?provider=govo";

        String USER_AGENT_CTV = "Android CTVMobile Mozilla/5.0 (Linux; Android 5.1.1; Nexus 5 Build/LMY48B; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/43.0.2357.65 Mobile Safari/537.36";
        FormBody.Builder requestBuilder = new FormBody.Builder();
        requestBuilder.add("vids", premvids);

        // Build request
        Request request = new Request.Builder()
                .cacheControl(Utils.getCacheControl())
                .addHeader("Cache-Control", "no-cache")
                .url(uriAPI)
                .post(requestBuilder.build())
                .header("User-Agent", USER_AGENT_CTV)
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
