/*
 * Static helpers shared across the app: a fixed API base URL and user-agent string, an OkHttp
 * cache policy, date formatting, density conversion, localized weekday names and a version label.
 * Only the executor is shared state; every method builds its own objects per call.
 */
package com.lordaren.video.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.util.TypedValue;

import com.lordaren.video.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;

public class Utils {

    public final static String API_PATH = "http://video-api.example/api/";

    public static final String USER_AGENT = "Android CTVMobile Mozilla/5.0 (Linux; Android 5.1.1; Nexus 5 Build/LMY48B; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/43.0.2357.65 Mobile Safari/537.36";
    /**
     * A cached pool creates threads on demand and reuses idle ones, so it has no upper bound under
     * load.
     */
    public static ExecutorService TASK_EXECUTOR = Executors.newCachedThreadPool();
    public static final int ShortAnimationDuration = 100;

    /**
     * Sets max-age, max-stale and min-fresh each to ten minutes as one request cache policy for
     * OkHttp calls.
     */
    public static CacheControl getCacheControl() {
        CacheControl.Builder builder = new CacheControl.Builder();
        builder.maxAge(10, TimeUnit.MINUTES);
        builder.maxStale(10, TimeUnit.MINUTES);
        builder.minFresh(10, TimeUnit.MINUTES);
        return builder.build();
    }

    public static String getDateString(Calendar date) {
        // A new formatter is made each call because SimpleDateFormat is not thread-safe; the
        // English locale keeps digits ASCII in the zero-padded yyyy-MM-dd form.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        return df.format(date.getTime());
    }

    public static String getDateNow() {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        return df.format(Calendar.getInstance().getTime());
    }

    public static String getTimeNow() {
        SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
        return df.format(Calendar.getInstance().getTime());
    }

    /**
     * Multiplies dp by display density and truncates toward zero: 10 dp at density 1.5 gives 15
     * px, 3 dp gives 4 (from 4.5).
     */
    public static int dp2px(Context mContext, int dp) {
        Resources r = mContext.getResources();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
    }

    public static String getWeekDay(Context mContext, Calendar date) {
        // Calendar numbers days SUNDAY=1 through SATURDAY=7, all mapped below, so null is returned
        // only for a value outside that range.
        int dayOfWeek = date.get(Calendar.DAY_OF_WEEK);
        String str = null;
        switch (dayOfWeek) {
            case Calendar.SUNDAY:
                str = mContext.getString(R.string.date_sun);
                break;
            case Calendar.MONDAY:
                str = mContext.getString(R.string.date_mon);
                break;
            case Calendar.TUESDAY:
                str = mContext.getString(R.string.date_tue);
                break;
            case Calendar.WEDNESDAY:
                str = mContext.getString(R.string.date_wed);
                break;
            case Calendar.THURSDAY:
                str = mContext.getString(R.string.date_thr);
                break;
            case Calendar.FRIDAY:
                str = mContext.getString(R.string.date_fri);
                break;
            case Calendar.SATURDAY:
                str = mContext.getString(R.string.date_sat);
                break;
        }
        return str;
    }

    public static String getVersion(Context context) {
        // Any lookup failure yields an empty string; otherwise the result is "v" followed by the
        // versionName.
        String s = "";
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            s = "v" + pInfo.versionName;
        } catch (Exception ignored) {
        }
        return s;
    }

}
