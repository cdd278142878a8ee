/*
 * Holds only a success flag from a reply.
 */
package com.lordaren.video.object;

public class ObjWifi {
    public boolean success;

    public ObjWifi() {
    }

}
