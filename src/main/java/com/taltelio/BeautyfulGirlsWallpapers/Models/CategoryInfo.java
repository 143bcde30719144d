/*
 * Holds one category's ID and title, read from a JSON object's category_id and title keys; a
 * missing or mistyped key is only logged.
 */
package com.taltelio.BeautyfulGirlsWallpapers.Models;

import org.json.JSONException;
import org.json.JSONObject;

public class CategoryInfo {


    public int nCategoryID;
    public String sTitle;


    public CategoryInfo(){}

    public CategoryInfo(JSONObject obj)
    {
        try {
            sTitle= obj.getString("title");
            nCategoryID = obj.getInt("category_id");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
