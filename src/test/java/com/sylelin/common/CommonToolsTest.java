/*
 * Tests CommonTools helpers under Robolectric: building a query string, mapping the locale to a
 * language code, formatting a duration, how often rateNow asks for a review, asset lookup and
 * opening the store page. The rateNow check counts log lines rather than review calls. The store
 * check registers a launcher activity for the store package before it expects the market intent.
 */
package com.sylelin.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CommonToolsTest {
    Context context = RuntimeEnvironment.getApplication();

    @Test
    public void urlWithParams() {
        // LinkedHashMap keeps insertion order, so the joined parameters come out as a=1&b=2 and
        // not in hash order.
        Map<String, String> params = new LinkedHashMap<>();
        // A null map leaves the URL untouched, while an empty map still appends the question mark.
        assertEquals("http://h/p", CommonTools.UrlWithParams("http://h/p", null));
        assertEquals("http://h/p?", CommonTools.UrlWithParams("http://h/p", params));
        params.put("a", "1");
        params.put("b", "2");
        assertEquals("http://h/p?a=1&b=2", CommonTools.UrlWithParams("http://h/p", params));
    }

    @Test
    public void localLanguage() {
        assertEquals("en", CommonTools.getLocalLanguage(context));
        // The qualifiers set script and region in BCP-47 form; Simplified Han with CN must give
        // zh-cn, and Traditional with TW must give zh-tw.
        RuntimeEnvironment.setQualifiers("b+zh+Hans+CN");
        assertEquals("zh-cn", CommonTools.getLocalLanguage(context));
        RuntimeEnvironment.setQualifiers("b+zh+Hant+TW");
        assertEquals("zh-tw", CommonTools.getLocalLanguage(context));
    }

    @Test
    public void timeString() {
        // 59999 ms is 59.999 s, truncated to 00:59 as minutes and seconds; 3723000 ms is 3723 s,
        // that is 1 h 2 min 3 s, shown with hours as 01:02:03.
        assertEquals("00:59", CommonTools.calTimeString(59999));
        assertEquals("01:02:03", CommonTools.calTimeString(3723000));
    }

    @Test
    public void rateNowAsksForReviewOnlyAtOneThreeSixAndTwelveTimesTheInterval() {
        // 25 calls with an interval of 2 pass the counts 2, 6, 12 and 24 that the name's multiples
        // give, so exactly four review requests are expected; each one is counted by a log message
        // containing requestInAppReview.
        for (int i = 0; i <= 24; i++) CommonTools.rateNow(context, 2);
        int asked = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) if (item.msg.contains("requestInAppReview")) asked++;
        assertEquals(4, asked);
    }

    @Test
    public void missingAssetIsNotFound() {
        assertFalse(CommonTools.checkAssetsFileExist(context, "missing.json"));
    }

    @Test
    public void showMarketOpensTheStoreWhenInstalled() {
        ComponentName store = new ComponentName("com.android.vending", "com.android.vending.Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // Giving the store package a launcher activity makes the store count as installed, the
        // case this test covers.
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(store);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(store, launcher);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CommonTools.showMarket(activity, "com.example.app");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.example.app", started.getDataString());
        // The intent names the store's URL handler activity by class, not the launcher activity
        // registered above.
        assertEquals("com.google.android.finsky.activities.LaunchUrlHandlerActivity", started.getComponent().getClassName());
    }
}
