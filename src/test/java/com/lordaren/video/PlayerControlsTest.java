/*
 * Runs the same control checks on both the live and the VOD player. A tap on the player root
 * toggles the control bar, which hides itself five seconds after showing. The play button toggles
 * playback and its label, and the fullscreen button toggles fullscreen and its label. Playback
 * must survive a pause and resume of the activity. Other tests check that landscape makes each
 * screen fullscreen and portrait undoes it. The cast tests check that the route button loads the
 * current stream's URL and title into the shared CastContext session and pauses local playback,
 * and how sessions end when a screen is left or entered.
 */
package com.lordaren.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.SessionManager;
import com.kaltura.playkit.Player;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** Player controls and casting, in both players. */
@RunWith(RobolectricTestRunner.class)
public class PlayerControlsTest extends PlayerTestBase {

    @Test
    public void liveControls() {
        controls(openLive(LiveStreaming.STREAM_HK));
    }

    @Test
    public void vodControls() {
        controls(openVod());
    }

    private void controls(ActivityController<? extends Activity> controller) {
        Activity screen = controller.get();
        // Idling lets the player's prepare callbacks run, so it is already playing and the
        // controls start hidden.
        shadowOf(Looper.getMainLooper()).idle();
        Player player = player(screen);
        View root = screen.findViewById(R.id.player_root);
        View controls = screen.findViewById(R.id.playerControls);
        assertEquals(View.GONE, controls.getVisibility());
        root.performClick();
        assertEquals(View.VISIBLE, controls.getVisibility());
        // Advances the main looper by five seconds of virtual time, so the delayed auto-hide
        // fires.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.GONE, controls.getVisibility());
        // Two taps show and then hide the bar, so a tap toggles it rather than only showing it.
        root.performClick();
        root.performClick();
        assertEquals(View.GONE, controls.getVisibility());

        Button play = screen.findViewById(R.id.btn_play);
        assertTrue(player.isPlaying());
        // The button shows the action it will take: pause while playing, play while paused.
        assertEquals(screen.getString(R.string.pause), play.getText().toString());
        play.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(player.isPlaying());
        assertEquals(screen.getString(R.string.play), play.getText().toString());
        play.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.isPlaying());

        Button fullscreen = screen.findViewById(R.id.btn_fullscreen);
        fullscreen.performClick();
        assertFullscreen(screen, true);
        assertEquals(screen.getString(R.string.fullscreen_off), fullscreen.getText().toString());
        fullscreen.performClick();
        assertFullscreen(screen, false);
        assertEquals(screen.getString(R.string.fullscreen_on), fullscreen.getText().toString());

        // Pausing and resuming the activity must leave playback running.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.isPlaying());
        settle();
    }

    @Test
    public void landscapeGoesFullscreen() {
        // The qualifier applies to activities created afterwards, so both screens start in
        // landscape.
        RuntimeEnvironment.setQualifiers("+land");
        ActivityController<LiveStreaming> live = openLive(LiveStreaming.STREAM_US);
        ActivityController<VodPlayer> vod = openVod();
        assertFullscreen(live.get(), true);
        assertFullscreen(vod.get(), true);
        RuntimeEnvironment.setQualifiers("+port");
        // configurationChange hands the portrait configuration to the running activities, so they
        // must leave fullscreen without being reopened.
        live.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        vod.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        assertFullscreen(live.get(), false);
        assertFullscreen(vod.get(), false);
        RuntimeEnvironment.setQualifiers("+land");
        live.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        assertFullscreen(live.get(), true);
        settle();
    }

    private static void assertFullscreen(Activity screen, boolean on) {
        // Fullscreen means three things: video_size fills its parent, the decor view carries
        // SYSTEM_UI_FLAG_FULLSCREEN, and the title bar is hidden.
        int height = on ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        assertEquals(height, screen.findViewById(R.id.video_size).getLayoutParams().height);
        assertEquals(on, (screen.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);
        View titleBar = screen.findViewById(R.id.titleBar);
        // Only screens that have a titleBar get the title bar check.
        if (titleBar != null) {
            assertEquals(on ? View.GONE : View.VISIBLE, titleBar.getVisibility());
        }
    }

    @Test
    public void liveCastsUntilLeft() {
        ActivityController<LiveStreaming> controller = openLive(LiveStreaming.STREAM_HK);
        cast(controller.get(), LiveStreaming.STREAMING_URL_HK, "直播 - 香港創世");
        // Leaving the live screen must end the cast session.
        controller.pause().stop();
        assertNull(sessions().getCurrentCastSession());
    }

    @Test
    public void vodCastsAndEndsAnySessionOnEntry() {
        // A screen that was left no longer answers the sessions.
        openVod().pause().stop().destroy();
        ActivityController<VodPlayer> controller = openVod();
        // The URL is the stream of the first content in category 1, the content openVod opens.
        cast(controller.get(), "https://api.vodstream.example:8443/p/102/sp/10200/playManifest/entryId/0_lec101a/flavorIds/0_081k6nbe,0_sqbuzy24,0_n3cvpvzc/format/applehttp/protocol/https/video.m3u8", "心靈講座");
        // A single RemoteMediaClient log entry shows that only the live screen loaded media, not
        // the destroyed one.
        assertEquals(1, logs("RemoteMediaClient").size());
        // Opening another VOD screen must end the session the one above started.
        openVod();
        assertNull(sessions().getCurrentCastSession());
    }

    private void cast(Activity screen, String url, String title) {
        shadowOf(Looper.getMainLooper()).idle();
        Player player = player(screen);
        assertTrue(player.isPlaying());
        // After the route button is pressed, the current session's remote client must hold this
        // screen's stream.
        screen.findViewById(R.id.media_route_button).performClick();
        MediaInfo loaded = sessions().getCurrentCastSession().getRemoteMediaClient().getMediaInfo();
        assertEquals(url, loaded.getContentId());
        assertEquals(title, loaded.getMetadata().getString(MediaMetadata.KEY_TITLE));
        shadowOf(Looper.getMainLooper()).idle();
        // Casting must stop local playback.
        assertFalse(player.isPlaying());
        screen.findViewById(R.id.player_root).performClick();
        // While casting, a tap on the player must not bring the controls back.
        assertEquals(View.GONE, screen.findViewById(R.id.playerControls).getVisibility());
        settle();
    }

    private static SessionManager sessions() {
        return CastContext.getSharedInstance(RuntimeEnvironment.getApplication()).getSessionManager();
    }
}
