/*
 * Shows the recommendation list (FragmentFactory index 3) from the server and checks the first
 * row's name, message and date. Scrolling to the end must add no rows beyond the three. Tapping a
 * row stores the book and opens the reader with its id.
 */
package org.norneto.reader.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.norneto.Ui;
import org.norneto.reader.R;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FavoriteFragmentTest {

    @Test
    public void listsRecommendationsAndAddsOne() throws Exception {
        FavoriteFragment fragment = Ui.show((FavoriteFragment) FragmentFactory.create(3, null));
        RecyclerView list = BookDatabaseFragmentTest.list(fragment);
        BookDatabaseFragmentTest.waitForCount(list, 3);
        View first = Ui.row(list, 0);
        assertEquals("道德经", Ui.text(first, R.id.tvBookName));
        assertEquals("五千言，道家之宗。", Ui.text(first, R.id.tvRecommendMsg));
        assertEquals("2026-12-01", Ui.text(first, R.id.tvRecommendDate));

        // Scrolling to the bottom must not append rows, so the list stays at 3.
        list.scrollBy(0, 100000);
        BookDatabaseFragmentTest.waitForCount(list, 3);

        first.findViewById(R.id.llShelf).performClick();
        // Adding runs asynchronously, so the test waits for the started activity before it reads
        // the stored book.
        Ui.waitFor(() -> shadowOf(fragment.getActivity()).peekNextStartedActivityForResult() != null);
        long id = BookDatabaseFragmentTest.stored("道德经").getId();
        assertEquals(id, shadowOf(fragment.getActivity()).getNextStartedActivityForResult().intent.getLongExtra("book_id", 0));
    }
}
