/*
 * Holds a success flag and a list of contacts that starts empty. Each contact has a title, name
 * and text, plus support and donation blocks, each flagged by a boolean and carrying a title, URL
 * and text.
 */
package com.lordaren.video.object;

import java.util.ArrayList;

public class ObjContactUs {
    public boolean success;
    public ArrayList<ObjContact> contact;

    public ObjContactUs() {
        contact = new ArrayList<>();
    }

    public class ObjContact{
        public String title;
        public String name;
        public String content;

        public boolean support;
        public String support_title;
        public String support_url;
        public String support_content;

        public boolean donation;
        public String donation_title;
        public String donation_url;
        public String donation_content;

    }
}
