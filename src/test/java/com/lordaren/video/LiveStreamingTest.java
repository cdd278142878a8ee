/*
 * Checks the live player on each channel. It must show the channel's title, prepare the player
 * with that channel's id and HLS URL, and start playing near the end of the stream. It must also
 * log a select_content analytics event naming the stream id. Preparing again with the same media
 * config must then leave the player stopped at position 0.
 */
package com.lordaren.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.kaltura.playkit.PKMediaConfig;
import com.kaltura.playkit.Player;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LiveStreamingTest extends PlayerTestBase {

    @Test
    public void eachChannelPlaysLiveFromNearTheEnd() {
        watch(LiveStreaming.STREAM_HK, "直播 - 香港創世", LiveStreaming.STREAMING_ID_HK, LiveStreaming.STREAMING_URL_HK);
        watch(LiveStreaming.STREAM_US, "直播 - 美國創世", LiveStreaming.STREAMING_ID_US, LiveStreaming.STREAMING_URL_US);
    }

    private void watch(int channel, String title, String id, String url) {
        // Clearing the log first makes get(0) for each tag read this channel's entries rather than
        // the previous channel's.
        ShadowLog.clear();
        LiveStreaming live = openLive(channel).get();
        // Idling the main looper lets the player callbacks posted during setup run before anything
        // is asserted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(title, ((TextView) live.findViewById(R.id.title)).getText().toString());
        assertEquals("prepare " + id + " Live hls " + url, logs("Player").get(0));
        Player player = player(live);
        assertTrue(player.isPlaying());
        // Playback must start within 10 of Player.DURATION, so the live start seeks close to the
        // end instead of playing from 0.
        assertTrue(player.getCurrentPosition() >= Player.DURATION - 10);
        String event = logs("FirebaseAnalytics").get(0);
        assertTrue(event.startsWith("select_content") && event.contains("item_id=" + id) && event.contains("content_type=PlayLiveStream"));

        // A later CAN_PLAY neither seeks nor plays.
        player.prepare(ReflectionHelpers.<PKMediaConfig>getField(live, "mediaConfig"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(player.isPlaying());
        assertEquals(0, player.getCurrentPosition());
        settle();
    }
}
