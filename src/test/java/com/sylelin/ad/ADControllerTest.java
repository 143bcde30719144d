/*
 * Tests ADController on the stub server that AppTest starts. An ad-list reply must keep only the
 * ads whose age is at most the controller's age. The singleton created from an activity must hold
 * the application, not the activity.
 */
package com.sylelin.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.taltelio.BeautyfulGirlsWallpapers.AppTest;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ADControllerTest extends AppTest {
    @Test
    public void listReplyKeepsAdsUpToTheAgeLimitAndNoListGivesNoAd() throws Exception {
        ADController controller = ADController.getInstance(RuntimeEnvironment.getApplication());
        // With no list reply yet there is nothing to pick from, so getAdInfo gives null.
        assertNull(controller.getAdInfo());

        // With age 13, the ad marked 13 stays and the ad marked 14 is dropped, which leaves one ad
        // with id 1.
        controller.mAge = 13;
        controller.requestCompleteWithJsonObject(new JSONObject("{\"ads\":["
                + "{\"ad_id\":1,\"platform\":\"GooglePlay\",\"title\":\"t\",\"subtitle\":\"s\",\"link\":\"l\",\"imageurl\":\"i\",\"appid\":\"com.example.a\",\"age\":13},"
                + "{\"ad_id\":2,\"platform\":\"GooglePlay\",\"title\":\"t\",\"subtitle\":\"s\",\"link\":\"l\",\"imageurl\":\"i\",\"appid\":\"com.example.b\",\"age\":14}]}"),
                ADController.REQUEST_TAG_ADLIST);
        assertEquals(1, controller.mADArray.size());
        assertEquals(1, controller.getAdInfo().nID);
    }

    @Test
    public void controllerFirstAskedForByAScreenKeepsTheApplication() {
        ADActivity screen = Robolectric.buildActivity(ADActivity.class).setup().get();
        // AppTest clears the singleton before each test, so this call is the one that creates it,
        // here from an activity.
        assertSame(RuntimeEnvironment.getApplication(), ADController.getInstance(screen).mContext);
    }
}
