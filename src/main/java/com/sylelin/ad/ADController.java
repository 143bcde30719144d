/*
 * Holds the ad list for the whole process. requestADList asks the ad server for ads in the device
 * language. Its JSON reply is parsed into ADInfo records, keeping only ads whose app is not
 * installed and whose age is within mAge. Screens read the list directly through mADArray or take
 * a random pick with getAdInfo, and they are told through the single m_Callback slot when a new
 * list is ready. operateCount reports show and click events to a second endpoint, and the two
 * request kinds are told apart by their request tags.
 */
package com.sylelin.ad;

import android.content.Context;
import android.util.Log;

import com.sylelin.common.CommonTools;
import com.sylelin.common.PAPI.PRequestAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ADController implements PRequestAPI.ReqestCompleteCallback
{
    private static final String TAG = "ADArray";

    Context mContext = null;
    /**
     * Null until the first list reply arrives. Each reply replaces it with a new list rather than
     * editing it in place.
     */
    List<ADInfo> mADArray;
    static final int REQUEST_TAG_ADLIST = 100;
    static final int REQUEST_TAG_OPERATE = 101;
    PRequestAPI mRequestADListAPI = null;
    PRequestAPI mOperateADListAPI = null;
    private static volatile ADController mSingleInstanceADController = null;
    /**
     * There is one slot only, so whoever assigns last is the one notified.
     */
    ADControllerCallback m_Callback = null;
    /**
     * Upper bound for an ad's age field. It is applied only when a list reply is parsed, so
     * changing it later filters nothing until the next request.
     */
    int mAge=18;

    /**
     * Double-checked locking on a volatile field means at most one instance is created. The first
     * caller's application context is kept, and later contexts are ignored.
     */
    public static ADController getInstance(Context context) {
        if (mSingleInstanceADController == null) {
            synchronized (ADController.class) {
                if (mSingleInstanceADController == null) {
                    mSingleInstanceADController = new ADController(context);
                }
            }
        }
        return mSingleInstanceADController;
    }

    private ADController(Context context)
    {
        mContext = context.getApplicationContext();
    }

    public ADInfo getAdInfo()
    {
        if(mADArray!=null && mADArray.size()>0)
        {
            // Math.random() is in [0,1), so truncating gives 0 to size-1. With 3 ads and 0.72, the
            // index is (int)2.16 = 2.
            int nRandomIndex=(int)(Math.random() * mADArray.size());
            return mADArray.get(nRandomIndex);
        }
        else
            return null;
    }

    public void requestADList()
    {
        String sBaseURL="https://api.adserver.example/api/ad/getadlist";
        Map<String, String> map = new HashMap<String, String>();

        String language=CommonTools.getLocalLanguage(mContext);
        map.put("language", language);
        map.put("platform", "GooglePlay");

        // Built once and reused for every later list request. List requests and count requests use
        // separate request objects with different return types.
        if(mRequestADListAPI==null)
            mRequestADListAPI = new PRequestAPI(this,PRequestAPI.RETURN_TYPE_JSON);
        mRequestADListAPI.request(mContext,sBaseURL,map,false,REQUEST_TAG_ADLIST);
    }

    public void operateCount(int nADID,String sOperate)
    {
        String sBaseURL="https://api.adserver.example/api/ad/operatecount";
        Map<String, String> map = new HashMap<String, String>();

        map.put("adid", ""+nADID);
        map.put("operate", sOperate);

        if(mOperateADListAPI==null)
            mOperateADListAPI = new PRequestAPI(this,PRequestAPI.RETURN_TYPE_STRING);
        mOperateADListAPI.request(mContext,sBaseURL,map,false,REQUEST_TAG_OPERATE);
    }

    @Override
    public void requestCompleteWithArray(JSONArray jarray, int requestTag)
    {
        Log.i(TAG,"requestCompleteWithArray");
    }

    @Override
    public void requestCompleteWithMap(Map map, int requestTag)
    {
        Log.i(TAG,"requestCompleteWithMap");
    }

    @Override
    public void requestCompleteWithJsonObject(JSONObject jsonObject, int requestTag)
    {
        Log.i(TAG,"requestCompleteWithJsonObject");

        // Only list replies are handled here. Count replies come back as strings and are only
        // logged.
        if (requestTag == REQUEST_TAG_ADLIST)
        {
            // The new empty list is published before parsing, so getAdInfo returns null until the
            // first ad is added. A JSONException partway through leaves a partial list and skips
            // the callback.
            mADArray = new ArrayList<ADInfo>();
            try
            {
                Log.i(TAG,jsonObject.toString());

                JSONArray jArray = jsonObject.getJSONArray("ads");
                for (int i = 0; i < jArray.length(); i++)
                {
                    ADInfo adInfo = new ADInfo(jArray.getJSONObject(i));
                    boolean bInstalled = CommonTools.checkAppInstalled(mContext,adInfo.sAppID);
                    // With mAge 18, the ad of an uninstalled app with age 12 is kept, and one with
                    // age 21 is dropped.
                    if(!bInstalled && adInfo.nAge<=mAge)
                        mADArray.add(adInfo);
                }

                if(m_Callback!=null)
                {
                    m_Callback.onADListReady();
                }

            } catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void requestCompleteWithString(String response, int requestTag)
    {
        Log.i(TAG,"requestCompleteWithString");
    }

    @Override
    public void requestFailed(String statusCode, String error, int requestTag)
    {
        Log.i(TAG,"requestFailed");
    }

    @Override
    public void requestFailure(String error, int requestTag)
    {
        Log.i(TAG,"requestFailure");
    }

    public interface ADControllerCallback
    {
        public abstract void onADListReady();
    }
}
