package stubs.navigator;

import android.support.v4.app.Fragment;

/**
 * The fragments a FragmentNavigator shows, by position.
 */
public interface FragmentNavigatorAdapter {

    Fragment onCreateFragment(int position);

    String getTag(int position);

    int getCount();
}
