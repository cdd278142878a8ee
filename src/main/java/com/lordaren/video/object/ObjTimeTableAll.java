/*
 * Holds a multi-day schedule: a success flag, channel and date, one result per date with its own
 * programme list, and a list of date labels, each with a selected flag. Every list starts empty,
 * and each date label starts unselected.
 */
package com.lordaren.video.object;

import java.util.ArrayList;

public class ObjTimeTableAll {
    public boolean success;
    public String channel;
    public String date;

    public ArrayList<ObjResult> result;
    public ArrayList<ObjTimeTblDate> dates;

    public ObjTimeTableAll() {
        result = new ArrayList<>();
        dates = new ArrayList<>();
    }

    public class ObjResult{
        public String date;
        public ArrayList<ObjProgramme> programmes;

        public ObjResult() {
            programmes = new ArrayList<>();
        }
    }

    public class ObjProgramme{
        public String name;
        public long time;
        public String time_string;
        public boolean playing;
    }

    public class ObjTimeTblDate{
        public String name;
        public boolean selected;

        public ObjTimeTblDate(){
            selected = false;
        }
    }
}
