/*
 * Drives the library fragment (FragmentFactory index 2) against the server. It covers paging,
 * filtering by type, dynasty and keyword, keeping those choices in ReaderSettings, adding a book
 * by tapping its row and removing it with a long press, and refusing bad downloads. The static
 * helpers list, names, select, waitForCount and stored are shared with FavoriteFragmentTest.
 */
package org.norneto.reader.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.norneto.Ui;
import org.norneto.reader.R;
import org.norneto.reader.ReaderActivity;
import org.norneto.reader.ReaderApplication;
import org.norneto.reader.adapter.BookListAdapter;
import org.norneto.reader.db.BookInfo;
import org.norneto.reader.db.BookInfoDao;
import org.norneto.reader.db.BookTypeInfoDao;
import org.norneto.reader.db.DaoSession;
import org.norneto.reader.db.TocInfoDao;
import org.norneto.reader.setting.ReaderSettings;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BookDatabaseFragmentTest {

    static RecyclerView list(android.support.v4.app.Fragment fragment) {
        return fragment.getView().findViewById(R.id.swipe_target);
    }

    /**
     * Reads the book name shown at each adapter position, in order.
     */
    static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(Ui.text(Ui.row(list, i), R.id.tvBookName));
        }
        return names;
    }

    /**
     * Finds the item by its text and idles the main looper so the spinner's selection listener
     * runs before the caller starts waiting on the list. An item that is not present fails the
     * test.
     */
    static void select(Spinner spinner, String item) throws InterruptedException {
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (item.equals(spinner.getAdapter().getItem(i))) {
                spinner.setSelection(i);
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError(item + " not in spinner");
    }

    /** Fires after the page's load settles: waits until the list shows the given book count. */
    static void waitForCount(RecyclerView list, int count) throws InterruptedException {
        // The count can be reached while a load is still running. Sleeping 200 ms and draining the
        // looper lets a late result replace the list, and the final assert then catches that.
        Ui.waitFor(() -> list.getAdapter().getItemCount() == count);
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        assertEquals(count, list.getAdapter().getItemCount());
    }

    /**
     * Gives null when no book has the name. greenDAO's unique() throws when more than one does, so
     * a duplicate also fails the test.
     */
    static BookInfo stored(String name) {
        return ReaderApplication.getInstance().getDatabase().getBookInfoDao().queryBuilder()
                .where(BookInfoDao.Properties.BookName.eq(name)).unique();
    }

    @Test
    public void listFiltersPagesAndKeepsTheChoices() throws Exception {
        BookDatabaseFragment fragment = Ui.show((BookDatabaseFragment) FragmentFactory.create(2, null));
        RecyclerView list = list(fragment);
        // The first load shows 30 books; scrolling to the bottom below loads the rest, 35 in all.
        waitForCount(list, 30);
        Spinner types = fragment.getView().findViewById(R.id.spBookType);
        Spinner dynasties = fragment.getView().findViewById(R.id.spDynasty);
        // Each spinner starts with a prompt item, as the dynasty list shows with 朝代：.
        Ui.waitFor(() -> types.getAdapter().getCount() == 21 && dynasties.getAdapter().getCount() == 6);
        // Loading the type table must not duplicate rows, so code 4002 is stored exactly once.
        assertEquals(1, ReaderApplication.getInstance().getDatabase().getBookTypeInfoDao().queryBuilder()
                .where(BookTypeInfoDao.Properties.BookType.eq(4002)).count());
        List<String> dynastyNames = new ArrayList<>();
        for (int i = 0; i < dynasties.getAdapter().getCount(); i++) {
            dynastyNames.add((String) dynasties.getAdapter().getItem(i));
        }
        assertEquals(Arrays.asList("朝代：", "东周", "东汉", "梁", "北宋", "明"), dynastyNames);

        list.scrollBy(0, 100000);
        waitForCount(list, 35);

        select(types, "集·小说");
        waitForCount(list, 1);
        assertEquals(Arrays.asList("西游记"), names(list));
        // Choosing the prompt item clears the type filter, so only the dynasty filter applies
        // next.
        select(types, "书籍类别：");
        select(dynasties, "东周");
        waitForCount(list, 2);
        assertEquals(Arrays.asList("孟子", "道德经"), names(list));

        ((EditText) fragment.getView().findViewById(R.id.etKeyword)).setText("老子");
        fragment.getView().findViewById(R.id.btnSearch).performClick();
        waitForCount(list, 1);
        assertEquals("老子", ReaderSettings.getInstance().getSearchKeyword());
        assertEquals("东周", ReaderSettings.getInstance().getSpinnerDynasty());

        // A new fragment restores the keyword and dynasty from ReaderSettings and shows the same
        // filtered result.
        BookDatabaseFragment again = Ui.show((BookDatabaseFragment) FragmentFactory.create(2, null));
        waitForCount(list(again), 1);
        assertEquals("道德经", names(list(again)).get(0));
        assertEquals("老子", ((EditText) again.getView().findViewById(R.id.etKeyword)).getText().toString());

        ((EditText) fragment.getView().findViewById(R.id.etKeyword)).setText("");
        fragment.getView().findViewById(R.id.btnSearch).performClick();
        waitForCount(list, 2);
        // Tapping a row's type button filters by that book's type. Row 0 is 孟子, so the stored code
        // becomes 1001 and the spinner moves to 经·十三经.
        Ui.row(list, 0).findViewById(R.id.btnBookType).performClick();
        waitForCount(list, 1);
        assertEquals(1001, ReaderSettings.getInstance().getSpinnerBookType());
        assertEquals("经·十三经", types.getSelectedItem());

        select(types, "书籍类别：");
        select(dynasties, "朝代：");
        // With both filters cleared and the list at its top, a drag from y 100 to 400 over the
        // swipe layout is a pull-to-refresh. It reloads the unfiltered first page of 30.
        long t = SystemClock.uptimeMillis();
        View swipe = fragment.getView().findViewById(R.id.swipeToLoad);
        list.scrollToPosition(0);
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 300, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 400, 0));
        waitForCount(list, 30);
    }

    @Test
    public void addsABookFromTheLibraryAndRemovesIt() throws Exception {
        DaoSession db = ReaderApplication.getInstance().getDatabase();
        BookDatabaseFragment fragment = Ui.show((BookDatabaseFragment) FragmentFactory.create(2, null));
        RecyclerView list = list(fragment);
        waitForCount(list, 30);

        // The first tap downloads 孟子 asynchronously. It stores the book as a cache book with its
        // file under storage 101/1.txt and three toc rows, hides the progress bar, and opens
        // ReaderActivity with the new id.
        Ui.row(list, 0).findViewById(R.id.llShelf).performClick();
        Ui.waitFor(() -> shadowOf(fragment.getActivity()).peekNextStartedActivityForResult() != null);
        BookInfo mengzi = stored("孟子");
        ShadowActivity.IntentForResult started = shadowOf(fragment.getActivity()).getNextStartedActivityForResult();
        assertEquals(ReaderActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals((long) mengzi.getId(), started.intent.getLongExtra("book_id", 0));
        assertEquals(BookInfo.STORE_TYPE_CACHE, mengzi.getStoreType());
        File file = new File(ReaderApplication.getInstance().getStorageDir(), "101/1.txt");
        assertTrue(file.isFile());
        assertEquals(3, db.getTocInfoDao().queryBuilder().where(TocInfoDao.Properties.bookId.eq(mengzi.getId())).count());
        assertEquals(View.GONE, fragment.progressBar.getVisibility());

        // A second tap on a book that is already stored opens it at once with the same id, without
        // waiting.
        Ui.row(list, 0).findViewById(R.id.llShelf).performClick();
        assertEquals((long) mengzi.getId(), shadowOf(fragment.getActivity()).getNextStartedActivityForResult().intent.getLongExtra("book_id", 0));

        // The first item of the long-press menu deletes both the database row and the downloaded
        // file.
        Ui.row(list, 0).findViewById(R.id.llShelf).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        assertNull(stored("孟子"));
        assertFalse(file.exists());
    }

    @Test
    public void leavingTheLibraryWhileABookDownloadsStillAddsIt() throws Exception {
        BookDatabaseFragment fragment = Ui.show((BookDatabaseFragment) FragmentFactory.create(2, null));
        waitForCount(list(fragment), 30);
        Ui.row(list(fragment), 0).findViewById(R.id.llShelf).performClick();
        // The fragment is removed right after the tap, yet the download keeps running and still
        // stores the book with its three toc rows.
        fragment.getFragmentManager().beginTransaction().remove(fragment).commitNow();
        Ui.waitFor(() -> stored("孟子") != null && ReaderApplication.getInstance().getDatabase().getTocInfoDao().queryBuilder()
                .where(TocInfoDao.Properties.bookId.eq(stored("孟子").getId())).count() == 3);
    }

    /**
     * Builds a library entry with a path relative to the storage directory, as the adapter
     * receives it from the server.
     */
    private static BookInfo libraryBook(String name, int serverBookId, String path) {
        BookInfo book = new BookInfo();
        book.setBookName(name);
        book.setBookAuthor("某");
        book.setServerBookId(serverBookId);
        book.setBookPath(path);
        book.setBookEncoding("utf-8");
        return book;
    }

    @Test
    public void refusesPathsOutsideTheStorageAndDropsABookWithoutToc() throws Exception {
        BookDatabaseFragment fragment = Ui.show((BookDatabaseFragment) FragmentFactory.create(2, null));
        RecyclerView list = list(fragment);
        waitForCount(list, 30);
        BookListAdapter adapter = (BookListAdapter) list.getAdapter();
        adapter.clearBooks();
        // Two crafted rows: one whose path climbs out of the storage directory with "..", and one
        // with server id 999, which has no table of contents.
        adapter.addBooks(Arrays.asList(libraryBook("越界", 101, "../101/1.txt"), libraryBook("无目录", 999, "101/1.txt")));
        adapter.notifyDataSetChanged();

        Ui.row(list, 0).findViewById(R.id.llShelf).performClick();
        // Each failure shows the book's name followed by the same add-failed text, and stores no
        // book.
        Ui.waitFor(() -> "越界添加失败，请检查网络，或稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(stored("越界"));
        // The path outside storage is never written.
        assertFalse(new File(ReaderApplication.getInstance().getStorageDir(), "../101/1.txt").exists());

        Ui.row(list, 1).findViewById(R.id.llShelf).performClick();
        Ui.waitFor(() -> "无目录添加失败，请检查网络，或稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(stored("无目录"));
        // The failed add leaves no file at 101/1.txt, even though the book has a valid path.
        assertFalse(new File(ReaderApplication.getInstance().getStorageDir(), "101/1.txt").exists());
    }
}
