/*
 * Renders one page of a book as a full-screen custom view and keeps the on-screen page indicators
 * in step with a BookPaginator it creates. The constructor measures the display, builds the text
 * and pinyin paints, and derives the content width and the lines per page from margins and line
 * height before handing them to the paginator; pages exist only after paginate() runs. The reading
 * position lives in the shared BookInfo: onDraw writes the first segment of the shown page back
 * into it, and refreshPage seeks the paginator to it. Relayout, font and encoding changes
 * repaginate and then seek back to that saved position. When the pinyin setting is on, taller top
 * margins and line spacing are used and pinyin is drawn above Chinese characters.
 */
package org.norneto.reader;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v4.view.GestureDetectorCompat;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.toolkit.android.util.ContextUtil;
import com.toolkit.android.util.DensityUtil;

import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.List;

import org.norneto.common.util.LogUtil;
import org.norneto.reader.db.BookInfo;
import org.norneto.reader.db.BookInfoDao;
import org.norneto.reader.db.TocInfo;
import org.norneto.reader.pinyin.PinyinConverter;
import org.norneto.reader.pinyin.PinyinException;
import org.norneto.reader.pinyin.PinyinFormat;
import org.norneto.reader.pinyin.PinyinHelper;
import org.norneto.reader.setting.ReaderSettings;
import org.norneto.reader.ui.TextSegment;
import org.norneto.reader.util.StringSplitUtil;

public class ReaderView extends View {

    private static final String TAG = "ReaderView";

    private ReaderActivity activity;

    // screen info
    private int screenWidth = 0;
    private int screenHeight = 0;
    /**
     * Width available to a text line: screen width less the left and right margins. The paginator
     * wraps lines to this many pixels.
     */
    private int contentWidth = 0;

    // margin left
    private int marginLeft = 0;
// margin right
    private int marginRight = 0;
// margin top
    private int marginTop = 0;
// margin bottom
    private int marginBottom = 0;
// percent format
    private DecimalFormat percentFormat=new DecimalFormat("0.0");

    // painter of the text
    private Paint textPaint;

    /**
     * Draws pinyin at half the body text size (see pinyinSize), in the same typeface and color as
     * the body text.
     */
    private Paint pinyinPaint;
    /**
     * Smallest horizontal gap in pixels kept between the end of one drawn pinyin and the start of
     * the next on the same line.
     */
    private int pinyinGap;

    // content painter for current view
    private BookPaginator paginator;
    /**
     * Body character size in pixels, used as the nominal width of a character when centering its
     * pinyin. setFontSize keeps it in step with textPaint.
     */
    private int charSize;

    // displaymetrics of the view
    private DisplayMetrics displayMetrics = new DisplayMetrics();

    // gesture detector
    private GestureDetectorCompat gestureDetector;

    // Reader
    private BookInfo bookInfo;
    private List<TocInfo> tocList;

    // bookInfo info dao
    private BookInfoDao bookInfoDao;

    // top percent area
    private TextView indexView;
    /**
     * Page indicators, rewritten after each page move, seek and repagination.
     */
    private TextView percentView;
    /**
     * Made visible around the repagination in relayout and setFontSize, which runs synchronously
     * in between.
     */
    private ProgressBar progressBar;


    // constructor for the reader view
    public ReaderView(ReaderActivity activity, BookInfoDao bookInfoDao, BookInfo bookInfo, int showLines, int showOffset, List<TocInfo> tocList, int textColor, int textSize, Typeface typeface) {
        super(activity);

        this.activity = activity;
        this.bookInfoDao = bookInfoDao;
        this.bookInfo = bookInfo;
        this.tocList = tocList;

        ContextUtil.init(activity);

        // initialize the progressBar
        progressBar = (ProgressBar) this.activity.findViewById(R.id.measureProgressBar);

        //initialize the display related
        WindowManager wm = (WindowManager) activity.getSystemService(activity.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        display.getMetrics(displayMetrics);
        Point p = new Point();
        display.getSize(p);
        // screenHeight is still 0 here, so 0 is the fallback when the real height can't be read.
        screenHeight = getRealHeight(activity, display, screenHeight);
        LogUtil.info(TAG, "mScreenHeight:" + screenHeight);

        // initialize paint for the content text
        LogUtil.info(TAG, "fontSize:" + textSize);
        textPaint = new Paint();
        charSize = DensityUtil.spToPx(textSize);
        pinyinGap = DensityUtil.spToPx(2);
        // Text size is converted from sp to pixels with this display's metrics, while charSize
        // above uses DensityUtil for the same sp value.
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, displayMetrics));
        textPaint.setTypeface(typeface);

        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);

        pinyinPaint = new Paint();
        pinyinPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, pinyinSize(textSize), displayMetrics));
        pinyinPaint.setTypeface(typeface);
        pinyinPaint.setAntiAlias(true);
        pinyinPaint.setColor(textColor);

        marginLeft = DensityUtil.dpToPx(16);
        marginRight = DensityUtil.dpToPx(16);
        // Top and bottom margins depend on the pinyin setting and must be set before
        // getPageLineNum below reads them.
        updateMargins();
        LogUtil.info(TAG, "mMarginLeft:" + marginLeft);
        LogUtil.info(TAG, "marginRight:" + marginRight);

        // init the width of the screen
        screenWidth = p.x;
        LogUtil.info(TAG, "mScreenWidth:" + screenWidth);
        // If each 16 dp margin comes to 48 px, a 1080 px wide display leaves 984 px per line.
        contentWidth = p.x - marginLeft - marginRight;

        //initialize the percent area area
        indexView = (TextView) activity.findViewById(R.id.tv_showIndex);
        percentView = (TextView) activity.findViewById(R.id.tv_showPercent);

        // Lines per page needs screenHeight, the margins and textPaint, all set above. The
        // paginator then shares textPaint and contentWidth.
        int linesPerPaging = getPageLineNum();
        paginator = new BookPaginator(activity, bookInfo, tocList, textPaint, contentWidth, linesPerPaging, textSize);

        // pass the paginator to the listener
        ReaderGestureListener gestureListener = new ReaderGestureListener(activity, this, paginator);

        // initialize the gesturedetector
        gestureDetector = new GestureDetectorCompat(activity, gestureListener);

        // Stored as the position the first refreshPage seeks to. Nothing is paginated here, so
        // paginate() must run before any page can be shown.
        this.bookInfo.setShowLines(showLines);
        this.bookInfo.setShowOffset(showOffset);

    }

    // the height is always the screen height
    private int measureHeight(int measureSpec) {
        // The measure spec is ignored; the height is the real display height found in the
        // constructor.
        return screenHeight;
    }

    private int getRealHeight(ReaderActivity activity, Display display, int top) {
        // Reads the full display height by reflection: getRawHeight on API 14 to 16, getRealSize
        // on API 17 and above. Any exception is swallowed and the passed-in value is returned
        // unchanged, as it also is on API levels below 14.
        int result = top;
        if (Build.VERSION.SDK_INT >= 14 && Build.VERSION.SDK_INT < 17) {
            try {
                Method getRawHeight = Display.class.getMethod("getRawHeight");
                result = (Integer) getRawHeight.invoke(display);
            } catch (Exception e) {
            }
        }

        if (Build.VERSION.SDK_INT >= 17) {
            try {
                Point realSize = new Point();
                Display.class.getMethod("getRealSize", Point.class).invoke(display, realSize);
                result = realSize.y;
            } catch (Exception ignored) {
            }
        }

        return result;
    }

    /**
     * 计算TextSegment中的中文个数
     */
    private int countChinese(TextSegment segment) {
        // Counts characters whose code falls in the inclusive range tested below; a null segment
        // counts 0.
        int count = 0;
        if (segment != null) {
            char[] chars = segment.text.toCharArray();
            for (char ch : chars) {
                if (ch >= '\u0391' && ch <= '\uffe5') {
                    count++;
                }
            }
        }
        return count;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int width = measureWidth(widthMeasureSpec);
        int height = measureHeight(heightMeasureSpec);

        // set the measured dimensions
        setMeasuredDimension(width, height);
    }

    private int measureWidth(int measureSpec) {

        // AT_MOST and EXACTLY both take the spec size; only UNSPECIFIED falls back to the screen
        // width.
        int specSize = MeasureSpec.getSize(measureSpec);
        int specMode = MeasureSpec.getMode(measureSpec);
        int width = screenWidth;// default is the match_parent
        if (specMode == MeasureSpec.AT_MOST) {// wrap_content
            width = specSize;
        } else if (specMode == MeasureSpec.EXACTLY) {// match_parent , accurate
            width = specSize;
        }
        return width;
    }

    private float pinyinSize(int size) {
        // Pinyin is half the body size, so 18 sp text gives 9.0 sp pinyin.
        return (size + 0.0f) / 2.0f;
    }

    private void updateMargins() {
        // Pinyin mode takes a larger top margin (44 dp against 24) so that the first line's
        // pinyin, drawn above its text, stays on screen. It takes a smaller bottom margin (36 dp
        // against 64).
        if (ReaderSettings.getInstance().isShowPinyin()) {
            marginTop = DensityUtil.dpToPx(44);
            marginBottom = DensityUtil.dpToPx(36);
        } else {
            marginTop = DensityUtil.dpToPx(24);
            marginBottom = DensityUtil.dpToPx(64);
        }
    }

    private int getSingleLineHeight() {
        // Line height is the font's integer line spacing times 1.2 (or 1.7 with pinyin, to fit a
        // pinyin row between lines), plus 2 dp. For example, a spacing of 50 px at density 3 gives
        // round(50 * 1.2 + 6) = 66 px.
        float lineSpacingMultiplier = 1.2f;
        if (ReaderSettings.getInstance().isShowPinyin()) {
            lineSpacingMultiplier = 1.7f;
        }
        float lineSpacingExtra = DensityUtil.dpToPx(2);
        return Math.round(textPaint.getFontMetricsInt(null) * lineSpacingMultiplier + lineSpacingExtra);
    }

    /**
     * refresh the page
     */
    public void refreshPage() {
        // If the binary search finds no page holding the saved position, the paginator keeps its
        // current page index. The indicators are then refreshed from whichever page is current.
        paginator.seekToOffset(bookInfo.getShowLines(), bookInfo.getShowOffset());
        indexView.setText(getShowIndexInNumber());
        percentView.setText(getShowIndexPercent());
        invalidate();
    }

    /**
     * jump to the specified line and charOffset
     *
     * @param lineNumber line number
     * @param lineOffset char offset
     */
    public void seekTo(int lineNumber, int lineOffset) {
        // Only the saved position changes here; refreshPage does the seek.
        bookInfo.setShowLines(lineNumber);
        bookInfo.setShowOffset(lineOffset);
        refreshPage();
        invalidate();
    }

    public void paginate() {
        paginator.paginate();
    }

    /**
     * next page
     */
    public void nextPage() {
        paginator.nextPage();
        indexView.setText(getShowIndexInNumber());
        percentView.setText(getShowIndexPercent());
        invalidate();
    }

    /**
     * previous page
     */
    public void prevPage() {
        paginator.prevPage();
        indexView.setText(getShowIndexInNumber());
        percentView.setText(getShowIndexPercent());
        invalidate();
    }

    /**
     * relayout related
     */
    public void relayout() {
        // Margins and lines per page are recomputed before repaginating, because the pinyin
        // setting may have changed both. The saved position is sought again afterwards.
        progressBar.setVisibility(View.VISIBLE);
        updateMargins();
        int linesPerPage = getPageLineNum();
        paginator.setLinesPerPage(linesPerPage);
        paginate();
        refreshPage();
        progressBar.setVisibility(View.GONE);
        invalidate();
    }

    // get charset related
    public String getEncoding() {
        return bookInfo.getBookEncoding();
    }

    // get the number of line per page
    public int getPageLineNum() {
        int singleLineHeight = getSingleLineHeight();
        // Integer division drops a partial line. With a 1920 px height, margins of 72 and 192 px
        // and a 66 px line, (1920 - 192 - 72) / 66 = 25 lines.
        int pageLineNum = (screenHeight - marginBottom - marginTop) / singleLineHeight;
        LogUtil.info(TAG, "mScreenHeight:" + screenHeight + " marginBottom:" + marginBottom + " mMarginTop:" + marginTop + " singleLineHeight:" + singleLineHeight + " pageLineNum:" + pageLineNum);
        return pageLineNum;
    }

    // get the paginator
    public BookPaginator getPaginator() {
        return paginator;
    }

    // get the index by page
    public int getShowIndex() {
        return paginator.getPageIndex();
    }

    // get the index by page in number
    public String getShowIndexInNumber() {
        // One-based for display, e.g. "3 / 40" for index 2 of 40 pages.
        return (paginator.getPageIndex() + 1) + " / " + paginator.getPageCount();
    }

    // get the index by page in percent
    public String getShowIndexPercent() {
        // One-based percentage with one decimal, so page 3 of 40 gives 3 * 100 / 40 = 7.5%.
        return new StringBuilder(percentFormat.format((paginator.getPageIndex() + 1) * 100.0f / paginator.getPageCount())).append("%").toString();
    }

    public int getShowLineNumber() {
        return bookInfo.getShowLines();
    }

    public int getShowOffset() {
        return bookInfo.getShowOffset();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        TextSegmentList currentSegment = paginator.getCurrentSegment();

        // nothing to display
        if (currentSegment == null) {
            return;
        }

        // remember the reading position of the shown page
        bookInfo.setShowLines(currentSegment.getFirstOffset());
        bookInfo.setShowOffset(currentSegment.getFirstStart());
        // The position is written to storage on each draw that shows a page, but only for a book
        // that already has an id.
        if (bookInfo.getId() != null) {
            bookInfoDao.update(bookInfo);
        }
        activity.getTocAdapter().updateReadingPosition(bookInfo.getShowLines(), bookInfo.getShowOffset());

        int singleLineHeight = getSingleLineHeight();
        int textDrawTopOffset = -(int) Math.ceil(textPaint.getFontMetrics().top);
        List<TextSegment> strList = currentSegment.getSegments();
        if (strList != null && strList.size() > 0) {
            boolean isTitle = false;
            TextSegment maxChineseStr = null;
            // With more than one line, the line with the most counted characters is picked. The
            // first such line wins ties, and the result stays null if no line has any.
            if (strList.size() > 1) {
                int maxNum = 0;
                for (int i = 0; i < strList.size(); i++) {
                    TextSegment str = strList.get(i);
                    int chineseNum = countChinese(str);
                    if (maxNum < chineseNum) {
                        maxChineseStr = str;
                        maxNum = chineseNum;
                    }
                }
                isTitle = true;
            }

            // center the text by the line with the most chinese characters
            int startX = marginLeft;
            if (isTitle && maxChineseStr != null) {
                float measureText = textPaint.measureText(maxChineseStr.text);
                // Centers that line on the full screen width and starts every line at the same x.
                // For example, a 600 px line on a 1080 px screen starts at 240. A start at or left
                // of marginLeft falls back to marginLeft.
                startX = Math.round((screenWidth - measureText) / 2);
                if (marginLeft >= startX) {
                    startX = marginLeft;
                }
            }

            for (int i = 0; i < strList.size(); i++) {
                TextSegment str = strList.get(i);
                final float startLineX = startX;
                // Baselines step down by one line height from the top margin.
                final float startY = marginTop + singleLineHeight * i + textDrawTopOffset;
                canvas.drawText(str.text, startLineX, startY, textPaint);
            }

            if (ReaderSettings.getInstance().isShowPinyin()) {
                if (strList.size() == 0) {
                    return;
                }
                // The whole page is converted in one call, with neighbouring lines as context, and
                // the result is then cut back into per-line pieces.
                StringBuilder appendStrs = new StringBuilder();

                // prepend the last line of the previous page for context
                int preStrLen = 0;
                // The previous page's last line is prepended as context only when the first
                // segment's start is nonzero; preStrLen records how many pinyin entries to
                // strip afterwards.
                if (strList.get(0).start != 0 && paginator.getPageIndex() > 0) {
                    TextSegmentList preSegment = paginator.getSegment(paginator.getPageIndex() - 1);
                    if (preSegment.getSegments().size() > 0) {
                        TextSegment preStr = preSegment.getSegments().get(preSegment.getSegments().size() - 1);
                        if (preStr.text.length()>0) {
                            appendStrs.append(preStr.text);
                            preStrLen = preStr.text.length();
                        }
                    }
                }

                for (int i = 0; i < strList.size(); i++) {
                    TextSegment str = strList.get(i);
                    appendStrs.append(str.text);
                }

                // append the first line of the next page for context
                if (paginator.getPageIndex() < paginator.getPageCount() - 1) {
                    TextSegmentList nextSegment = paginator.getSegment(paginator.getPageIndex() + 1);
                    if (nextSegment.getSegments().size() > 0) {
                        TextSegment nextStr = nextSegment.getSegments().get(0);
                        if (nextStr.text.length()>0) {
                            appendStrs.append(nextStr.text);
                        }
                    }
                }

                String pinyin = appendStrs.toString();
                try {
                    String pinyinWithMark = PinyinConverter.convert(pinyin, "|", PinyinFormat.WITH_TONE_MARK);
                    // Drops the converted entries that belong to the prepended previous line by
                    // cutting after its preStrLen-th pipe. The cut is skipped if that pipe is at
                    // either end of the string.
                    if (preStrLen > 0) {
                        int index = StringSplitUtil.indexOfNthPipe(pinyinWithMark, preStrLen);
                        if (index > 0 && index < pinyinWithMark.length() - 1) {
                            pinyinWithMark = pinyinWithMark.substring(index + 1);
                        }
                    }

                    for (int i = 0; i < strList.size(); i++) {
                        TextSegment str = strList.get(i);

                        // copy new pinyinWithMark
                        String strPinyinWithMark = pinyinWithMark;

                        // Each line takes entries up to its n-th pipe, where n is its character
                        // count, and the remainder moves on to the next line. Entries from the
                        // appended next-page line are never consumed.
                        int index = StringSplitUtil.indexOfNthPipe(strPinyinWithMark, str.text.length());
                        if (index > 0) {
                            strPinyinWithMark = strPinyinWithMark.substring(0, index);
                            if (index < pinyinWithMark.length() - 1) {
                                pinyinWithMark = pinyinWithMark.substring(index + 1);
                            }
                        }

                        // Entries are matched to characters by position, so entry j is drawn over
                        // character j.
                        String[] strPinyinArray = StringSplitUtil.split(strPinyinWithMark, "|");

                        // Pinyin baselines sit 0.45 of a line height above the text baseline of
                        // the same line; with a 100 px line that is 45 px higher.
                        final float startY = marginTop + singleLineHeight * (i - 0.45f) + textDrawTopOffset;
                        float lastDrawedCharStart = 0;
                        char[] charArray = str.text.toCharArray();
                        // Stops at whichever is shorter: the line's characters or its entries.
                        for (int j = 0; j < charArray.length && j < strPinyinArray.length; j++) {
                            char ch = charArray[j];
                            float measureText = 0f;
                            if (j > 0) {
                                measureText = textPaint.measureText(str.text, 0, j);
                            }
                            if (PinyinHelper.isChinese(ch)) {
                                String pinyinStr = strPinyinArray[j];
                                float pinyinTextWidth = pinyinPaint.measureText(pinyinStr);
                                // Centers the pinyin over a character taken to be charSize wide.
                                // For example, a 60 px pinyin over a 48 px character starts 6 px
                                // left of the character.
                                float pinyinStart = startX + measureText - (pinyinTextWidth - charSize) / 2f;
                                // keep a gap to the previously drawn pinyin
                                if (lastDrawedCharStart != 0 && pinyinStart < lastDrawedCharStart + pinyinGap) {
                                    pinyinStart = lastDrawedCharStart + pinyinGap;
                                }
                                float startLineX = pinyinStart;

                                canvas.drawText(pinyinStr, startLineX, startY, pinyinPaint);

                                // Zero means nothing has been drawn yet on this line, which is why
                                // the gap check above skips that case.
                                lastDrawedCharStart = pinyinStart + pinyinTextWidth;
                            }
                        }
                    }
                } catch (PinyinException e) {
                    LogUtil.infoWithError(TAG, "", e);
                }
            }
        }
    }

    // on touch event
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (gestureDetector != null) {
            // All touches go to the gesture detector, whose listener was given this view and the
            // paginator.
            return gestureDetector.onTouchEvent(event);
        }
        return true;
    }

    public void setEncoding(String encoding) {
        // Nothing is repaginated when the encoding is null or unchanged; afterwards the saved
        // position is sought again.
        if (null == encoding || bookInfo.getBookEncoding().equals(encoding))
            return;
        bookInfo.setBookEncoding(encoding);
        // The paginator holds this same BookInfo, so paginate reads the new encoding when it
        // reopens the book.
        paginator.setEncoding(encoding);
        paginator.paginate();
        refreshPage();
        invalidate();
    }

    public void setFontSize(int fontSize) {
        //fontSize运行时动态修改
        charSize = DensityUtil.spToPx(fontSize);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, fontSize, displayMetrics));
        pinyinPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, pinyinSize(fontSize), displayMetrics));

        progressBar.setVisibility(View.VISIBLE);
        paginator.setFontSize(fontSize);
        int linesPerPage = getPageLineNum();
        paginator.setLinesPerPage(linesPerPage);
        paginate();
        refreshPage();
        progressBar.setVisibility(View.GONE);
        invalidate();
    }

    public void setTextColor(int textColor) {
        // Color doesn't affect layout, so only a redraw is needed.
        textPaint.setColor(textColor);
        pinyinPaint.setColor(textColor);
        invalidate();
    }
}
