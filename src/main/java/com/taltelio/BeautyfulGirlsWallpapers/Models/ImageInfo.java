/*
 * Describes one image by ID, title, URL, pixel size, category and subcategory IDs, filled either
 * from a JSON object or through public fields whose getter and setter pairs read and write those
 * same fields. DBAccess copies every field to and from its tables.
 */
package com.taltelio.BeautyfulGirlsWallpapers.Models;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageInfo implements Serializable {
    /**
     * A fixed ID lets Java serialization read stored or passed copies as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = -5809782578272943999L;

    public int nImageID;
    public int nWidth;

    public int getnImageID() {
        return nImageID;
    }

    public void setnImageID(int nImageID) {
        this.nImageID = nImageID;
    }

    public int getnWidth() {
        return nWidth;
    }

    public void setnWidth(int nWidth) {
        this.nWidth = nWidth;
    }

    public int getnHeight() {
        return nHeight;
    }

    public void setnHeight(int nHeight) {
        this.nHeight = nHeight;
    }

    public int getnCategoryID() {
        return nCategoryID;
    }

    public void setnCategoryID(int nCategoryID) {
        this.nCategoryID = nCategoryID;
    }

    public int getnSubCategoryID() {
        return nSubCategoryID;
    }

    public void setnSubCategoryID(int nSubCategoryID) {
        this.nSubCategoryID = nSubCategoryID;
    }

    public String getsTitle() {
        return sTitle;
    }

    public void setsTitle(String sTitle) {
        this.sTitle = sTitle;
    }

    public String getsUrl() {
        return sUrl;
    }

    public void setsUrl(String sUrl) {
        this.sUrl = sUrl;
    }

    public int nHeight;

    public int nCategoryID;

    public int nSubCategoryID;

    public String sTitle;

    public String sUrl;


    public ImageInfo(){}

    public ImageInfo(JSONObject obj)
    {
        // Keys are read in order and the first failing one skips the rest: if width is missing,
        // ID, title and URL are set while width, height and category stay 0. subcategory_id is
        // never read, so nSubCategoryID is always 0 after this constructor.
        try {
            nImageID= obj.getInt("image_id");
            sTitle =  obj.getString("title");
            sUrl= obj.getString("url");
            nWidth= obj.getInt("width");
            nHeight= obj.getInt("height");
            nCategoryID = obj.getInt("category_id");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
