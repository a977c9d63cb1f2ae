/*
 * Shows the shelf fragment (FragmentFactory index 1) over the four bundled books. It checks a
 * row's fields, that a tap opens ReaderActivity for a result, and that deleting through the
 * long-press menu removes the book, its toc rows and, for a cache book, its file in storage.
 * deleteWithMenu long-presses a row, checks the first menu item is 删除, picks it and idles the
 * looper so the list updates before the caller counts rows.
 */
package org.norneto.reader.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.norneto.Ui;
import org.norneto.reader.R;
import org.norneto.reader.ReaderActivity;
import org.norneto.reader.ReaderApplication;
import org.norneto.reader.db.BookInfo;
import org.norneto.reader.db.DaoSession;
import org.norneto.reader.db.TocInfoDao;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShelfFragmentTest {

    private static View row(ShelfFragment fragment, int position) {
        return Ui.row((RecyclerView) fragment.getView().findViewById(R.id.swipe_target), position);
    }

    private static void deleteWithMenu(ShelfFragment fragment, int position) {
        row(fragment, position).findViewById(R.id.llShelf).performLongClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Checking the label before clicking position 0 means a reordered menu fails the test
        // instead of running some other action.
        assertEquals("删除", dialog.getListView().getAdapter().getItem(0));
        dialog.getListView().performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void listsOpensAndDeletesStoredBooks() throws Exception {
        DaoSession db = ReaderApplication.getInstance().getDatabase();
        ShelfFragment fragment = Ui.show((ShelfFragment) FragmentFactory.create(1, null));
        RecyclerView list = fragment.getView().findViewById(R.id.swipe_target);
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals(View.GONE, fragment.emptyView.getVisibility());

        View first = row(fragment, 0);
        // The test relies on the first row being the first book loadAll returns.
        BookInfo lunyu = db.getBookInfoDao().loadAll().get(0);
        assertEquals("论语", Ui.text(first, R.id.tvBookName));
        assertEquals("东周", Ui.text(first, R.id.tvDynasty));
        assertEquals("孔子弟子及再传弟子编", Ui.text(first, R.id.tvBookAuthor));
        assertEquals("经·十三经", Ui.text(first, R.id.btnBookType));

        first.findViewById(R.id.llShelf).performClick();
        ShadowActivity.IntentForResult started = shadowOf(fragment.getActivity()).getNextStartedActivityForResult();
        assertEquals(ReaderActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals((long) lunyu.getId(), started.intent.getLongExtra("book_id", -1));
        // Only the low 16 bits are compared, because the support FragmentActivity puts the
        // fragment's request index in the upper bits when a fragment starts an activity for a
        // result.
        assertEquals(10, started.requestCode & 0xffff);

        deleteWithMenu(fragment, 0);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(3, db.getBookInfoDao().count());
        // Deleting a book also deletes its toc rows.
        assertEquals(0, db.getTocInfoDao().queryBuilder().where(TocInfoDao.Properties.bookId.eq(lunyu.getId())).count());

        // A cache book backed by an empty file at storage 9/1.txt. refresh reloads the shelf from
        // the database, so it appears as the fourth row (3 + 1).
        BookInfo downloaded = new BookInfo();
        downloaded.setBookName("测试书");
        downloaded.setBookAuthor("某");
        downloaded.setBookPath("9/1.txt");
        downloaded.setStoreType(BookInfo.STORE_TYPE_CACHE);
        File file = new File(ReaderApplication.getInstance().getStorageDir(), "9/1.txt");
        file.getParentFile().mkdirs();
        new FileOutputStream(file).close();
        db.getBookInfoDao().insert(downloaded);
        fragment.refresh();
        ShadowLooper.idleMainLooper();
        assertEquals(4, list.getAdapter().getItemCount());
        // Deleting a cache book also deletes its file from storage.
        deleteWithMenu(fragment, 3);
        assertFalse(file.exists());
    }
}
