/*
 * Main screen: a ViewPager2 of four pages driven by a bottom navigation bar, with the bar and
 * pager kept in step in both directions. Selecting a menu item moves the pager to a fixed index,
 * and each page change checks the menu item at the same index, so the menu order must match the
 * page order set in setupViewPager. onCreate also starts the mobile ads SDK and sets up a
 * recurring local notification. On API 33 and up it asks for notification permission first.
 */
package com.taltelio.BeautyfulGirlsWallpapers;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;
import com.sylelin.alarm.NotificationUtil;

public class MainActivity extends AppCompatActivity{

    private String TAG = "MainActivity";

    /**
     * Built in setupViewPager. The pager shows fresh instances that ViewPagerAdapter creates from
     * these fragments' classes and arguments, not these objects.
     */
    FirstFragment mFirstFragment;
    FavoriteFragment mFavoriteFragment;

    HistoryFragment mHistoryFragment;

    private ViewPager2 viewPager;
    /**
     * The menu item last checked by the page callback; it stays null until the first page is
     * selected.
     */
    private MenuItem menuItem;

    private BottomNavigationView bottomNavigationView;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_main);

        viewPager = findViewById(R.id.viewpager);

        //disable shift mode for navigation bar
        bottomNavigationView = findViewById(R.id.navigation);
        BottomNavigationViewHelper.disableShiftMode(bottomNavigationView);

        // Maps each menu ID to a page index: home 0, favourite 1, history 2, about 3. An unknown
        // ID returns false, so that item is not shown as selected.
        bottomNavigationView.setOnItemSelectedListener(new NavigationBarView.OnItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                int itemId = item.getItemId();
                if (itemId == R.id.navigation_home) {
                    viewPager.setCurrentItem(0);
                    return true;
                }
                if (itemId == R.id.navigation_favourite) {
                    viewPager.setCurrentItem(1);
                    return true;
                }
                if (itemId == R.id.navigation_history) {
                    viewPager.setCurrentItem(2);
                    return true;
                }
                if (itemId == R.id.navigation_about) {
                    viewPager.setCurrentItem(3);
                    return true;
                }
                return false;
            }
        });

        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {

                Log.i(TAG, "onPageSelected " + position);

                // On the first call no item has been tracked yet, so item 0, which the bar checks
                // by default, is cleared instead.
                if (menuItem != null) {
                    menuItem.setChecked(false);
                } else {
                    bottomNavigationView.getMenu().getItem(0).setChecked(false);
                }

                // getItem(position) assumes the menu has at least as many items as the pager has
                // pages, in the same order.
                menuItem = bottomNavigationView.getMenu().getItem(position);
                menuItem.setChecked(true);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

                Log.i(TAG, "onPageScrollStateChanged " + state);
            }
        });
        setupViewPager(viewPager);

        // Initialize the Google Mobile Ads SDK.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {}
        });


        initNotifications();
    }

    /**
     * Pages are added in navigation order: home, favorites, history, about. Adding, removing or
     * reordering pages means changing the index mapping in onCreate to match.
     */
    private void setupViewPager(ViewPager2 viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(this);

        mFirstFragment = FirstFragment.newInstance("\u4e3b\u9875");
        mFavoriteFragment = FavoriteFragment.newInstance("Favorite");
        mHistoryFragment = HistoryFragment.newInstance("History");

        adapter.addFragment(mFirstFragment);
        adapter.addFragment(mFavoriteFragment);
        adapter.addFragment(mHistoryFragment);

        adapter.addFragment(AboutFragment.newInstance("\u66f4\u591a"));

        viewPager.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * The notification interval is 3 * 24 * 60 * 60 * 1000 = 259,200,000 ms, or three days. From
     * API 33, notifications need runtime permission. If it is granted, the notification is set up
     * now; otherwise permission is requested with code 101 and nothing is set up in this call.
     */
    private void initNotifications(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Request the POST_NOTIFICATIONS permission.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS)
                    == PackageManager.PERMISSION_GRANTED) {

                NotificationUtil.initLocalNotification(this, 3 * 24 * 60 * 60 * 1000L, R.drawable.ic_launcher_foreground);
            }else{
                ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.POST_NOTIFICATIONS}, 101);
            }
        }else{
            NotificationUtil.initLocalNotification(this, 3 * 24 * 60 * 60 * 1000L, R.drawable.ic_launcher_foreground);
        }
    }

    /**
     * Requests read access to external storage with request code 100, but only when it is not
     * already granted.
     */
    private void requestPermission() {
        String[] PERMISSIONS_STORAGE = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
        };

        if (ContextCompat.checkSelfPermission(this,Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {//是否已经被授权
            ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, 100);
        }
    }
}
