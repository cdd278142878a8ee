/*
 * Holds a success flag and a list of news items, each with a title, name and content text; the
 * list starts empty.
 */
package com.lordaren.video.object;

import java.util.ArrayList;

public class ObjNews {
    public boolean success;
    public ArrayList<ObjNewsItem> content;

    public ObjNews() {
        content = new ArrayList<>();
    }

    public class ObjNewsItem{
        public String title;
        public String name;
        public String content;
    }
}
