/*
 * Stand-in for Fabric, which no registry here serves: starts the kits it is given (here the
 * Crashlytics stand-in) once per process.
 */
package io.fabric.sdk.android;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

public class Fabric {
    private static Fabric instance;

    public static synchronized Fabric with(Context context, Crashlytics... kits) {
        if (instance == null) {
            instance = new Fabric();
            for (Crashlytics kit : kits) {
                kit.start();
            }
        }
        return instance;
    }

    public static synchronized boolean isInitialized() {
        return instance != null;
    }
}
