/*
 * Checks that MyGridView, placed inside a ScrollView, measures the height of all its rows. A plain
 * GridView gives the height of one row there, and the test compares the two: thirty rows must
 * measure thirty times that single row.
 */
package com.taltelio.BeautyfulGirlsWallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MyGridViewTest {
    /**
     * Thirty rows in one column, measured inside a 320 × 470 ScrollView. The ScrollView gives its
     * child an unspecified height, so the result depends on how the grid treats that case.
     */
    static int heightInScrollView(GridView grid) {
        Context context = RuntimeEnvironment.getApplication();
        grid.setNumColumns(1);
        grid.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, Collections.nCopies(30, "row")));
        ScrollView scroll = new ScrollView(context);
        scroll.addView(grid);
        scroll.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
        return grid.getMeasuredHeight();
    }

    @Test
    public void measuresEveryRowInsideScrollingParent() {
        Context context = RuntimeEnvironment.getApplication();
        int oneRow = heightInScrollView(new GridView(context));
        assertTrue(oneRow > 0);
        // For the plain GridView, the measured height serves as one row's height.
        assertEquals(30 * oneRow, heightInScrollView(new MyGridView(context)));
    }
}
