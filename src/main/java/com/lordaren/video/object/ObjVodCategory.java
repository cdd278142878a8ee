/*
 * Holds a category id and name, plus current and selected flags that both start false.
 */
package com.lordaren.video.object;

public class ObjVodCategory {
    public int id;
    public String name;

    public boolean current;
    public boolean selected;

    public ObjVodCategory() {
        current = false;
        selected = false;
    }

}
