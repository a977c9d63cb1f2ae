/*
 * Robolectric tests open ReaderActivity for stored books or for file URIs from other apps, then
 * turn pages with swipes, volume keys and the table of contents. They also change the theme, font
 * size, pinyin and brightness settings. Native graphics and a fixed 360×640 dp xhdpi screen make
 * layout, pagination and drawing real, so page counts repeat from run to run. Each open waits
 * until the measuring progress bar is gone, and the helpers read state from the views: the "n /
 * total" index text, the ReaderView and its paginator. Settings live in the ReaderSettings
 * singleton, so a change made by one test persists into the following steps.
 */
package org.norneto.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.norneto.reader.db.BookInfo;
import org.norneto.reader.db.BookInfoDao;
import org.norneto.reader.setting.ReaderSettings;
import org.norneto.reader.setting.ThemeHelper;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ReaderActivityTest {

    /**
     * The named book must already be in the database; if it is not, open(String) fails with a
     * NullPointerException at getId.
     */
    static BookInfo book(String name) {
        return ReaderApplication.getInstance().getDatabase().getBookInfoDao().queryBuilder()
                .where(BookInfoDao.Properties.BookName.eq(name)).unique();
    }

    static ReaderActivity open(Intent intent) throws InterruptedException {
        ReaderActivity activity = Robolectric.buildActivity(ReaderActivity.class, intent).setup().get();
        // Polls at most 200 times, about 4 seconds: the sleep lets background measuring run, and
        // idling the looper delivers its posted results. On timeout it returns the activity
        // anyway.
        for (int i = 0; i < 200 && activity.findViewById(R.id.measureProgressBar).getVisibility() != View.GONE; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return activity;
    }

    static ReaderActivity open(String bookName) throws InterruptedException {
        return open(new Intent(RuntimeEnvironment.getApplication(), ReaderActivity.class).putExtra("book_id", book(bookName).getId()));
    }

    static ReaderView readerView(ReaderActivity activity) {
        ViewGroup layout = activity.findViewById(R.id.readerLayout);
        // Null when the layout holds no child, which is the case after a file has been refused.
        return layout.getChildCount() == 0 ? null : (ReaderView) layout.getChildAt(0);
    }

    static String index(ReaderActivity activity) {
        return ((TextView) activity.findViewById(R.id.tv_showIndex)).getText().toString();
    }

    /** Draws the window as the screen would; ReaderView.onDraw saves the position. */
    static Bitmap draw(ReaderActivity activity) {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Three events along y = 400, 10 ms apart; moving from x 600 to 100 turns forward, and the
     * reverse turns back.
     */
    static void swipe(View view, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 400, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 400, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 400, 0));
    }

    /**
     * Sends both the down and the up event, so the key is seen whichever one the activity handles.
     */
    static void key(ReaderActivity activity, int code) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
    }

    @Test
    public void readsTurnsPagesJumpsByTocAndRestoresThePosition() throws Exception {
        ReaderActivity activity = open("论语");
        ReaderView view = readerView(activity);
        int pages = view.getPaginator().getPageCount();
        assertEquals("1 / " + pages, index(activity));
        assertEquals("卷一　学而第一", view.getPaginator().getCurrentSegment().getSegments().get(0).text);
        // The rendered page is kept as target/reader.png; the target directory must exist or the
        // stream fails to open.
        try (FileOutputStream png = new FileOutputStream("target/reader.png")) {
            draw(activity).compress(Bitmap.CompressFormat.PNG, 100, png);
        }

        swipe(view, 600, 100);
        assertEquals("2 / " + pages, index(activity));
        swipe(view, 100, 600);
        assertEquals("1 / " + pages, index(activity));
        key(activity, KeyEvent.KEYCODE_VOLUME_DOWN);
        assertEquals("2 / " + pages, index(activity));
        key(activity, KeyEvent.KEYCODE_VOLUME_UP);
        assertEquals("1 / " + pages, index(activity));

        ((CheckBox) activity.findViewById(R.id.cbVolume)).performClick();
        assertFalse(ReaderSettings.getInstance().isVolumeFlip());
        key(activity, KeyEvent.KEYCODE_VOLUME_DOWN);
        assertEquals("1 / " + pages, index(activity));

        // A tap at (300, 400) with no movement must open the top bar instead of turning a page.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 400, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 300, 400, 0));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llBookReadTop).getVisibility());

        // Opening the table of contents hides the top bar; tapping entry 2 of the 20 jumps the
        // paginator to that chapter's first segment.
        activity.tocClick(null);
        assertEquals(View.GONE, activity.findViewById(R.id.llBookReadTop).getVisibility());
        RecyclerView toc = activity.findViewById(R.id.tocRecyclerView);
        assertEquals(20, toc.getAdapter().getItemCount());
        ShadowLooper.idleMainLooper();
        toc.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tvTocItem).performClick();
        assertEquals("卷二　八佾第三", view.getPaginator().getCurrentSegment().getSegments().get(0).text);
        // Drawing and then idling lets the saved position and the highlighted entry update; the
        // current chapter's entry is drawn black.
        draw(activity);
        ShadowLooper.idleMainLooper();
        TextView current = toc.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tvTocItem);
        assertEquals(Color.BLACK, current.getCurrentTextColor());
        String shown = index(activity);
        assertEquals(71, book("论语").getShowLines());

        // The bar is made visible so that its first child, the close control, responds; reopening
        // the book must show the same index as before closing.
        activity.findViewById(R.id.llBookReadTop).setVisibility(View.VISIBLE);
        ((ViewGroup) activity.findViewById(R.id.llBookReadTop)).getChildAt(0).performClick();
        assertTrue(activity.isFinishing());

        ReaderActivity again = open("论语");
        assertEquals(shown, index(again));
    }

    @Test
    public void settingsChangeThemeSizeBrightnessAndPinyin() throws Exception {
        ReaderActivity activity = open("史记");
        ReaderView view = readerView(activity);
        int pages = view.getPaginator().getPageCount();

        GridView themes = activity.findViewById(R.id.gvTheme);
        // Item positions in the theme grid equal the theme constants, so clicking position
        // THEME_NIGHT picks the night theme and recolours the index text.
        themes.performItemClick(themes, ThemeHelper.THEME_NIGHT, ThemeHelper.THEME_NIGHT);
        assertEquals(ThemeHelper.THEME_NIGHT, ReaderSettings.getInstance().getReadTheme());
        assertEquals(activity.getResources().getColor(R.color.chapter_content_night),
                ((TextView) activity.findViewById(R.id.tv_showIndex)).getCurrentTextColor());

        SeekBar fontSize = activity.findViewById(R.id.seekbarFontSize);
        // The listener is called directly with fromUser set to true, as a drag would; a font size
        // of 10 must raise the page count above the starting one.
        fontSize.setProgress(10);
        shadowOf(fontSize).getOnSeekBarChangeListener().onProgressChanged(fontSize, 10, true);
        assertEquals(10, ReaderSettings.getInstance().getFontSize());
        int bigger = view.getPaginator().getPageCount();
        assertTrue(bigger > pages);

        ((CheckBox) activity.findViewById(R.id.cbShowPinyin)).performClick();
        assertFalse(ReaderSettings.getInstance().isShowPinyin());
        assertTrue(view.getPaginator().getPageCount() < bigger);

        // Turning off system brightness enables the seek bar; progress 30 gives a window
        // brightness of 30 / 100 = 0.3. Turning it back on restores -1, meaning the system value,
        // while the stored lightness stays 30.
        CheckBox system = activity.findViewById(R.id.cbSystemLight);
        system.performClick();
        assertFalse(ReaderSettings.getInstance().isSystemLight());
        SeekBar lightness = activity.findViewById(R.id.seekbarLightness);
        assertTrue(lightness.isEnabled());
        shadowOf(lightness).getOnSeekBarChangeListener().onProgressChanged(lightness, 30, true);
        assertEquals(0.3f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
        system.performClick();
        assertEquals(-1f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
        assertEquals(30, ReaderSettings.getInstance().getLightness());
    }

    /**
     * Narrows Robolectric's shadowOf to ShadowSeekBar, so that getOnSeekBarChangeListener is
     * available.
     */
    private static org.robolectric.shadows.ShadowSeekBar shadowOf(SeekBar bar) {
        return org.robolectric.Shadows.shadowOf(bar);
    }

    @Test
    public void opensATextFileFromAnotherAppAndRefusesMissingOrLargeFiles() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File missing = new File(dir, "missing.txt");
        // A missing file leaves the layout empty and shows a not-found toast; a volume key pressed
        // afterwards must still be handled without an exception.
        ReaderActivity activity = open(new Intent(Intent.ACTION_VIEW, Uri.fromFile(missing)));
        assertNull(readerView(activity));
        assertEquals("文件:" + missing.getPath() + "不存在", ShadowToast.getTextOfLatestToast());
        key(activity, KeyEvent.KEYCODE_VOLUME_DOWN);

        File large = new File(dir, "large.txt");
        try (RandomAccessFile f = new RandomAccessFile(large, "rw")) {
            // The file is one byte past 5 × 1024 × 1024 and must be refused with the too-large
            // toast.
            f.setLength(5 * 1024 * 1024 + 1);
        }
        activity = open(new Intent(Intent.ACTION_VIEW, Uri.fromFile(large)));
        assertNull(readerView(activity));
        assertEquals("文件:" + large.getPath() + "太大，无法打开", ShadowToast.getTextOfLatestToast());

        File good = new File(dir, "good.txt");
        try (FileOutputStream out = new FileOutputStream(good)) {
            out.write("学而时习之\n不亦说乎\n".getBytes(StandardCharsets.UTF_8));
        }
        // Opening an external file must not add a row to the book table, and two short lines fit
        // on a single page, "1 / 1".
        long rows = ReaderApplication.getInstance().getDatabase().getBookInfoDao().count();
        activity = open(new Intent(Intent.ACTION_VIEW, Uri.fromFile(good)));
        assertEquals("学而时习之", readerView(activity).getPaginator().getCurrentSegment().getSegments().get(0).text);
        assertEquals("1 / 1", index(activity));
        draw(activity);
        assertEquals(rows, ReaderApplication.getInstance().getDatabase().getBookInfoDao().count());
    }
}
