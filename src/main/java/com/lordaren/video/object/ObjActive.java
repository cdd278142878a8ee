/*
 * Holds a reply's success flag and its error message text.
 */
package com.lordaren.video.object;

public class ObjActive {
    public boolean success;
    public String errmsg;
}
