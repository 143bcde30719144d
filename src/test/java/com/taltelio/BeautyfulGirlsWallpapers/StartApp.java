/*
 * Waits until the home grid has items, the category list has more than its "All" entry, every
 * visible tile has an image and the ad banner has text. Only then does it print a summary, so the
 * output and the screenshot show a fully loaded screen.
 */
package com.taltelio.BeautyfulGirlsWallpapers;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.taltelio.BeautyfulGirlsWallpapers.Models.ImageInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The README's start command, not part of the test run: starts the app as Android does, against
 * the stub server, prints what the home tab holds and writes target/screenshots/home.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {
    @Test
    public void start() throws Exception {
        // The launch intent comes from the package manager, as a launcher would start the app.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().visible().get();
        RecyclerView grid = activity.findViewById(R.id.recyclerview);
        RecyclerView categories = activity.findViewById(R.id.CategoryRecyclerview);
        waitFor(() -> grid.getAdapter().getItemCount() > 0 && categories.getAdapter().getItemCount() > 1);
        // Child 0 of each tile is its ImageView. A null drawable means that tile's image has not
        // arrived yet.
        waitFor(() -> {
            for (int i = 0; i < grid.getChildCount(); i++) {
                RelativeLayout item = (RelativeLayout) grid.getChildAt(i);
                if (((ImageView) item.getChildAt(0)).getDrawable() == null) return false;
            }
            // With no children yet, the wait must go on rather than pass.
            return grid.getChildCount() > 0;
        });
        TextView banner = page(activity, 0).getView().findViewById(com.sylelin.ad.R.id.textViewContent);
        waitFor(() -> banner.getText().length() > 0);
        // The extra second lets any remaining layout and drawing settle before titles are read and
        // the screen is drawn.
        runFor(1000);

        Menu tabs = ((BottomNavigationView) activity.findViewById(R.id.navigation)).getMenu();
        List<String> tabTitles = new ArrayList<>();
        for (int i = 0; i < tabs.size(); i++) tabTitles.add(tabs.getItem(i).getTitle().toString());
        List<String> categoryTitles = new ArrayList<>();
        for (int i = 0; i < categories.getChildCount(); i++) {
            categoryTitles.add(((TextView) categories.getChildAt(i)).getText().toString());
        }
        List<ImageInfo> wallpapers = ((FirstFragment) page(activity, 0)).m_ImageArray;
        List<String> wallpaperTitles = new ArrayList<>();
        // Prints at most five titles, and fewer when the list is shorter.
        for (int i = 0; i < Math.min(5, wallpapers.size()); i++) wallpaperTitles.add(wallpapers.get(i).sTitle);
        System.out.println("Tabs: " + tabTitles);
        System.out.println("Categories (" + categories.getAdapter().getItemCount() + "): " + categoryTitles);
        System.out.println("Wallpapers (" + grid.getAdapter().getItemCount() + "), first: " + wallpaperTitles);
        System.out.println("Banner: " + banner.getText());

        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size. The class's NATIVE graphics mode makes
        // draw render real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screenshots/home.png");
        // Creates target/screenshots when it is missing, so the stream can open the file.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }
}
