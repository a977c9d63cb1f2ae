/*
 * Shows a position's fragment by tag in one transaction: adds it from the adapter if absent,
 * otherwise shows it, and hides the other fragments it finds.
 */
package stubs.navigator;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * Replacement for the fragment navigator library, which is not served: shows the fragment of a
 * position in the container, creating it once and hiding the others.
 */
public class FragmentNavigator {
    private final FragmentManager fragmentManager;
    private final FragmentNavigatorAdapter adapter;
    private final int containerId;

    public FragmentNavigator(FragmentManager fragmentManager, FragmentNavigatorAdapter adapter, int containerId) {
        this.fragmentManager = fragmentManager;
        this.adapter = adapter;
        this.containerId = containerId;
    }

    /**
     * The callers show the default position themselves right after onCreate.
     */
    public void setDefaultPosition(int position) {
    }

    /**
     * Fragments restored with the saved state keep their tags, so showFragment finds them again.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void showFragment(int position) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < adapter.getCount(); i++) {
            Fragment fragment = fragmentManager.findFragmentByTag(adapter.getTag(i));
            if (i == position) {
                if (fragment == null) {
                    transaction.add(containerId, adapter.onCreateFragment(i), adapter.getTag(i));
                } else {
                    transaction.show(fragment);
                }
            } else if (fragment != null) {
                transaction.hide(fragment);
            }
        }
        transaction.commitAllowingStateLoss();
    }
}
