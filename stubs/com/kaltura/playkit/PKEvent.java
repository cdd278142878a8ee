/*
 * Stand-in for Kaltura PlayKit, which no registry here serves: the video renderer is not rebuilt.
 * An event that the stand-in Player sends to its listeners.
 */
package com.kaltura.playkit;

public interface PKEvent {

    interface Listener {
        void onEvent(PKEvent event);
    }
}
