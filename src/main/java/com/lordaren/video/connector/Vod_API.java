/*
 * Fetches the video-on-demand list for one category. getVideoList sends a GET with the category id
 * in the query, parses the JSON reply with Gson into ObjVodList, and returns it only when success
 * is true and content is non-null, otherwise null. It blocks until a reply arrives or a 10-second
 * timeout passes, so callers run it off the UI thread, as FragmentVodList does.
 */
package com.lordaren.video.connector;

import android.content.Context;

import com.google.gson.Gson;
import com.lordaren.video.object.ObjVodList;
import com.lordaren.video.utils.Utils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class Vod_API {

    public ObjVodList getVideoList(Context mContext, int category_id) {
        ObjVodList object;

        Gson gson = new Gson();
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .build();

        String strRet=null;

        // The id is appended as is, so category 7 gives a query ending in cid=7, and negative
        // values are sent too.
        String uriAPI = "http://api.example/api/vod_list.php?provider=govo&cid="+category_id;
        Request request = new Request.Builder()
                .cacheControl(Utils.getCacheControl())
                .addHeader("Cache-Control", "no-cache")
                .url(uriAPI)
                .header("User-Agent", Utils.USER_AGENT)
                .build();
        try{
            Response response = client.newCall(request).execute();
            strRet = response.body().string();
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }

        try {
            object = gson.fromJson(strRet, ObjVodList.class);
        }catch (Exception e){
            object = null;
            e.printStackTrace();
        }

        if(object == null){
            return null;
        }else if(!object.success){
            return null;
        }
        else if(object.content == null ){
            return null;
        }
        return object;
    }

}
