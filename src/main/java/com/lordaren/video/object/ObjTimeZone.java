/*
 * Holds a success flag, a time zone string and the current time as a long.
 */
package com.lordaren.video.object;

public class ObjTimeZone {
    public boolean success;
    public String timezone;
    public long timenow;
}
