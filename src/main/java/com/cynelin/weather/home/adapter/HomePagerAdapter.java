package com.cynelin.weather.home.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;

import java.util.List;

/**
 * One city page per fragment of the list. A state adapter: a page that leaves the offscreen range
 * is destroyed (and so unregisters from EventBus) before it is built again.
 */
public class HomePagerAdapter extends FragmentStatePagerAdapter {
    private final FragmentManager mFragmentManager;
    private final List<Fragment> mFragments;

    public HomePagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        mFragmentManager = fm;
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    /**
     * Removes this adapter's pages from the fragment manager, before a new adapter takes over.
     */
    public void clearFragment() {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        for (Fragment fragment : mFragments) {
            if (fragment.isAdded()) {
                transaction.remove(fragment);
            }
        }
        transaction.commitNowAllowingStateLoss();
    }
}
