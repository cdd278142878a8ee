/*
 * One item of the list Vod_API returns: an id, name, description, thumbnail, category text and its
 * clips, which start as an empty list.
 */
package com.lordaren.video.object;

import java.util.ArrayList;

public class ObjVodContent {
    public int id;
    public String name;
    public String description;
    public String thumbnail;

    public String category;

    public ArrayList<ObjVideoClip> videos;

    public ObjVodContent() {
        videos = new ArrayList<>();
    }

}
