/*
 * Tests PRequestAPI against the stub server. Each return type must reach its own callback, error
 * replies and unusable bodies must reach requestFailed, and a network failure must fall back to a
 * body cached under the same URL. Calls records every callback as a short string. request starts a
 * call and waits for the first callback, then runs 100 ms more, so a second, unexpected callback
 * would also show up in the list.
 */
package com.sylelin.common.PAPI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.volley.Cache;
import com.taltelio.BeautyfulGirlsWallpapers.AppTest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PRequestAPITest extends AppTest {
    static final String SUBCATEGORIES = "http://api.wallpapers.example/api/wallpaper/getsubcategorylist";

    /** Writes down each callback as "name:what it was given". */
    static class Calls implements PRequestAPI.ReqestCompleteCallback {
        final List<String> calls = new ArrayList<>();

        public void requestFailed(String code, String error, int tag) {
            // Code and error are joined with a slash, so failed:/ in the asserts means that both
            // arrived as empty strings.
            calls.add("failed:" + code + "/" + error);
        }

        public void requestFailure(String error, int tag) {
            calls.add("failure");
        }

        public void requestCompleteWithMap(Map data, int tag) {
            calls.add("map:" + data);
        }

        public void requestCompleteWithJsonObject(JSONObject json, int tag) {
            // Records only the length of the subcategorys array, so the asserts can check the
            // reply's four entries without comparing the whole JSON.
            calls.add("json:" + json.optJSONArray("subcategorys").length());
        }

        public void requestCompleteWithArray(JSONArray array, int tag) {
            // A null array is written as null instead of throwing, so a missing array still shows
            // up in the list.
            calls.add("array:" + (array == null ? null : array.length()));
        }

        public void requestCompleteWithString(String response, int tag) {
            calls.add("string:" + response.startsWith("{\"errorcode\":\"00000\""));
        }
    }

    List<String> request(String url, int returnType, String arrayKey) throws Exception {
        Calls calls = new Calls();
        Map<String, String> params = new HashMap<>();
        params.put("category_id", "3");
        // The tag is 7; the return type is passed both to the constructor and to the call.
        new PRequestAPI(calls, returnType).request(RuntimeEnvironment.getApplication(), url, params, false, 7, returnType, arrayKey);
        waitFor(() -> !calls.calls.isEmpty());
        // The extra 100 ms lets a second callback arrive, so a one-element list shows that only
        // one was made.
        runFor(100);
        return calls.calls;
    }

    @Test
    public void successReachesTheCallbackOfEachReturnType() throws Exception {
        assertEquals("[json:4]", request(SUBCATEGORIES, PRequestAPI.RETURN_TYPE_JSON, null).toString());
        assertEquals("[string:true]", request(SUBCATEGORIES, PRequestAPI.RETURN_TYPE_STRING, null).toString());
        assertEquals("[array:4]", request(SUBCATEGORIES, PRequestAPI.RETURN_TYPE_ARRAY, "subcategorys").toString());
        // Map mode delivers a null map for this reply.
        assertEquals("[map:null]", request(SUBCATEGORIES, PRequestAPI.RETURN_TYPE_MAP, null).toString());
        // Array mode without a key falls back to the JSON object.
        assertEquals("[json:4]", request(SUBCATEGORIES, PRequestAPI.RETURN_TYPE_ARRAY, "").toString());
        // The request carries category_id, followed by the app's package under the name package.
        assertTrue(server.lastRequest("getsubcategorylist").endsWith("category_id=3&package=com.taltelio.BeautyfulGirlsWallpapers"));
    }

    @Test
    public void failuresReachRequestFailed() throws Exception {
        // This endpoint's stub reply holds error code 10001 and its message, which must be passed
        // through as code and error.
        assertEquals("[failed:10001/unknown image]",
                request("http://commonapi.example/api/wallpaper/operatecount", PRequestAPI.RETURN_TYPE_JSON, null).toString());
        // A key that the reply lacks gives requestFailed with empty code and error.
        assertEquals("[failed:/]", request(SUBCATEGORIES, PRequestAPI.RETURN_TYPE_ARRAY, "nothing").toString());

        Calls calls = new Calls();
        PRequestAPI api = new PRequestAPI(calls, PRequestAPI.RETURN_TYPE_JSON);
        // loadJsonData parses a body directly, without a request; unparsable text and a success
        // code with no result must each fail with empty code and error.
        api.loadJsonData("not json");
        api.loadJsonData("{\"errorcode\":\"00000\"}");
        assertEquals("[failed:/, failed:/]", calls.calls.toString());
    }

    @Test
    public void networkErrorFallsBackToCachedBodyOfTheSameUrl() throws Exception {
        Calls calls = new Calls();
        PRequestAPI api = new PRequestAPI(calls, PRequestAPI.RETURN_TYPE_JSON);
        String missing = "http://api.wallpapers.example/api/wallpaper/gone";
        // Nothing is served at this URL, and the cache is still empty, so the first call must end
        // in requestFailure.
        api.request(RuntimeEnvironment.getApplication(), missing, new HashMap<>(), false, 0);
        waitFor(() -> calls.calls.size() == 1);
        assertEquals("failure", calls.calls.get(0));

        Cache.Entry entry = new Cache.Entry();
        entry.data = "{\"errorcode\":\"00000\",\"result\":{\"subcategorys\":[{}]}}".getBytes(StandardCharsets.UTF_8);
        // The entry is planted under api.m_Url, the URL of the last request, so the retry finds
        // it; its one-element subcategorys array yields json:1.
        api.m_Queue.getCache().put(api.m_Url, entry);
        // The network fails again for the same URL, but this time the cached body goes to
        // requestCompleteWithJsonObject instead of requestFailure.
        api.request(RuntimeEnvironment.getApplication(), missing, new HashMap<>(), false, 0);
        waitFor(() -> calls.calls.size() == 2);
        assertEquals("json:1", calls.calls.get(1));
    }
}
