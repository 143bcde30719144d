/*
 * Tests the About tab of MainActivity on the stub server. The More button opens ADActivity, whose
 * list must show house ads suited to the age and leave out installed apps, and a tap must open the
 * Play store page and report the click. The buy and restore VIP buttons both open VIPActivity.
 * pressOnAboutTab builds a visible MainActivity, switches the bottom bar to About, waits for the
 * button to exist, clicks it and returns the intent of the activity it started.
 */
package com.taltelio.BeautyfulGirlsWallpapers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.sylelin.ad.ADActivity;
import com.sylelin.vip.VIPActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AboutTest extends AppTest {
    MainActivity activity;

    Intent pressOnAboutTab(int button) throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_about);
        // The About page is built only after the tab switch, so the button may not exist until the
        // looper has run.
        waitFor(() -> activity.findViewById(button) != null);
        activity.findViewById(button).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void moreAppsListsHouseAdsForAgeNotInstalledAndTapOpensStore() throws Exception {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.wordtrail";
        // Marking com.example.wordtrail installed means the list must leave that app out.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);

        Intent intent = pressOnAboutTab(R.id.buttonMore);
        assertEquals(ADActivity.class.getName(), intent.getComponent().getClassName());
        // Robolectric records started activities but does not launch them, so the captured intent
        // is used to build the ADActivity by hand.
        ADActivity ads = Robolectric.buildActivity(ADActivity.class, intent).setup().visible().get();
        RecyclerView list = ads.findViewById(com.sylelin.ad.R.id.adRecyclerView);
        // Waits until every adapter item has a child view, so that reading the titles by child
        // index covers the whole list.
        waitFor(() -> list.getAdapter().getItemCount() > 0 && list.getChildCount() == list.getAdapter().getItemCount());
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(com.sylelin.ad.R.id.tvTitle)).getText().toString());
        }
        // These three titles, in this order, are the stub's ads that pass the age and
        // installed-app filters.
        assertEquals(Arrays.asList("Puzzle Garden", "Sky Notes", "Kids Draw"), titles);

        // The second row is Sky Notes, whose store page the next assertions expect.
        list.getChildAt(1).performClick();
        Intent store = shadowOf(ads).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("http://play.google.com/store/apps/details?id=com.example.skynotes", store.getDataString());
        // The click report may arrive after the store intent, so the test waits for the stub to
        // count it instead of checking at once.
        waitFor(() -> server.counts.containsKey("ad4 clickadd"));
    }

    @Test
    public void buyAndRestoreVipOpenVipScreen() throws Exception {
        Intent intent = pressOnAboutTab(R.id.button_buyvip);
        assertEquals(VIPActivity.class.getName(), intent.getComponent().getClassName());
        // VIPActivity is set up from the intent, and then the restore button is clicked on the
        // same About page.
        Robolectric.buildActivity(VIPActivity.class, intent).setup();
        activity.findViewById(R.id.button_restore_vip).performClick();
        // Restore must lead to the same VIP screen as buy.
        assertEquals(VIPActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
