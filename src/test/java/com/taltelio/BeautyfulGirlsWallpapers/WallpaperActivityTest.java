/*
 * Opens the wallpaper viewer with the intent that a tap on the home grid's second tile produces.
 * It checks each toolbar action against the stub server and the local database: set, download,
 * favourite, share and the debug-only buttons. open builds a fresh viewer from that intent and can
 * be called twice in one test. Toolbar buttons are found by their visible label, and the server's
 * counts map, keyed "id action", shows which action calls arrived.
 */
package com.taltelio.BeautyfulGirlsWallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.taltelio.common.DBAccess;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class WallpaperActivityTest extends AppTest {
    Intent viewerIntent;
    WallpaperActivity viewer;
    DBAccess db;

    /** Opens the viewer as a tap on the second wallpaper of the home grid does. */
    @Before
    public void tapSecondWallpaper() throws Exception {
        // The tap goes through the home grid, so the intent carries the same POS and IMAGELIST
        // extras a user's tap would.
        MainActivity main = startApp();
        ((RecyclerView) page(main, 0).getView().findViewById(R.id.recyclerview)).getChildAt(1).performClick();
        viewerIntent = shadowOf(main).getNextStartedActivity();
        db = new DBAccess(RuntimeEnvironment.getApplication());
    }

    /**
     * Builds a new viewer each time, so a second call picks up settings changed after the first.
     */
    void open() {
        viewer = Robolectric.buildActivity(WallpaperActivity.class, viewerIntent).setup().visible().get();
    }

    /**
     * Returns null when no button has this label, which lets a test assert that a button is
     * absent.
     */
    View toolbarButton(String text) {
        FrameLayout toolbar = viewer.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof Button && ((Button) child).getText().toString().equals(text)) return child;
        }
        return null;
    }

    void press(String text) {
        toolbarButton(text).performClick();
    }

    @Test
    public void setDownloadAndFavouriteRecordAndCountThenInterstitialFallsBack() throws Exception {
        open();
        // The index matches the tapped tile, position 1, which holds id 1018.
        int id = viewer.mImagelist.get(1).nImageID;
        assertEquals(1018, id);

        press("Set");
        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
        assertNotNull(shadowOf(WallpaperManager.getInstance(viewer)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertTrue(db.IsDownloaded(id));
        // Setting the wallpaper also reports a download to the server under the key "1018
        // downloadadd".
        waitFor(() -> server.counts.containsKey(id + " downloadadd"));

        press("Download");
        assertEquals("Saved to the gallery", ShadowToast.getTextOfLatestToast());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, shadowOf(viewer.getContentResolver()).getInsertStatements().get(0).getUri());
        // Set and Download each record the same wallpaper, yet one row remains, because a repeated
        // add does not insert again.
        assertEquals(1, db.GetDownloaded(0).size());
        // The server counter reaches 2 because both actions report a download.
        waitFor(() -> server.counts.get(id + " downloadadd") == 2);
        // After two counted downloads, the stub's hot list starts with this wallpaper.
        try (InputStream in = new URL("http://api.wallpapers.example/api/wallpaper/getimagelist?mode=hotest").openStream()) {
            JSONObject reply = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            assertEquals(id, reply.getJSONObject("result").getJSONArray("images").getJSONObject(0).getInt("image_id"));
        }

        press("Favorite");
        assertTrue(db.IsFavorite(id));
        // The interstitial ad fails to load in tests, and the viewer shows this toast in its
        // place.
        assertEquals("Ad did not load", ShadowToast.getTextOfLatestToast());
    }

    /** The resource an icon of the toolbar was drawn from: the image button after the one labelled text. */
    int iconOf(String text) {
        // The icon is the toolbar child right after the labelled button. Its background reveals
        // which drawable resource it was created from.
        FrameLayout toolbar = viewer.findViewById(R.id.toolbar);
        View icon = toolbar.getChildAt(toolbar.indexOfChild(toolbarButton(text)) + 1);
        return shadowOf(icon.getBackground()).getCreatedFromResId();
    }

    @Test
    public void favouriteTogglesRecordAndIcon() {
        open();
        assertEquals(R.drawable.mini_toolbar_favorite, iconOf("Favorite"));
        press("Favorite");
        assertTrue(db.IsFavorite(1018));
        assertEquals(R.drawable.mini_toolbar_favorited, iconOf("Favorite"));
        press("Favorite");
        assertFalse(db.IsFavorite(1018));
        assertEquals(R.drawable.mini_toolbar_favorite, iconOf("Favorite"));
    }

    @Test
    public void shareOffersTheLinkAndCounts() throws Exception {
        open();
        press("Share");
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text carries the wallpaper's own link and a link to the app.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("wallpaper: http://api.wallpaper-host.example/wallpaper/showimage?imageid=1018, more in the app: https://"));
        waitFor(() -> server.counts.containsKey("1018 share"));
    }

    @Test
    public void tapOnImageHidesAndShowsToolbar() {
        open();
        RecyclerView pages = viewer.findViewById(R.id.recyclerview);
        View toolbar = viewer.findViewById(R.id.toolbar);
        // Both taps go to the item at position 1, the wallpaper the viewer opened on, and each tap
        // toggles the toolbar.
        pages.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(View.INVISIBLE, toolbar.getVisibility());
        pages.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(View.VISIBLE, toolbar.getVisibility());
    }

    @Test
    public void debugButtonsOnlyInDebuggableBuildSendTheirCalls() throws Exception {
        open();
        // The debug buttons are absent unless the application is debuggable.
        assertNull(toolbarButton("\u63a8\u8350"));

        // The flag is set on the application's info, and the viewer is opened again so it sees the
        // flag when it builds its toolbar.
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        open();
        press("\u63a8\u8350");
        press("\u964d\u6743");
        press("\u5c4f\u853d");
        press("\u65e0\u6548");
        // Four distinct keys show that each of the four buttons sent exactly its own call for
        // 1018.
        waitFor(() -> server.counts.size() == 4);
        assertTrue(server.counts.keySet().containsAll(Arrays.asList("1018 promote", "1018 descend", "1018 block", "1018 invalid")));
    }

    @Test
    public void scrollingToTheLastAppendsNextPageOnceAndStopsAtTheLast() throws Exception {
        open();
        RecyclerView pages = viewer.findViewById(R.id.recyclerview);
        // As on the home grid, reaching position 23 loads page 2 for 40 items, keeping the hot
        // mode the list came from.
        pages.smoothScrollToPosition(23);
        waitFor(() -> pages.getAdapter().getItemCount() == 40);
        String request = server.lastRequest("getimagelist");
        assertTrue(request.contains("page=2") && request.contains("mode=hotest"));
        pages.smoothScrollToPosition(39);
        runFor(1000);
        assertEquals(1, HomeTest.imageListRequests(server, "page=2"));
        assertEquals(0, HomeTest.imageListRequests(server, "page=3"));
        assertEquals(40, pages.getAdapter().getItemCount());
    }
}
