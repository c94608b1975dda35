/*
 * Backs a ViewPager with a list of fragments and a parallel list of titles, which addFragment
 * replaces together. getPageTitle expects a title at every page index.
 */
package com.dalsarex.ADAMAClima.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/** The Soil Moisture tabs that show each sensor's current value. */
public class SoilRecyclerViewAdapter extends FragmentStatePagerAdapter {
    protected final Context context;
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public SoilRecyclerViewAdapter(FragmentManager fragmentManager, Context context) {
        // Only the page on screen is resumed; the other pages stop at started.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.context = context;
    }

    public void addFragment(List<Fragment> fragments, List<String> titles) {
        // The entries are copied into this adapter's own lists, so later changes to the caller's
        // lists do not show until addFragment runs again. notifyDataSetChanged then makes the
        // pager read the new count.
        this.fragments.clear();
        this.fragments.addAll(fragments);
        this.titles.clear();
        this.titles.addAll(titles);
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
