/*
 * Stand-in for Kaltura PlayKit, which no registry here serves: the video renderer is not rebuilt.
 * A Player with a plain black 16:9 view that decodes nothing: it takes the prepared media entry,
 * writes it to the log under the tag "Player", keeps a playing state and a position (ms) that
 * runs with the clock while playing, and sends the state change, CAN_PLAY, PLAY and PAUSE events
 * to the listeners on the main thread, after the call that caused them.
 */
package com.kaltura.playkit;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Player {
    /** The stand-in has no media to measure, so every entry is one hour long. */
    public static final long DURATION = 60 * 60 * 1000L;

    private final View view;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<PKEvent.Listener> listeners = new ArrayList<>();
    private final List<List<PlayerEvent.Type>> listenerTypes = new ArrayList<>();
    private final List<PKEvent.Listener> stateListeners = new ArrayList<>();
    private PKMediaConfig mediaConfig;
    private PlayerState state = PlayerState.IDLE;
    private boolean playing;
    private long position;
    private long startedAt;

    Player(Context context) {
        // The picture keeps 16:9 within the room it is given, unless its height is fixed.
        view = new View(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                int width = MeasureSpec.getSize(widthMeasureSpec);
                int height = width * 9 / 16;
                if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
                    height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                            ? MeasureSpec.getSize(heightMeasureSpec)
                            : Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
                }
                setMeasuredDimension(width, height);
            }
        };
        view.setBackgroundColor(Color.BLACK);
    }

    public View getView() {
        return view;
    }

    public void addEventListener(PKEvent.Listener listener, PlayerEvent.Type... types) {
        listeners.add(listener);
        listenerTypes.add(Arrays.asList(types));
    }

    public void addStateChangeListener(PKEvent.Listener listener) {
        stateListeners.add(listener);
    }

    public void prepare(PKMediaConfig config) {
        mediaConfig = config;
        playing = false;
        position = config.getStartPosition() * 1000;
        PKMediaEntry entry = config.getMediaEntry();
        for (PKMediaSource source : entry.getSources()) {
            Log.i("Player", "prepare " + entry.getId() + " " + entry.getMediaType() + " "
                    + source.getMediaFormat() + " " + source.getUrl());
        }
        setState(PlayerState.LOADING);
        setState(PlayerState.READY);
        send(new PlayerEvent(PlayerEvent.Type.CAN_PLAY));
    }

    public void play() {
        if (mediaConfig == null || playing) {
            return;
        }
        playing = true;
        startedAt = SystemClock.elapsedRealtime();
        send(new PlayerEvent(PlayerEvent.Type.PLAY));
    }

    public void pause() {
        if (!playing) {
            return;
        }
        position = getCurrentPosition();
        playing = false;
        send(new PlayerEvent(PlayerEvent.Type.PAUSE));
    }

    public void stop() {
        playing = false;
        position = 0;
        setState(PlayerState.IDLE);
    }

    public void seekTo(long positionMs) {
        position = Math.max(0, Math.min(positionMs, getDuration()));
        startedAt = SystemClock.elapsedRealtime();
    }

    public long getDuration() {
        return mediaConfig == null ? 0 : DURATION;
    }

    public long getCurrentPosition() {
        if (!playing) {
            return position;
        }
        return Math.min(position + SystemClock.elapsedRealtime() - startedAt, getDuration());
    }

    public boolean isPlaying() {
        return playing;
    }

    /** The app goes to the background: playback stops where it is, and no event is sent. */
    public void onApplicationPaused() {
        position = getCurrentPosition();
        playing = false;
    }

    /** The app decides itself whether to play again. */
    public void onApplicationResumed() {
    }

    /** The player is done with: it stops, forgets its media and listeners, and sends nothing more. */
    public void destroy() {
        playing = false;
        mediaConfig = null;
        listeners.clear();
        listenerTypes.clear();
        stateListeners.clear();
        main.removeCallbacksAndMessages(null);
    }

    private void setState(PlayerState newState) {
        if (newState != state) {
            send(new PlayerEvent.StateChanged(newState));
            state = newState;
        }
    }

    private void send(final PlayerEvent event) {
        main.post(new Runnable() {
            @Override
            public void run() {
                List<PKEvent.Listener> targets = new ArrayList<>();
                if (event instanceof PlayerEvent.StateChanged) {
                    targets.addAll(stateListeners);
                }
                for (int i = 0; i < listeners.size(); i++) {
                    if (listenerTypes.get(i).contains(event.type)) {
                        targets.add(listeners.get(i));
                    }
                }
                for (PKEvent.Listener listener : targets) {
                    listener.onEvent(event);
                }
            }
        });
    }
}
