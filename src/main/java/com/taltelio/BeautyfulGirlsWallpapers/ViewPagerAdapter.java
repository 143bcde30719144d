package com.taltelio.BeautyfulGirlsWallpapers;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages are the fragments passed to addFragment, in the order added. The page count is the number
 * added.
 */
class ViewPagerAdapter extends FragmentStateAdapter {

    private final List<Fragment> mFragmentList = new ArrayList<>();

    public ViewPagerAdapter(FragmentActivity activity) {
        super(activity);
    }

    public void addFragment(Fragment f) {
        mFragmentList.add(f);
    }

    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    /**
     * Hands back the prebuilt instance rather than creating a new one. The position must be below
     * the number of fragments added.
     */
    @Override
    public Fragment createFragment(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getItemCount() {
        return mFragmentList.size();
    }
}
