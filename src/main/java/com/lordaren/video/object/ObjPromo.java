/*
 * Holds a success flag and a list of promo items, each with eight numbered slots. Slot N is the
 * group of fields type_N, vod_id_N, name_N, desc_N, thumbnail_N and video_N. The TYPE_ constants
 * name the int values 1, 2 and 3.
 */
package com.lordaren.video.object;

import java.util.ArrayList;

public class ObjPromo {
    public static final int TYPE_LIVE_PROMO = 1;
    public static final int TYPE_VOD = 2;
    public static final int TYPE_PREVIEW = 3;

    public boolean success;
    /**
     * The constructor leaves this null, unlike sibling reply classes, so readers must check it
     * before use.
     */
    public ArrayList<ObjPromoItem> result;

    public ObjPromo() {
    }

    /**
     * This is a non-static inner class, so an item can only be built through an enclosing ObjPromo
     * instance.
     */
    public class ObjPromoItem{
        public int id;

        public int type_1;
        public int vod_id_1;
        public String name_1;
        public String desc_1;
        public String thumbnail_1;
        /**
         * Each slot's video field holds a full ObjVodContent with its own clip list, alongside the
         * slot's flat name and thumbnail fields.
         */
        public ObjVodContent video_1;

        public int type_2;
        public int vod_id_2;
        public String name_2;
        public String desc_2;
        public String thumbnail_2;
        public ObjVodContent video_2;

        public int type_3;
        public int vod_id_3;
        public String name_3;
        public String desc_3;
        public String thumbnail_3;
        public ObjVodContent video_3;

        public int type_4;
        public int vod_id_4;
        public String name_4;
        public String desc_4;
        public String thumbnail_4;
        public ObjVodContent video_4;

        public int type_5;
        public int vod_id_5;
        public String name_5;
        public String desc_5;
        public String thumbnail_5;
        public ObjVodContent video_5;

        public int type_6;
        public int vod_id_6;
        public String name_6;
        public String desc_6;
        public String thumbnail_6;
        public ObjVodContent video_6;

        public int type_7;
        public int vod_id_7;
        public String name_7;
        public String desc_7;
        public String thumbnail_7;
        public ObjVodContent video_7;

        public int type_8;
        public int vod_id_8;
        public String name_8;
        public String desc_8;
        public String thumbnail_8;
        public ObjVodContent video_8;
    }
}
