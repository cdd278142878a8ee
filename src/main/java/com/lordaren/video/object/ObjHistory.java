/*
 * Holds a success flag and a list of video clips that starts empty rather than null.
 */
package com.lordaren.video.object;

import java.util.ArrayList;

public class ObjHistory {
    public boolean success;
    public ArrayList<ObjVideoClip> videos;

    public ObjHistory() {
        videos = new ArrayList<>();
    }

}
