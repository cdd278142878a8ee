/*
 * Fetches a channel's programme schedule. getTimeTable posts the time zone, channel, date and time
 * as a form, parses the JSON reply with Gson into ObjTimeTable, and returns it only when success
 * is true and programmes is non-null, otherwise null. The call blocks until it finishes, so run it
 * off the UI thread.
 */
package com.lordaren.video.connector;

import com.google.gson.Gson;
import com.lordaren.video.object.ObjTimeTable;
import com.lordaren.video.utils.Utils;

import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class Timetable_API {

    // Singleton -----------------------------
    private static Timetable_API instance = null;
    /**
     * Synchronized so that two threads racing on the first call cannot create two instances.
     */
    public static synchronized Timetable_API getInstance() {
        if (instance == null) {
            instance = new Timetable_API();
        }
        return instance;
    }

    public ObjTimeTable getTimeTable(String channel, String date, String time) {
        ObjTimeTable object;
        Gson gson = new Gson();
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .build();

        String strRet=null;
        // The device's default zone is sent as its ID string, for example Europe/Paris.
        TimeZone tz = TimeZone.getDefault();

        String uriAPI = "http://api.example/api/timetable.php?provider=govo";
        RequestBody formBody = new FormBody.Builder()
                .add("timezone", tz.getID())
                .add("channel", channel)
                .add("date", date)
                .add("time", time)
                .build();
        Request request = new Request.Builder()
                .cacheControl(Utils.getCacheControl())
                .addHeader("Cache-Control", "no-cache")
                .url(uriAPI)
                .post(formBody)
                .header("User-Agent", Utils.USER_AGENT)
                .build();
        try{
            // The body is read whatever the HTTP status; a network, timeout or read failure
            // returns null before any parsing.
            Response response = client.newCall(request).execute();
            strRet = response.body().string();
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }

        try {
            object = gson.fromJson(strRet, ObjTimeTable.class);
        }catch (Exception e){
            object = null;
            e.printStackTrace();
        }

        // Parse failure, success false and a null programmes list all give null, so callers cannot
        // tell these cases apart.
        if(object == null){
            return null;
        }else if(!object.success){
            return null;
        }
        else if(object.programmes == null ){
            return null;
        }
        return object;
    }

}
