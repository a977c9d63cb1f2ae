/*
 * Supplies fragments and their tags by position.
 */
package stubs.navigator;

import android.support.v4.app.Fragment;

/**
 * Part of the replacement for the fragment navigator library, which is not served: the fragments a
 * FragmentNavigator shows, by position.
 */
public interface FragmentNavigatorAdapter {

    Fragment onCreateFragment(int position);

    String getTag(int position);

    int getCount();
}
