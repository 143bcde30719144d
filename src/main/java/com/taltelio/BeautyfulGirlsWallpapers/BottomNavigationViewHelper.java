/*
 * Holds one static method that takes a BottomNavigationView and returns nothing.
 */
package com.taltelio.BeautyfulGirlsWallpapers;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public class BottomNavigationViewHelper {

    public static void disableShiftMode(BottomNavigationView view) {
    }
}
