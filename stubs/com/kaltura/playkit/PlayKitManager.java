/*
 * Stand-in for Kaltura PlayKit, which no registry here serves: the video renderer is not rebuilt.
 */
package com.kaltura.playkit;

import android.content.Context;

public class PlayKitManager {

    /** The stand-in takes no plug-ins, so their configuration is not looked at. */
    public static Player loadPlayer(Context context, Object pluginConfigs) {
        return new Player(context);
    }
}
