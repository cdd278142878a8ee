/*
 * A compound view that drives a Kaltura Player. The play button toggles between play and pause.
 * The fullscreen button asks a listener for the new state and relabels itself. A Handler runnable
 * polls the player's duration and position once a second to fill a ProgressBar. setPlayer must
 * come before the play button is tapped, since its click handler calls player directly. resume
 * starts the polling and release stops it.
 */
package com.lordaren.video.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.kaltura.playkit.PKEvent;
import com.kaltura.playkit.Player;
import com.kaltura.playkit.PlayerEvent;
import com.kaltura.playkit.PlayerState;
import com.lordaren.video.R;

/**
 * The players' controls: a play/pause button, the progress of the stream and a fullscreen button.
 * The progress is refreshed every second between resume and release.
 */
public class PlaybackControlsView extends LinearLayout {
    private Player player;
    private Button btn_play;
    private Button btn_fullscreen;
    private ProgressBar progress;
    private OnFullscreenPressedListener onFullscreenPressedListener = null;
    /**
     * Bound to the looper of the thread that builds the view, so the runnable touches the views on
     * that thread.
     */
    private Handler handler = new Handler();
    private Runnable updateProgress = new Runnable() {
        @Override
        public void run() {
            if (player != null) {
                // Both times are divided by 1000 to get seconds. A 90500 ms clip at 30200 ms gives
                // max 90 and progress 30.
                progress.setMax((int) (player.getDuration() / 1000));
                progress.setProgress((int) (player.getCurrentPosition() / 1000));
            }
            // Reposts itself even while player is null, so the polling goes on until release
            // removes it.
            handler.postDelayed(this, 1000);
        }
    };

    public interface OnFullscreenPressedListener {
        /**
         * Returns the new fullscreen state, which sets the button's look.
         */
        boolean onFullscreenPressed();
    }

    public PlaybackControlsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_playback_controls, this);
        btn_play = findViewById(R.id.btn_play);
        btn_fullscreen = findViewById(R.id.btn_fullscreen);
        progress = findViewById(R.id.progress);

        btn_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player.isPlaying()) {
                    player.pause();
                } else {
                    player.play();
                }
            }
        });
        btn_fullscreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onFullscreenPressedListener != null) {
                    // true means fullscreen is now on, so the label offers to turn it off.
                    btn_fullscreen.setText(onFullscreenPressedListener.onFullscreenPressed()
                            ? R.string.fullscreen_off : R.string.fullscreen_on);
                }
            }
        });
    }

    /**
     * The play/pause button follows the player's own PLAY and PAUSE events too.
     */
    public void setPlayer(Player player) {
        this.player = player;
        player.addEventListener(new PKEvent.Listener() {
            @Override
            public void onEvent(PKEvent event) {
                // Only PLAY and PAUSE are subscribed, so any event that is not PLAY means paused.
                setPlaying(((PlayerEvent) event).type == PlayerEvent.Type.PLAY);
            }
        }, PlayerEvent.Type.PLAY, PlayerEvent.Type.PAUSE);
    }

    public void setOnFullscreenPressedListener(OnFullscreenPressedListener listener) {
        onFullscreenPressedListener = listener;
    }

    /**
     * Play/pause works once the stream is ready.
     */
    public void setPlayerState(PlayerState state) {
        // Any other state, such as IDLE or LOADING, disables the button.
        btn_play.setEnabled(state == PlayerState.READY || state == PlayerState.BUFFERING);
    }

    public void setPlaying(boolean playing) {
        btn_play.setText(playing ? R.string.pause : R.string.play);
    }

    public void release() {
        handler.removeCallbacks(updateProgress);
    }

    public void resume() {
        // Removing first keeps a repeated resume from starting a second chain of one-second
        // updates.
        handler.removeCallbacks(updateProgress);
        handler.post(updateProgress);
    }
}
