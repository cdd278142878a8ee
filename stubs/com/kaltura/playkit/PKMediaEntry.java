/*
 * Stand-in for Kaltura PlayKit, which no registry here serves: the video renderer is not rebuilt.
 * A media entry: its id, whether it is live or on demand, and its sources.
 */
package com.kaltura.playkit;

import java.util.List;

public class PKMediaEntry {

    public enum MediaEntryType {
        Vod, Live
    }

    private String id;
    private MediaEntryType mediaType;
    private List<PKMediaSource> sources;

    public PKMediaEntry setId(String id) {
        this.id = id;
        return this;
    }

    public String getId() {
        return id;
    }

    public PKMediaEntry setMediaType(MediaEntryType mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    public MediaEntryType getMediaType() {
        return mediaType;
    }

    public PKMediaEntry setSources(List<PKMediaSource> sources) {
        this.sources = sources;
        return this;
    }

    public List<PKMediaSource> getSources() {
        return sources;
    }
}
