/*
 * Holds one clip's two id strings, its name, a linked content object and a selection flag that
 * starts false.
 */
package com.lordaren.video.object;

public class ObjVideoClip {
    public boolean selected;

    public String kaltura_id;
    public String kaltura_id_ch;
    public String name;

    public ObjVodContent object;

    public ObjVideoClip() {
        selected = false;
    }
}
