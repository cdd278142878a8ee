/*
 * Pairs a file with an int status; the STATUS_ constants name the values 1, 2 and 3.
 */
package com.lordaren.video.object;

import java.io.File;

public class ObjMusic {
    public static final int STATUS_PLAYING = 1;
    public static final int STATUS_PAUSE = 2;
    public static final int STATUS_NONE = 3;

    public int status;
    public File file;
}
