/*
 * Stand-in for Kaltura PlayKit, which no registry here serves: the video renderer is not rebuilt.
 * The events the stand-in Player sends, by type; a state change carries the new state.
 */
package com.kaltura.playkit;

public class PlayerEvent implements PKEvent {

    public enum Type {
        STATE_CHANGED, CAN_PLAY, PLAY, PAUSE
    }

    public final Type type;

    public PlayerEvent(Type type) {
        this.type = type;
    }

    public static class StateChanged extends PlayerEvent {
        public final PlayerState newState;

        public StateChanged(PlayerState newState) {
            super(Type.STATE_CHANGED);
            this.newState = newState;
        }
    }
}
