/*
 * Feeds a ViewPager the fragments in the order addFragment was called. getItem returns the stored
 * instance at that index, and getCount is the list size, so each index must stay the same once the
 * pager is using it.
 */
package org.norneto.reader.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class PageFragmentAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments = new ArrayList<>();

    public PageFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    public void addFragment(Fragment fragment) {
        fragments.add(fragment);
    }
    
    @Override
    public int getCount() {
        return fragments.size();
    }
}
