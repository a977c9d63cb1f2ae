package org.norneto.reader;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Paint;
import android.util.Log;

import com.toolkit.android.util.DensityUtil;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.GeneralSecurityException;
import java.util.LinkedList;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.norneto.common.util.LogUtil;
import org.norneto.reader.db.BookInfo;
import org.norneto.reader.db.TocInfo;
import org.norneto.reader.util.AesCipher;

/**
 * Splits a book's text into pages of up to linesPerPage segments, each segment being a run of one
 * source line that fits the width, and tracks which page is current.
 */
public class BookPaginator {

    private static final String TAG = "BookPaginator";

    // the paginated pages
    private LinkedList<TextSegmentList> pages = new LinkedList<>();

    // the index of the page
    private int pageIndex = 0;

    // bookInfo Info
    private BookInfo bookInfo;

    private Context context;

    private List<TocInfo> tocList;

    // canvas drawer
    private Paint paint;

    // char width of a single character
    private int charWidth;

    private float width;

    // the number of lines per page
    private int linesPerPage;

    // text size
    private int fontSize;

    // the func class of this class is to split strings into arrays and fill the result to pages
    public BookPaginator(Context context, BookInfo bookInfo, List<TocInfo> tocList, Paint paint, float width, int linesPerPage, int fontSize) {
        this.context = context;
        this.bookInfo = bookInfo;
        this.tocList = tocList;
        this.paint = paint;
        this.width = width;
        this.linesPerPage = linesPerPage;
        this.fontSize = fontSize;
        this.charWidth = DensityUtil.spToPx(this.fontSize);
    }

    /**
     * Returns the maximum number of characters, starting at index, that can be laid out on
     * a line that is maxWidth pixels wide, assuming every character has the same width.
     *
     * @param line     The line of text that we are considering.
     * @param index    The index into line at which the characters of the string are to be layed out.
     * @param length   The number of characters of line to lay out.
     * @param maxWidth The maximum width that is available to lay out the characters starting at
     *                 start and extending for length characters.
     * @return The number of characters (starting at index) that fit between index and index + length.
     */
    private int fitCount(char[] line, int index, int length, float maxWidth) {
        // Every character is treated as charWidth wide; the cast binds to maxWidth before the
        // integer division, so maxWidth 1000 with charWidth 48 gives 20, and the result never
        // exceeds the remaining length. A line narrower than one character still takes one.
        length = Math.min(length, Math.max(1, (int) maxWidth / charWidth));
        return length;
    }

    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }

    // method for limit the index,prevent of the index of out of bound
    private void clampIndex(int index) {
        pageIndex = pages.size() > 0 && index >= pages.size() ? pages.size() - 1 : index;
    }

    /**
     * Rebuilds all pages from the book source; pages is replaced only after the whole text is
     * read, so a read or decrypt failure keeps the previous pages.
     */
    public void paginate() {
        // rem time
        long startTimestamp = System.currentTimeMillis();

        // the temp list to hold the result of split
        LinkedList<TextSegmentList> allPages = new LinkedList<>();

        AssetManager assetMgr = context.getAssets();

        InputStream in = null;
        try {
            // open the book stream
            if (bookInfo.getBookType() == -2) {
                // book at an absolute file path
                File file = new File(bookInfo.getBookPath());
                in = new FileInputStream(file);
            } else {
                if (bookInfo.getStoreType() == 1) {
                    // book bundled in the assets
                    in = assetMgr.open(bookInfo.getBookPath());
                } else {
                    File file = new File(ReaderApplication.getInstance().getStorageDir(), bookInfo.getBookPath());
                    in = new FileInputStream(file);
                }
            }
            Log.i(TAG, bookInfo.getBookPath() + " encoding is:" + bookInfo.getBookEncoding());
            BufferedReader bfReader = null;
            // Format 1 is decrypted first and then gunzipped; the order matters because the
            // compressed stream is inside the cipher text.
            if (bookInfo.getFileFormat() == 1) {
                // encrypted and gzip-compressed text
                in = new GZIPInputStream(AesCipher.decrypt(in));
                bfReader = new BufferedReader(new InputStreamReader(in, bookInfo.getBookEncoding()));
            } else {
                bfReader = new BufferedReader(new InputStreamReader(in, bookInfo.getBookEncoding()));
            }

            String strLine = "";
            // Line numbers start at 1 to match TocInfo.getLineNumber().
            int lineIndex = 1;

            TextSegmentList segList = new TextSegmentList(linesPerPage);

            // pop up the first line
            strLine = bfReader.readLine();
            TocInfo tocInfo = null;
            int pageTocIndex = 0;
            // Once this turns false it stays false for the rest of the book.
            boolean checkTOC = null != tocList;
            while (strLine != null) {
                // find the headtitle, skipping toc items of type 1
                if (checkTOC && null != tocList) {
                    if (pageTocIndex < tocList.size()) {
                        // Entries of type 1 never start a page; if only such entries remain, TOC
                        // checking stops.
                        for (tocInfo = tocList.get(pageTocIndex); tocInfo.getItemType() == 1; ) {
                            if (pageTocIndex < tocList.size()) {
                                pageTocIndex++;
                                if (pageTocIndex < tocList.size()) {
                                    tocInfo = tocList.get(pageTocIndex);
                                } else {
                                    checkTOC = false;
                                    break;
                                }
                            } else {
                                checkTOC = false;
                                break;
                            }
                        }
                    } else {
                        checkTOC = false;
                    }
                }
                // read a line
                char[] lineBuff = strLine.toCharArray();
                // Only the entry at pageTocIndex is compared, so the TOC list must be in ascending
                // line order; an entry whose line is never hit blocks all later ones.
                if (checkTOC && tocInfo.getLineNumber() == lineIndex) {
                    pageTocIndex++;
                    // A TOC line starts a new page unless the current page is still empty, which
                    // avoids empty pages.
                    if (segList.getSize() != 0) {
                        allPages.add(segList);
                        segList = new TextSegmentList(linesPerPage);
                    }
                }
                // the position index of the char array
                int lineIdx = 0;
                // An empty line yields no segment, so blank lines take no space on the page.
                while (lineIdx < lineBuff.length) {
                    int count = fitCount(lineBuff, lineIdx, lineBuff.length - lineIdx, width);
                    segList.addSegment(TextSegmentList.createSegment(lineIndex, lineBuff, lineIdx, count));

                    // Flush as soon as the page is full, so every page but the last holds exactly
                    // linesPerPage segments.
                    if (segList.getSize() == linesPerPage) {
                        allPages.add(segList);
                        segList = new TextSegmentList(linesPerPage);
                    }

                    lineIdx += count;
                }

                strLine = bfReader.readLine();
                lineIndex++;
            }
            // Keep the trailing partial page.
            if (segList.getSize() > 0) {
                allPages.add(segList);
            }
            pages = allPages;
        } catch (IOException e) {
            LogUtil.infoWithError(TAG, "", e);
        } catch (GeneralSecurityException e) {
            LogUtil.infoWithError(TAG, "", e);
        } finally {
            closeQuietly(in);
        }
        // Guards the division below when nothing was paginated.
        if (pages.size() > 0) {
            // ms per page
            long msPerPage = (System.currentTimeMillis() - startTimestamp) / pages.size();
            LogUtil.debug(TAG, "measure speed:" + msPerPage + " ms perpage, total page:" + pages.size());
        }
    }

    /**
     * Takes effect at the next paginate().
     */
    public void setLinesPerPage(int linesPerPage) {
        this.linesPerPage = linesPerPage;
    }

    /**
     * Binary search relies on pages being in text order. pageIndex changes only when a page
     * contains the position; otherwise the current page stays.
     */
    public void seekToOffset(int lineOffset, int charOffset) {
        long setShowIndexStartTime = System.currentTimeMillis();
        int showIndex = 0;
        boolean updateShowIndex = false;
        int loop = 0;

        // binary search over the pages
        int low = 0;

        // the highest index of the search
        int high = pages.size() - 1;
        while (low <= high) {
            loop++;
            int mid = (low + high) / 2;

            TextSegmentList page = pages.get(mid);

            // there will be 3 result
            int res = page.comparePosition(lineOffset, charOffset);
            if (res < 0) {
                high = mid - 1;
            } else if (res > 0) {
                low = mid + 1;
            } else {
                if (page.containsPosition(lineOffset, charOffset)) {
                    clampIndex(mid);
                    updateShowIndex = true;
                    showIndex = pageIndex;
                    break;
                } else {
                    LogUtil.warn(TAG, "error found");
                    updateShowIndex = false;
                    break;
                }
            }
        }
        LogUtil.info(TAG, "setShowIndexByOffset(" + lineOffset + "," + charOffset + "), updated:" + updateShowIndex + ", showIndex:" + showIndex + ", use:" + (System.currentTimeMillis() - setShowIndexStartTime) + "ms, loop:" + loop);
    }

    /**
     * Takes effect at the next paginate().
     */
    public void setEncoding(String fileEncoding) {
        bookInfo.setBookEncoding(fileEncoding);
    }

    public TextSegmentList getCurrentSegment() {
        // Returns null when there are no pages or pageIndex lies beyond a shorter page list.
        if (pages.size() > pageIndex) {
            return pages.get(pageIndex);
        }
        return null;
    }

    /**
     * Pages keep their old layout until paginate() runs again.
     */
    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
        this.charWidth = DensityUtil.spToPx(this.fontSize);
    }

    public TextSegmentList getSegment(int index) {
        if (pages.size() > index) {
            return pages.get(index);
        }
        return null;
    }

    // next page
    public void nextPage() {
        // With no pages, size - 1 is -1, so the index does not move.
        if (pageIndex < pages.size() - 1) {
            pageIndex++;
        }
    }

    // previous page
    public void prevPage() {
        if (pageIndex > 0) {
            pageIndex--;
        }
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getPageCount() {
        return pages.size();
    }
}
