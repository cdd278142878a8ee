/*
 * Shared by the player tests. Two helpers build and set up LiveStreaming with a channel extra, or
 * VodPlayer with content serialized to JSON, both through the app's own intents. A third reads the
 * activity's private player field by reflection. The fourth returns the Robolectric log messages
 * for one tag, in logging order.
 */
package com.lordaren.video;

import android.content.Intent;

import com.google.gson.Gson;
import com.kaltura.playkit.Player;
import com.lordaren.video.connector.Vod_API;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the two players as the app does, and reads what their stand-ins logged.
 */
abstract class PlayerTestBase extends AppTestBase {

    static ActivityController<LiveStreaming> openLive(int channel) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveStreaming.class)
                .putExtra(LiveStreaming.EXT_STREAM_CHANNEL, channel);
        return Robolectric.buildActivity(LiveStreaming.class, intent).setup();
    }

    /** Opens the player on the first content of category 1 (three chapters), as its thumbnail does. */
    static ActivityController<VodPlayer> openVod() {
        // The content is the first item of Vod_API's list for category 1, turned into a JSON
        // string with Gson because the player reads its extra as a string.
        String content = new Gson().toJson(new Vod_API().getVideoList(RuntimeEnvironment.getApplication(), 1).content.get(0));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VodPlayer.class)
                .putExtra(VodPlayer.EXT_VOD_OBJECT, content);
        return Robolectric.buildActivity(VodPlayer.class, intent).setup();
    }

    static Player player(Object activity) {
        // Reads a field named "player" by reflection, so both player activities must keep a field
        // with that name.
        return ReflectionHelpers.getField(activity, "player");
    }

    static List<String> logs(String tag) {
        List<String> lines = new ArrayList<>();
        // Messages keep their logging order; the list is empty if nothing was logged under the
        // tag.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            lines.add(item.msg);
        }
        return lines;
    }
}
