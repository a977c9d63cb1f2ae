/*
 * Maps a tab position to a new fragment: 1 gives the shelf, 2 the book database, 3 the favorites,
 * and every other value, including 0 and negatives, a CircleFragment. Each fragment gets an empty
 * argument Bundle, and only the shelf and favorites fragments receive the ViewPager.
 */
package org.norneto.reader.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import org.norneto.common.circle.CircleFragment;

public class FragmentFactory {

    public static Fragment create(int position, ViewPager viewPager) {
        Fragment fragment = null;
        if (position == 1) {
            Bundle bundle = new Bundle();
            fragment = new ShelfFragment();
            fragment.setArguments(bundle);
            ((ShelfFragment) fragment).setViewPager(viewPager);
        } else if (position == 2) {
            Bundle bundle = new Bundle();
            fragment = new BookDatabaseFragment();
            fragment.setArguments(bundle);
        } else if (position == 3) {
            Bundle bundle = new Bundle();
            fragment = new FavoriteFragment();
            fragment.setArguments(bundle);
            ((FavoriteFragment) fragment).setViewPager(viewPager);
        } else {
            Bundle bundle = new Bundle();
            fragment = new CircleFragment();
            fragment.setArguments(bundle);
        }
        return fragment;
    }
}
