/*
 * Holds a success flag and the category list, which the constructor leaves null.
 */
package com.lordaren.video.object;

import java.util.ArrayList;

public class ObjVodCategories {
    public boolean success;

    public ArrayList<ObjVodCategory> cate;

    public ObjVodCategories() {
    }

}
