/*
 * Stand-in for Kaltura PlayKit, which no registry here serves: the video renderer is not rebuilt.
 * One source of a media entry: its id, URL and format.
 */
package com.kaltura.playkit;

public class PKMediaSource {
    private String id;
    private String url;
    private PKMediaFormat mediaFormat;

    public PKMediaSource setId(String id) {
        this.id = id;
        return this;
    }

    public PKMediaSource setUrl(String url) {
        this.url = url;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public PKMediaSource setMediaFormat(PKMediaFormat mediaFormat) {
        this.mediaFormat = mediaFormat;
        return this;
    }

    public PKMediaFormat getMediaFormat() {
        return mediaFormat;
    }
}
