/*
 * Holds a subcategory's title, its parent category ID and its own ID, read from a JSON object; a
 * failing key is only logged, leaving it and later fields at 0 or null.
 */
package com.taltelio.BeautyfulGirlsWallpapers.Models;

import org.json.JSONException;
import org.json.JSONObject;

public class SubCategoryInfo {


    public SubCategoryInfo(){}

    public SubCategoryInfo(JSONObject obj)
    {
        try {
            sTitle= obj.getString("title");
            nCategoryID = obj.getInt("category_id");
            nSubCategoryID = obj.getInt("subcategory_id");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    public int nCategoryID;  // 主分类ID
    public int nSubCategoryID; // 次分类ID
    public String sTitle;
}
