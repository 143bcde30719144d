/*
 * Sends GET requests through a lazily created Volley queue and turns the JSON reply into one
 * callback on ReqestCompleteCallback. request() builds the full URL (parameters plus a package
 * name) and stores it, the tag and the return type in instance fields. The listeners later read
 * these fields, so each instance serves one request at a time, and a second call before the reply
 * overwrites them. On network errors, a cached body for the same URL is parsed as if it had just
 * arrived. Only if there is no cache does requestFailure fire.
 */
package com.sylelin.common.PAPI;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.sylelin.common.AppUtils;
import com.sylelin.common.CommonTools;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PRequestAPI {
    private static final String TAG = "PRequestAPI";

    public static int RETURN_TYPE_MAP = 1;
    public static int RETURN_TYPE_JSON = 2;
    public static int RETURN_TYPE_STRING = 3;
    /**
     * Left without an initializer, so its value is 0; a return type of 0 selects the JSONArray
     * path.
     */
    public static int RETURN_TYPE_ARRAY;

    int m_nReturnType;

    String m_Url;
    RequestQueue m_Queue;
    Context m_context;
    int m_nTag;
    String m_sArrayKey;

    private static String[]VERIFY_HOST_NAME_ARRAY = {"www.host-one.example", "api.host-one.example",
            "www.host-two.example", "api.host-two.example"};

    public interface ReqestCompleteCallback{
        public void requestFailed(String status_code, String error, int tag);
        public void requestFailure(String error, int tag);
        public void requestCompleteWithMap(Map _data, int tag);

        public void requestCompleteWithJsonObject(JSONObject _jsonObject, int tag);

        public void requestCompleteWithArray(JSONArray jsonArray, int tag);

        public void requestCompleteWithString(String reponse, int tag);
    }

    ReqestCompleteCallback m_Callback;
    public PRequestAPI(ReqestCompleteCallback callback, int returntype)
    {
        m_Callback = callback;
        m_nReturnType = returntype;
    }


    /**
     * Sets the return type before delegating. An array request with a null or empty key is
     * downgraded to the JSON object type, since loadJsonData would need the key to pick the array
     * out of "result".
     */
    public void request(Context context,
                        String url,
                        Map params,
                        boolean isPost,
                        int tag,
                        int returntype,
                        String sArrayKey)
    {
        m_nReturnType = returntype;
        m_sArrayKey = sArrayKey;
        if((returntype == RETURN_TYPE_ARRAY) &&
                ((sArrayKey == null) || (sArrayKey.equals(""))))//如果没有正确设置arraykey，返回json obj
        {
            Log.e(TAG, "Warning: request arraykey is empty, m_nReturnType set to RETURN_TYPE_JSON");
            m_nReturnType = RETURN_TYPE_JSON;
        }

        request(context, url, params, isPost, tag);
    }


    /**
     * Uses whatever return type the constructor or the last seven-argument call left in
     * m_nReturnType.
     */
    public void request(Context context, String url, Map params, boolean isPost, int tag)
    {
        Log.d(TAG, "request "+url);

        m_Url = CommonTools.UrlWithParams(url, params);
        String packageName = AppUtils.getPackageName(context);
        // The package name is always appended with "&", giving for example
        // "base?k=v&package=name".
        m_Url = m_Url + "&package=" +packageName;
        Log.d(TAG, "request with params "+m_Url);
        m_context = context;
        m_nTag = tag;


        // The queue is created once per instance and reused for later requests.
        if (m_Queue == null)
        {
            m_Queue = Volley.newRequestQueue(context);
        }
        //生成使用utf-8编码的StringRequest
        UTFStringRequest utfStringRequest = new UTFStringRequest(m_Url, requestListener, requestErrorListener);
        m_Queue.add(utfStringRequest);
    }

    Response.Listener<String> requestListener = new Response.Listener<String>() {
        @Override
        public void onResponse(String strJsonString) {
            loadJsonData(strJsonString);
            Log.d(TAG, "requestListener onResponse");
        }
    };

    Response.ErrorListener requestErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Log.e(TAG, error.getMessage(), error);

            // Volley keys cache entries by URL for GET requests, so this finds the last cached
            // reply for the same full URL. Its bytes are decoded with the platform default charset
            // rather than UTF-8.
            Cache.Entry entry = m_Queue.getCache().get(m_Url);
            if(entry != null) {
                String cacheData = new String(m_Queue.getCache().get(m_Url).data);
                loadJsonData(cacheData); //cache the data
            }
            else {
                if(m_Callback != null)
                {
                    m_Callback.requestFailure("", m_nTag);
                }
            }
        }
    };

    private class MyStringRequest extends StringRequest {

        public MyStringRequest(String url,
                               Response.Listener<String> listener,
                               Response.ErrorListener errorListener) {
            super(url, listener, errorListener);
        }

        @Override
        protected Response<String> parseNetworkResponse(NetworkResponse response) {
            String parsed = null;
            try {
                parsed = new String(response.data, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
        }

    }

    /**
     * Expects a JSON object with a string "errorcode". "00000" or "00000:ok" counts as success and
     * needs a "result" object, which is sent to the callback in the shape the return type asks
     * for. Any other code reports "errorcode" and "error" through requestFailed. Any exception
     * here, including one thrown by a callback, ends in requestFailed with empty strings.
     */
    void loadJsonData(String strJsonString)
    {
        JSONObject jsonData = null;
        String errorCode = "";
        String errorMsg = "";

        try {
            jsonData = new JSONObject(strJsonString);
            errorCode = jsonData.getString("errorcode");
            if (errorCode.equals("00000") || errorCode.equals("00000:ok")) {
                JSONObject jsonResult = jsonData.getJSONObject("result");
                if(m_nReturnType == RETURN_TYPE_ARRAY)
                {
                    JSONArray jsonArray = null;
                    try{
                        // If the key is missing, only requestFailed fires.
                        jsonArray = jsonResult.getJSONArray(m_sArrayKey);
                    }catch (Exception e){
                        e.printStackTrace();
                        if(m_Callback != null) {
                            m_Callback.requestFailed("", "", m_nTag);
                        }
                        return;
                    }
                    if(m_Callback != null) {
                        m_Callback.requestCompleteWithArray(jsonArray, m_nTag);
                    }
                }
                else if(m_nReturnType == RETURN_TYPE_MAP)
                {
                    if (m_Callback != null) {
                        // The map path always passes null; callers get no parsed data through it.
                        m_Callback.requestCompleteWithMap(null, m_nTag);
                    }
                }
                else if(m_nReturnType == RETURN_TYPE_JSON)
                {
                    if(m_Callback != null)
                    {
                        m_Callback.requestCompleteWithJsonObject(jsonResult, m_nTag);
                    }
                }
                else {
                    // Covers RETURN_TYPE_STRING and any other unmatched type, and it passes the
                    // whole reply, not just "result".
                    if(m_Callback != null)
                    {
                        m_Callback.requestCompleteWithString(strJsonString, m_nTag);
                    }
                }
            }
            else {
                // If "error" is missing, getString throws and the outer catch reports
                // requestFailed with empty strings instead.
                errorCode = jsonData.getString("errorcode");
                errorMsg = jsonData.getString("error");
                if (m_Callback != null) {
                    m_Callback.requestFailed(errorCode, errorMsg, m_nTag);
                }
            }
        }
        catch (Exception jsonStrLoaderError) {
            System.out.println("jsonStrLoaderError = ");
            jsonStrLoaderError.printStackTrace();
            if(m_Callback != null)
            {
                m_Callback.requestFailed("", "", m_nTag);
            }
        }
    }

    /**
     * Joins the asset's lines with no separators, so line breaks are dropped; a read error returns
     * whatever was read so far, or an empty string.
     */
    String getJson(String fileName, Context context) {
        //将json数据变成字符串
        StringBuilder stringBuilder = new StringBuilder();
        //获取assets资源管理器
        AssetManager assetManager = context.getAssets();
        //通过管理器打开文件并读取
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName)))) {
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        //返回字符串
        return stringBuilder.toString();
    }
}
