/*
 * Connects a circle list screen to its CircleAdapter, which calls these methods from its
 * constructor, from bind and from its worker threads.
 */
package org.norneto.common.circle;

import android.app.Activity;
import android.view.View;

/**
 * What a circle list page gives its feed adapter (CircleAdapter): which list it shows, whether it
 * is cached, and the messages it sends.
 */
public interface CircleListHost {

    boolean isUserCircle();

    String getUserId();

    /**
     * Tells the main screen that the circles were fetched, so they count as seen.
     */
    void sendCircleRequest();

    /**
     * CircleAdapter calls this from worker threads and needs the runnable to run on the UI thread,
     * where its list changes.
     */
    void postOnUiThread(Runnable runnable);

    /**
     * Asks every cached circle list to drop its cached page.
     */
    void clearCircleCache();

    /**
     * Used as a JsonCache key, so it also forms a file name.
     */
    String getListCacheKey();

    boolean shouldCache();

    String getListName();

    View getEmptyView();

    Activity getHostActivity();
}
