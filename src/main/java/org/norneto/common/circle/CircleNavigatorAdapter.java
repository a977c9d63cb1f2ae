/*
 * Builds the two circle tab pages. Position 0 gives the discovery page, and any other position
 * gives the excellent page.
 */
package org.norneto.common.circle;

import android.support.v4.app.Fragment;

import stubs.navigator.FragmentNavigatorAdapter;

/**
 * The pages of the circle tab: 0 discovery, 1 excellent.
 */
public class CircleNavigatorAdapter implements FragmentNavigatorAdapter {

    @Override
    public Fragment onCreateFragment(int position) {
        return position == 0 ? new DiscoveryCircleFragment() : new ExcellentCircleFragment();
    }

    @Override
    public String getTag(int position) {
        // The tags follow the same rule as onCreateFragment, with position 0 as "discovery".
        return position == 0 ? "discovery" : "excellent";
    }

    @Override
    public int getCount() {
        return 2;
    }
}
