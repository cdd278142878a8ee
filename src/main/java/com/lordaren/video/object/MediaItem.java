package com.lordaren.video.object;

/**
 * The media that a player casts: stream URL, content type, title and duration in seconds (0 when
 * unknown).
 */
public class MediaItem {
    private String url;
    private String contentType;
    private String title;
    private int duration;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getDuration() {
        return duration;
    }
}
