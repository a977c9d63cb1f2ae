/*
 * Tests the rules behind pagination, table-of-contents highlighting and pinyin conversion.
 * paginator writes the text to a cache file as UTF-8, builds a BookPaginator over a book pointing
 * at that file, and paginates it at once. page then reads back the text of each segment on one
 * page. The toc test opens 史记 through ReaderActivityTest and binds the adapter's rows by hand to
 * check their colour.
 */
package org.norneto.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.toolkit.android.util.ContextUtil;
import com.toolkit.android.util.DensityUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.norneto.reader.db.BookInfo;
import org.norneto.reader.db.TocInfo;
import org.norneto.reader.db.TocInfoDao;
import org.norneto.reader.pinyin.PinyinConverter;
import org.norneto.reader.pinyin.PinyinFormat;
import org.norneto.reader.ui.TocAdapter;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReaderRulesTest {

    /**
     * Only the line number and item type are set; every other field keeps its default.
     */
    private static TocInfo toc(int line, int type) {
        TocInfo info = new TocInfo();
        info.setLineNumber(line);
        info.setItemType(type);
        return info;
    }

    private static BookPaginator paginator(String text, List<TocInfo> toc, int charsPerLine, int linesPerPage) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "rules.txt");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
        BookInfo book = new BookInfo();
        book.setBookType(-2);
        book.setBookPath(file.getPath());
        book.setBookEncoding("utf-8");
        ContextUtil.init(RuntimeEnvironment.getApplication());
        // The width is charsPerLine times the pixel size of 20sp, so each line is expected to hold
        // exactly charsPerLine characters, as the 4-character split of 三三三三三 below shows.
        BookPaginator paginator = new BookPaginator(RuntimeEnvironment.getApplication(), book, toc, new Paint(),
                DensityUtil.spToPx(20) * charsPerLine, linesPerPage, 20);
        paginator.paginate();
        return paginator;
    }

    private static List<String> page(BookPaginator paginator, int index) {
        List<String> lines = new ArrayList<>();
        for (org.norneto.reader.ui.TextSegment segment : paginator.getSegment(index).getSegments()) {
            lines.add(segment.text);
        }
        return lines;
    }

    @Test
    public void pagesBreakAtTocLinesAndPageSizeAndSeekFindsThePage() throws Exception {
        List<TocInfo> toc = new ArrayList<>();
        toc.add(toc(1, 0));
        toc.add(toc(5, 0));
        BookPaginator paginator = paginator("一\n二二\n\n三三三三三\n四\n五\n", toc, 4, 3);

        assertEquals(3, paginator.getPageCount());
        assertEquals(java.util.Arrays.asList("一", "二二", "三三三三"), page(paginator, 0));
        assertEquals(java.util.Arrays.asList("三"), page(paginator, 1));
        assertEquals(java.util.Arrays.asList("四", "五"), page(paginator, 2));

        paginator.seekToOffset(4, 4);
        assertEquals(1, paginator.getPageIndex());
        paginator.seekToOffset(6, 0);
        assertEquals(2, paginator.getPageIndex());
        paginator.seekToOffset(99, 0);
        assertEquals(2, paginator.getPageIndex());
        // nextPage on the last page leaves the index where it is.
        paginator.nextPage();
        assertEquals(2, paginator.getPageIndex());
        assertFalse(paginator.getSegment(1).containsPosition(4, 5));

        // Even with zero characters per line, each page still takes one character, so two
        // characters give two pages and pagination cannot stall.
        assertEquals(2, paginator("一二\n", null, 0, 1).getPageCount());
    }

    @Test
    public void groupEntriesOfTheTocNeverBecomeCurrent() throws Exception {
        ReaderActivity activity = ReaderActivityTest.open("史记");
        TocAdapter adapter = activity.getTocAdapter();
        // Sorted by line and, within one line, by item type descending, so list indexes line up
        // with adapter positions. The group 十表 sits directly before 三代世表.
        List<TocInfo> entries = ReaderApplication.getInstance().getDatabase().getTocInfoDao().queryBuilder()
                .where(TocInfoDao.Properties.bookId.eq(ReaderActivityTest.book("史记").getId()))
                .orderAsc(TocInfoDao.Properties.lineNumber).orderDesc(TocInfoDao.Properties.itemType).list();
        int group = 0;
        while (!"十表".equals(entries.get(group).getTocName())) {
            group++;
        }
        // The reading position is set to the group's own line. The chapter after the group must
        // then become current, not the group.
        adapter.updateReadingPosition(entries.get(group).getLineNumber(), 0);

        ViewGroup parent = activity.findViewById(R.id.tocRecyclerView);
        int black = activity.getResources().getColor(R.color.black);
        for (int i = group; i <= group + 1; i++) {
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, 0);
            ((RecyclerView.Adapter<RecyclerView.ViewHolder>) (RecyclerView.Adapter) adapter).onBindViewHolder(holder, i);
            // Black text marks the current entry, so only row group + 1 may be black.
            assertEquals(i == group + 1, ((TextView) holder.itemView.findViewById(R.id.tvTocItem)).getCurrentTextColor() == black);
        }
        assertEquals("三代世表", entries.get(group + 1).getTocName());
    }

    @Test
    public void pinyinHasOneSyllablePerCharacter() throws Exception {
        // Each character gives one syllable, joined by the separator.
        assertEquals("ā|luó|hàn", PinyinConverter.convert("阿罗汉", "|", PinyinFormat.WITH_TONE_MARK));
        assertEquals("dīng", PinyinConverter.convert("丁", "|", PinyinFormat.WITH_TONE_MARK));
        // A traditional character still converts, while a Latin letter and a full-width comma pass
        // through as items of their own.
        assertEquals("wàn|a|，", PinyinConverter.convert("萬a，", "|", PinyinFormat.WITH_TONE_MARK));
        // With tone numbers, the digit follows each syllable.
        assertEquals("ding1 zi3", PinyinConverter.convert("丁子", " ", PinyinFormat.WITH_TONE_NUMBER));
    }
}
