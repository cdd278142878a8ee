/*
 * Stand-in for Kaltura PlayKit, which no registry here serves: the video renderer is not rebuilt.
 * What a Player is prepared with: the media entry and the start position in seconds.
 */
package com.kaltura.playkit;

public class PKMediaConfig {
    private PKMediaEntry mediaEntry;
    private long startPosition;

    public PKMediaConfig setMediaEntry(PKMediaEntry mediaEntry) {
        this.mediaEntry = mediaEntry;
        return this;
    }

    public PKMediaEntry getMediaEntry() {
        return mediaEntry;
    }

    public PKMediaConfig setStartPosition(long startPosition) {
        this.startPosition = startPosition;
        return this;
    }

    public long getStartPosition() {
        return startPosition;
    }
}
