/*
 * The reply Vod_API parses; it is accepted only when success is true and content is non-null.
 */
package com.lordaren.video.object;

import java.util.ArrayList;

public class ObjVodList {
    public boolean success;
    public int category_id;
    public ArrayList<ObjVodContent> content;
}
