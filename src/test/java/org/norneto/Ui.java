/*
 * Static helpers for Robolectric tests. show attaches a fragment to a fresh host activity, waitFor
 * polls a condition while the main looper runs, and row and text fetch a list row and a label
 * inside it.
 */
package org.norneto;

import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/** What the tests do as a user would: show a fragment, wait for the network, read and touch rows. */
public final class Ui {

    public static <T extends Fragment> T show(T fragment) {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Runs the work the fragment posted while being attached, so its views are ready on
        // return.
        ShadowLooper.idleMainLooper();
        return fragment;
    }

    /** Runs the main looper, its clock going on with the wall clock, until the condition holds (ten seconds at most). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The sleep gives background threads real time to answer while the looper's clock moves on
        // in the same 20 ms steps; 500 such steps set the limit.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
        // A timeout fails here instead of returning silently.
        assertTrue(condition.getAsBoolean());
    }

    public static View row(RecyclerView list, int position) {
        // Scrolling first makes sure a holder is laid out for the position; without one,
        // findViewHolderForAdapterPosition may return null.
        list.scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
