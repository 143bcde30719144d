/*
 * Collects app-wide constants: the API host with three endpoint paths, and int codes for request
 * tags, category types, favourite and download operations, and sheet list types.
 */
package com.taltelio;

public class Define {
    /**
     * kHost ends with a slash and the paths have none, so kHost + kAPIGetImageList forms a
     * complete URL.
     */
    public static final String kHost = "http://api.wallpaper-service.example/";

    public static final String kAPIGetCategoryList = "api/wallpaper/getcategorylist";
    public static final String kAPIGetImageList = "api/wallpaper/getimagelist";
    public static final String kAPIOperateCount = "api/wallpaper/operatecount";

    /**
     * Stored as a String, unlike the int codes below.
     */
    public static final String kCATEGORY_ID = "1";

    public static final int REQUEST_TAG_RECOMMEND = 0;
    public static final int REQUEST_TAG_CATEGORY = 1;

    public static final int TAG_RECOMMEND = 0;
    public static final int TAG_CATEGORY = 1;

    public static final int CATEGORY_TYPE_CATEGORY = 0;
    public static final int CATEGORY_TYPE_SUBCATEGORY = 1;
    public static final int CATEGORY_TYPE_FAVORITE = 2;
    public static final int CATEGORY_TYPE_HOT = 3;
    public static final int CATEGORY_TYPE_NEW = 4;
    public static final int CATEGORY_TYPE_RECOMMEND = 5;
    public static final int CATEGORY_TYPE_SEARCH = 6;

    /**
     * -1 falls outside the 0 to 2 range of the operation codes that follow.
     */
    public static final int OPERATE = -1;
    public static final int OPERATE_DOWNLOAD_ADD = 0;
    public static final int OPERATE_FAVORITE_ADD = 1;
    public static final int OPERATE_FAVORITE_DEL = 2;

    public static final int SHEET_LIST_TYPE_ARTIST = 0;
    public static final int SHEET_LIST_TYPE_SEARCH = 1;
}
