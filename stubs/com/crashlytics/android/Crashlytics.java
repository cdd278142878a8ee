/*
 * Stand-in for the Crashlytics kit, which no registry here serves: the crash service is not
 * rebuilt; once Fabric starts it, an uncaught exception is written to the log under the tag
 * "Crashlytics" before the previous handler takes it.
 */
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {

    /** Called by Fabric.with. */
    public void start() {
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable error) {
                Log.e("Crashlytics", "crash in " + thread.getName(), error);
                if (previous != null) {
                    previous.uncaughtException(thread, error);
                }
            }
        });
    }
}
