/*
 * Tests the ad banners on MainActivity's pages using the stub server. Each page must fall back to
 * the house banner, which reports a show and a click to the stub. MADView's close button must
 * appear only once enabled, and a VIP user must get no ad area. bannerIn finds a page's banner as
 * the first child of the MADView that is itself the first child of the page's adLayout.
 */
package com.taltelio.BeautyfulGirlsWallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.sylelin.ad.CustomizeADBannerView;
import com.sylelin.ad.MADView;
import com.sylelin.common.CommonTools;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class BannerTest extends AppTest {
    static View bannerIn(View page) {
        ViewGroup madView = (ViewGroup) ((ViewGroup) page.findViewById(R.id.adLayout)).getChildAt(0);
        return madView.getChildAt(0);
    }

    @Test
    public void eachTabFallsBackToHouseBannerWhichCountsShowAndClick() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        BottomNavigationView bar = activity.findViewById(R.id.navigation);
        // ViewPager2 keeps its pages in an internal RecyclerView, its first child, so pages are
        // looked up there by adapter position.
        RecyclerView pages = (RecyclerView) ((ViewPager2) activity.findViewById(R.id.viewpager)).getChildAt(0);
        // Selects each tab in the bar's menu, from index 3 down to 0; each page must show a
        // visible banner before the next tab is selected.
        for (int i = 3; i >= 0; i--) {
            bar.setSelectedItemId(bar.getMenu().getItem(i).getItemId());
            int page = i;
            waitFor(() -> pages.findViewHolderForAdapterPosition(page) != null
                    && bannerIn(pages.findViewHolderForAdapterPosition(page).itemView).getVisibility() == View.VISIBLE);
        }

        // The cast succeeds only if page 0 fell back to the house banner.
        CustomizeADBannerView banner = (CustomizeADBannerView) bannerIn(page(activity, 0).getView());
        TextView text = banner.findViewById(com.sylelin.ad.R.id.textViewContent);
        waitFor(() -> text.getText().length() > 0);
        String shown = null;
        // Keys have the form "<id> showadd"; the part before the space tells which ad was shown,
        // and the click must be counted under that same id.
        for (String key : server.counts.keySet()) if (key.endsWith(" showadd")) shown = key.split(" ")[0];
        assertTrue(shown != null);

        banner.performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        // Which house ad is picked can vary, so only the prefix of the store URL is checked.
        assertTrue(store.getDataString().startsWith("http://play.google.com/store/apps/details?id=com.example."));
        // Copied into an effectively final variable because the lambda below cannot capture shown,
        // which is reassigned.
        String clicked = shown;
        waitFor(() -> server.counts.containsKey(clicked + " clickadd"));
    }

    @Test
    public void closeButtonShowsOnceEnabled() {
        MADView banner = new MADView(Robolectric.buildActivity(MainActivity.class).setup().get());
        View close = banner.findViewById(com.sylelin.ad.R.id.imageButtonClose);
        // The close button starts INVISIBLE rather than GONE, and setEnableClose(true) must make
        // it VISIBLE.
        assertEquals(View.INVISIBLE, close.getVisibility());
        banner.setEnableClose(true);
        assertEquals(View.VISIBLE, close.getVisibility());
    }

    @Test
    public void vipUserGetsNoBanner() throws Exception {
        // VIP status is set before the activity starts, so the first page is built with its ad
        // layout hidden and left empty.
        CommonTools.setVIP(RuntimeEnvironment.getApplication());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        ViewGroup adLayout = page(activity, 0).getView().findViewById(R.id.adLayout);
        assertEquals(View.GONE, adLayout.getVisibility());
        assertEquals(0, adLayout.getChildCount());
    }
}
