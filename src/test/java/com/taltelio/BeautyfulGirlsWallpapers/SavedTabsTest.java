/*
 * Checks the Favourites and History tabs against rows written straight into the app's database.
 * save inserts a row with a chosen add time, openTab builds a fresh activity and switches the
 * bottom bar to that tab, and shownIds reads the tab's image array after asserting that the grid
 * adapter holds the same number of items. A row saved after a tab opens appears only once a pull
 * reloads the tab.
 */
package com.taltelio.BeautyfulGirlsWallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.taltelio.BeautyfulGirlsWallpapers.Models.ImageInfo;
import com.taltelio.common.SQLiteDbHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The Favourites and History tabs show what the database holds, newest first. */
public class SavedTabsTest extends AppTest {
    /**
     * Set by each openTab call, and read by shownIds and the tests afterwards.
     */
    MainActivity activity;
    Fragment tab;

    /**
     * Writes the row directly through the helper. addTime is stored as the given text, so rows in
     * this fixed format sort by it in time order.
     */
    void save(String table, int id, String addTime) {
        ContentValues values = new ContentValues();
        values.put(SQLiteDbHelper.F_IMAGEID, id);
        values.put(SQLiteDbHelper.F_TITLE, "Wallpaper " + id);
        values.put(SQLiteDbHelper.F_URL, "http://api.wallpapers.example/images/" + id + ".png");
        values.put(SQLiteDbHelper.COLUMNS_ADDTIME, addTime);
        new SQLiteDbHelper(RuntimeEnvironment.getApplication()).getWritableDatabase().insert(table, null, values);
    }

    /** Chooses the tab in the bottom bar and returns the ids its grid shows. */
    List<Integer> openTab(int tabId) throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(tabId);
        // Favourites is pager page 1. Any other tab id is taken as History, page 2.
        int position = tabId == R.id.navigation_favourite ? 1 : 2;
        // The wait needs both a fragment and its resumed state, because the tab loads its list
        // only after the pager has created and resumed it.
        waitFor(() -> page(activity, position) != null && page(activity, position).isResumed());
        tab = page(activity, position);
        return shownIds();
    }

    /** The ids the open tab's grid shows. */
    List<Integer> shownIds() {
        // The open tab must be one of these two fragments; any other kind fails the cast.
        List<ImageInfo> shown = tab instanceof FavoriteFragment ? ((FavoriteFragment) tab).m_ImageArray : ((HistoryFragment) tab).m_ImageArray;
        RecyclerView grid = tab.getView().findViewById(R.id.recyclerview);
        assertEquals(shown.size(), grid.getAdapter().getItemCount());
        List<Integer> ids = new ArrayList<>();
        for (ImageInfo info : shown) ids.add(info.nImageID);
        return ids;
    }

    @Test
    public void favouritesNewestFirstAndTapOpensViewer() throws Exception {
        save(SQLiteDbHelper.TABLE_FAVOURITE, 1003, "2026-03-01 10:00:00");
        save(SQLiteDbHelper.TABLE_FAVOURITE, 1001, "2026-05-01 10:00:00");
        save(SQLiteDbHelper.TABLE_FAVOURITE, 1002, "2026-04-01 10:00:00");
        // The rows were inserted out of order. Newest first gives May's 1001, then April's 1002,
        // then March's 1003.
        assertEquals(Arrays.asList(1001, 1002, 1003), openTab(R.id.navigation_favourite));
        RecyclerView grid = tab.getView().findViewById(R.id.recyclerview);
        // Child views exist only after layout, so the tap waits until all three tiles are laid
        // out.
        waitFor(() -> grid.getChildCount() == 3);
        grid.getChildAt(1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("POS", -1));
        // Starting the viewer with this intent checks that it opens from a list that came from the
        // favourites table.
        Robolectric.buildActivity(WallpaperActivity.class, intent).setup();
    }

    @Test
    public void historyNewestFirst() throws Exception {
        save(SQLiteDbHelper.TABLE_DOWNLOADED, 1005, "2026-01-01 10:00:00");
        save(SQLiteDbHelper.TABLE_DOWNLOADED, 1007, "2026-02-01 10:00:00");
        assertEquals(Arrays.asList(1007, 1005), openTab(R.id.navigation_history));
    }

    @Test
    public void pullingReloadsEachSavedTabAndStopsTheSpinner() throws Exception {
        for (int tabId : new int[] {R.id.navigation_favourite, R.id.navigation_history}) {
            // Each tab starts empty, and the row is saved only after the tab has opened, so only
            // the pull can bring 1009 in.
            assertEquals(new ArrayList<Integer>(), openTab(tabId));
            save(tabId == R.id.navigation_favourite ? SQLiteDbHelper.TABLE_FAVOURITE : SQLiteDbHelper.TABLE_DOWNLOADED, 1009, "2026-06-01 10:00:00");
            SwipeRefreshLayout refresh = tab.getView().findViewById(R.id.refreshlayout);
            pull(refresh);
            // The ids are checked right after the pull with no wait. The reload must therefore
            // finish while the pull runs.
            assertEquals(Arrays.asList(1009), shownIds());
            assertFalse(refresh.isRefreshing());
        }
    }

    @Test
    public void emptyFavouritesShowEmptyGrid() throws Exception {
        assertEquals(new ArrayList<Integer>(), openTab(R.id.navigation_favourite));
    }
}
