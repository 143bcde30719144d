/*
 * Drives the home tab of the running app against the stub server and checks its wallpaper grid,
 * its category panel and the image-list requests each action sends. Every test starts from
 * openHome, which starts the app through the base class and takes the first pager page and its
 * grid. shownIds reads the fragment's image array, and imageListRequests counts recorded
 * image-list paths. Tests take a count before an action and compare it afterwards, which shows
 * whether the action sent a reload.
 */
package com.taltelio.BeautyfulGirlsWallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.taltelio.BeautyfulGirlsWallpapers.Models.ImageInfo;

import org.junit.Before;
import org.junit.Test;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HomeTest extends AppTest {
    /**
     * These three fields are set again by openHome before each test, so no test sees another
     * test's fragment or grid.
     */
    MainActivity activity;
    FirstFragment home;
    RecyclerView grid;

    /**
     * The grid is looked up inside the fragment's view, so page must return a fragment whose view
     * already exists.
     */
    @Before
    public void openHome() throws Exception {
        activity = startApp();
        home = page(activity, 0);
        grid = home.getView().findViewById(R.id.recyclerview);
    }

    /**
     * The ids come in the order of the fragment's image array, not in the order of the grid's
     * laid-out child views, so scrolling does not change the result.
     */
    List<Integer> shownIds() {
        List<Integer> ids = new ArrayList<>();
        for (ImageInfo info : home.m_ImageArray) ids.add(info.nImageID);
        return ids;
    }

    void click(int id) {
        home.getView().findViewById(id).performClick();
    }

    int imageListRequests() {
        // An empty pattern makes the regex ".*[?&].*". It counts every image-list request that
        // carries any query string.
        return imageListRequests(server, "");
    }

    /** How many image-list requests the server got whose query matches pattern, e.g. "page=2". */
    static int imageListRequests(stubs.StubServer server, String pattern) {
        int n = 0;
        for (String request : server.requests) {
            // The pattern is used as part of a regular expression, so regex metacharacters in it
            // are not literal. For "/api/wallpaper/getimagelist?mode=hotest&page=2", the pattern
            // "page=2" matches through "&page=2".
            if (request.startsWith("/api/wallpaper/getimagelist") && request.matches(".*[?&]" + pattern + ".*")) n++;
        }
        return n;
    }

    @Test
    public void showsCategoriesAfterAllAndFirstPageInHotOrder() throws Exception {
        RecyclerView categories = home.getView().findViewById(R.id.CategoryRecyclerview);
        // Five entries are expected: "All" first, ahead of the categories the server lists.
        waitFor(() -> categories.getAdapter().getItemCount() == 5);
        assertEquals("All", ((TextView) categories.getChildAt(0)).getText().toString());
        assertEquals("Portraits", ((TextView) categories.getChildAt(1)).getText().toString());
        // Only the first four ids are compared, because the page holds more. The request check
        // confirms they came from the hot mode.
        assertEquals(Arrays.asList(1008, 1018, 1028, 1038), shownIds().subList(0, 4));
        assertTrue(server.lastRequest("getimagelist").contains("mode=hotest"));
    }

    @Test
    public void categoryPanelSlidesAndPickReloads() throws Exception {
        View panel = home.getView().findViewById(R.id.linearlayoutCategory);
        View show = home.getView().findViewById(R.id.btnShowCategory);
        assertEquals(View.INVISIBLE, panel.getVisibility());
        click(R.id.btnShowCategory);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(View.INVISIBLE, show.getVisibility());
        // While the panel is open, a tap on a wallpaper only closes it.
        grid.getChildAt(0).performClick();
        assertEquals(View.VISIBLE, show.getVisibility());
        // No started activity shows that the tap did not open the viewer while the panel was open.
        assertNull(shadowOf(activity).getNextStartedActivity());

        click(R.id.btnShowCategory);
        RecyclerView categories = home.getView().findViewById(R.id.CategoryRecyclerview);
        waitFor(() -> categories.getAdapter().getItemCount() == 5);
        // Child 2 is the third entry, the second real category after "All". The server is expected
        // to receive subcategory 32 for it.
        categories.getChildAt(2).performClick();
        waitFor(() -> grid.getAdapter().getItemCount() == 10);
        assertTrue(server.lastRequest("getimagelist").contains("subcategoryid=32"));
        // Every id in subcategory 32 leaves remainder 1 when its offset from 1001 is divided by 4.
        // For example, 1002 gives 1 and 1006 gives 5 % 4 = 1.
        for (int id : shownIds()) assertEquals(1, (id - 1001) % 4);
        click(R.id.btnHidden);
        assertEquals(View.VISIBLE, show.getVisibility());
    }

    @Test
    public void modeButtonsReloadExceptTheActiveOne() throws Exception {
        int requests = imageListRequests();
        click(R.id.btnHot);
        // Pressing the mode that is already active must send nothing. The 300 ms run gives any
        // request time to reach the server before the count is compared.
        runFor(300);
        assertEquals(requests, imageListRequests());

        click(R.id.btnNew);
        waitFor(() -> shownIds().get(0) == 1030);
        assertTrue(server.lastRequest("getimagelist").contains("mode=newest"));
        // A newest-mode reload replaces the list with one full first page of 24 rather than
        // appending to it.
        assertEquals(24, shownIds().size());

        List<Integer> newest = shownIds();
        click(R.id.btnRand);
        // A copy is taken before pressing Rand, so the wait ends only once the random reply has
        // replaced the newest order.
        waitFor(() -> !shownIds().equals(newest));
        assertTrue(server.lastRequest("getimagelist").contains("mode=random"));
    }

    @Test
    public void pullToRefreshReloadsFromServer() throws Exception {
        // Promotes wallpaper 1040 on the stub server through a plain URL request, so a fresh hot
        // list starts with it. Reading every byte waits for the reply before the pull begins.
        try (InputStream in = new URL("http://api.wallpaper-host.example/wallpaper/promoteimage?imageid=1040").openStream()) {
            in.readAllBytes();
        }
        int requests = imageListRequests();
        pull(home.getView().findViewById(R.id.refreshlayout));
        waitFor(() -> shownIds().get(0) == 1040);
        // Exactly one more request shows that the pull reloaded once.
        assertEquals(requests + 1, imageListRequests());
    }

    @Test
    public void scrollingToTheEndAppendsNextPageOnceAndStopsAtTheLast() throws Exception {
        // Position 23 is the last of the first 24. Reaching it loads page 2, which brings the
        // total to 40 (24 + 16).
        grid.smoothScrollToPosition(23);
        waitFor(() -> grid.getAdapter().getItemCount() == 40);
        assertTrue(server.lastRequest("getimagelist").contains("page=2"));
        // The first ids are unchanged, so page 2 was appended rather than swapped in.
        assertEquals(Arrays.asList(1008, 1018), shownIds().subList(0, 2));
        grid.smoothScrollToPosition(39);
        // A second of scrolling at the end must neither repeat page 2 nor ask for a page 3, since
        // page 2 was the last.
        runFor(1000);
        assertEquals(1, imageListRequests(server, "page=2"));
        assertEquals(0, imageListRequests(server, "page=3"));
        assertEquals(40, grid.getAdapter().getItemCount());
    }

    @Test
    public void tapOpensViewerAtThatWallpaper() {
        grid.getChildAt(1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperActivity.class.getName(), intent.getComponent().getClassName());
        // POS is the index of the tapped child, and IMAGELIST carries the whole loaded page of 24.
        assertEquals(1, intent.getIntExtra("POS", -1));
        assertEquals(24, ((List<?>) intent.getSerializableExtra("IMAGELIST")).size());
    }

    @Test
    public void errorReplyLeavesGridAsItWasAndStopsTheSpinner() throws Exception {
        List<Integer> before = shownIds();
        // Category 99 is one the stub server answers with an error. The wait ends once that
        // request is seen, and the 500 ms run lets the reply be handled.
        home.onClickCategory(99);
        waitFor(() -> server.lastRequest("getimagelist").contains("subcategoryid=99"));
        runFor(500);
        assertEquals(before, shownIds());
        assertEquals(24, grid.getAdapter().getItemCount());

        int requests = imageListRequests();
        SwipeRefreshLayout refresh = home.getView().findViewById(R.id.refreshlayout);
        pull(refresh);
        waitFor(() -> imageListRequests() == requests + 1);
        runFor(500);
        // A pull that meets an error reply must still end the refresh spinner.
        assertFalse(refresh.isRefreshing());
    }
}
