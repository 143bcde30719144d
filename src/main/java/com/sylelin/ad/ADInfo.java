/*
 * A plain serializable record of one ad, filled from a server JSON object whose keys map onto the
 * public fields.
 */
package com.sylelin.ad;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ADInfo implements Serializable
{
    private static final long serialVersionUID = 1L;

    public int nID;
    public String sPlatform;
    public String sTitle;
    public String sSubTitle;
    public String sStoreURL;
    public String sImageURL;
    public String sURL;
    public String sAppID;
    public int nAge;

    public ADInfo()
    {
    }

    public ADInfo(JSONObject jsonObject)
    {
        // getInt and getString throw on a missing or wrongly typed key, so parsing stops there.
        // Fields read earlier stay set and later ones remain 0 or null. For example, a missing
        // "appid" leaves sAppID null and nAge 0, which then passes any age limit of 0 or more.
        try
        {
            nID = jsonObject.getInt("ad_id");
            sPlatform = jsonObject.getString("platform");
            sTitle = jsonObject.getString("title");
            sSubTitle = jsonObject.getString("subtitle");
            sStoreURL = jsonObject.getString("link");
            sImageURL = jsonObject.getString("imageurl");
            sAppID = jsonObject.getString("appid");
            nAge = jsonObject.getInt("age");

        } catch (JSONException e)
        {
            e.printStackTrace();
        }
    }
}
