/*
 * Holds the schedule reply that Timetable_API parses: a success flag, channel, date and a
 * programme list that starts empty. Each programme has a name, numeric time, display time and
 * playing flag.
 */
package com.lordaren.video.object;

import java.util.ArrayList;

public class ObjTimeTable {
    public boolean success;
    public String channel;
    public String date;

    public ArrayList<ObjProgramme> programmes;

    public ObjTimeTable() {
        programmes = new ArrayList<>();
    }

    public class ObjProgramme{
        public String name;
        public long time;
        public String time_string;
        public boolean playing;
    }
}
