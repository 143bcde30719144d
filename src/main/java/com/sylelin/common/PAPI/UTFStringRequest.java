/*
 * A Volley StringRequest that decodes every response body as UTF-8, ignoring any charset in the
 * headers, while still parsing cache headers so the reply can be stored in Volley's cache.
 */
package com.sylelin.common.PAPI;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;

public class UTFStringRequest extends StringRequest {
    public UTFStringRequest(String url,
                            Response.Listener<String> listener,
                            Response.ErrorListener errorListener) {
        super(url, listener, errorListener);
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed = null;
        try {
            // If decoding throws, parsed stays null and a null string is delivered as a success.
            parsed = new String(response.data, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }

}
