/*
 * Checks that starting the app imports the bundled books, their table-of-contents rows and the
 * book type table, and that running onCreate a second time adds nothing. tocCounts maps each
 * stored book's name to its number of toc rows, so a repeated import would show up as extra books
 * or doubled counts.
 */
package org.norneto.reader;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.norneto.reader.db.BookInfo;
import org.norneto.reader.db.DaoSession;
import org.norneto.reader.db.TocInfoDao;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReaderAppTest {

    private static Map<String, Long> tocCounts(DaoSession session) {
        Map<String, Long> counts = new HashMap<String, Long>();
        for (BookInfo book : session.getBookInfoDao().loadAll()) {
            counts.put(book.getBookName(), session.getTocInfoDao().queryBuilder()
                    .where(TocInfoDao.Properties.bookId.eq(book.getId())).count());
        }
        return counts;
    }

    @Test
    public void firstStartImportsBundledBooksOnceWithTheirTypes() {
        // The Robolectric runner has already run the application's onCreate before the test body,
        // so these first assertions see the first-start import.
        ReaderApp app = (ReaderApp) RuntimeEnvironment.getApplication();
        Map<String, Long> expected = new HashMap<String, Long>();
        expected.put("论语", 20L);
        expected.put("资治通鉴", 294L);
        expected.put("史记", 135L);
        expected.put("三国演义", 120L);
        assertEquals(expected, tocCounts(app.getDatabase()));
        assertEquals(35, app.getDatabase().getBookTypeInfoDao().count());
        assertEquals(19, app.getTypeNames(false, null).size());
        assertEquals("经·十三经", app.getTypeName(1001));
        // A type code with no entry gives an empty name rather than null.
        assertEquals("", app.getTypeName(5001));

        // A second start must find the data already present and leave every count unchanged.
        app.onCreate();

        assertEquals(expected, tocCounts(app.getDatabase()));
        assertEquals(35, app.getDatabase().getBookTypeInfoDao().count());
        // 569 is 20 + 294 + 135 + 120, so the table holds no toc rows beyond those of the four
        // books.
        assertEquals(569L, (long) app.getDatabase().getTocInfoDao().count());
    }
}
