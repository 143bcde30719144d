package com.taltelio.BeautyfulGirlsWallpapers;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentFactory;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages are built like the fragments passed to addFragment, in the order added. The page count is
 * the number added.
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
     * Creates a new instance of the fragment added at the position, with its arguments, since a
     * page may be created more than once. The position must be below the number of fragments added.
     */
    @Override
    public Fragment createFragment(int position) {
        Fragment added = mFragmentList.get(position);
        Fragment fragment = new FragmentFactory().instantiate(added.getClass().getClassLoader(), added.getClass().getName());
        fragment.setArguments(added.getArguments());
        return fragment;
    }

    @Override
    public int getItemCount() {
        return mFragmentList.size();
    }
}
