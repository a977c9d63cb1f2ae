/*
 * Runs the reading screen. onCreate takes the book either from a VIEW intent's file path or from a
 * database id extra, and loads its table of contents. It then builds a ReaderView from the saved
 * theme colour, font size and a bundled typeface, and starts a LoadTask that fills it while the
 * progress bar reports. toggleChrome shows or hides the top and bottom bars together with the
 * window's fullscreen and overscan flags. A settings panel edits theme, brightness, font size,
 * volume-key paging and pinyin, and each change is written to the ReaderSettings singleton as well
 * as applied to the live views. readerView exists only when onCreate did not abort the load, and
 * the chrome, seek and pinyin methods dereference it.
 */
package org.norneto.reader;

import com.blankj.utilcode.util.BarUtils;
import com.umeng.analytics.MobclickAgent;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.List;

import org.norneto.common.CommAboutActivity;
import org.norneto.common.util.LogUtil;
import org.norneto.reader.ui.ThemeAdapter;
import org.norneto.reader.ui.TocAdapter;
import org.norneto.reader.setting.ReaderSettings;
import org.norneto.reader.setting.ThemeHelper;
import org.norneto.reader.db.BookInfo;
import org.norneto.reader.db.BookInfoDao;
import org.norneto.reader.db.DaoSession;
import org.norneto.reader.db.TocInfo;
import org.norneto.reader.db.TocInfoDao;
import org.norneto.reader.util.LightnessHelper;

public class ReaderActivity extends AppCompatActivity {

    private DrawerLayout drawerLayout;
    private FrameLayout rootLayout;
    private ReaderView readerView;
    private ProgressBar progressBar;
    private LinearLayout topBar;
    private LinearLayout bottomBar;
    // read aa set
    private LinearLayout aaSetLayout;
    private GridView themeGrid;
    private ThemeAdapter themeAdapter;
    private SeekBar lightnessSeekBar;
    private SeekBar fontSizeSeekBar;
    private CheckBox volumeCheckBox;
    private CheckBox pinyinCheckBox;
    private CheckBox systemLightCheckBox;

    private BookInfoDao bookInfoDao;
    private TocInfoDao tocInfoDao;

    private RecyclerView tocRecyclerView;
    private TocAdapter tocAdapter;
    private List<TocInfo> tocInfos;

    private TextView percentText;
    private TextView indexText;

    private int themeIndex = 0;

    /**
     * Titles longer than 18 characters are cut to their first 15 plus "...", so a 20-character
     * title becomes 18 characters. Null and shorter titles are returned unchanged.
     */
    private String abbreviateTitle(String title) {

        if (title != null && title.length() > 18) {
            return title.substring(0, 15) + "...";
        }
        return title;
    }

    /**
     * 设置全屏/全屏取消
     * 
     * @param fullscreen
     */
    private void setFullscreen(boolean fullscreen) {

        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();

        // The flag is set or cleared bitwise so other window flags keep their values, and the
        // change only takes effect once the attributes are written back with setAttributes.
        if (fullscreen) {
            params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        } else {
            params.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        }
        window.setAttributes(params);

    }

    /**
     * The seek bar progress (0 to 20, see initViews) is turned into a real size by
     * ReaderSettings.toFontSize for the view. The raw progress, not the size, is what gets stored,
     * because onCreate and initViews read it back as a progress value.
     */
    private void applyFontSize(int progress) {

        Log.i("ReaderActivity", "progress:" + progress);
        int fontSize = ReaderSettings.toFontSize(progress);
        this.readerView.setFontSize(fontSize);
        ReaderSettings.getInstance().setFontSize(progress);
    }

    /**
     * 设置窗口是否延伸到过扫描区域
     * 
     * @param fullscreen
     */
    private void setTranslucentNavigation(boolean fullscreen) {

        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Same bitwise set/clear pattern as setFullscreen, here for FLAG_LAYOUT_IN_OVERSCAN.
        if (fullscreen) {
            params.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_OVERSCAN;
        } else {
            params.flags &= ~WindowManager.LayoutParams.FLAG_LAYOUT_IN_OVERSCAN;
        }
        window.setAttributes(params);
    }

    /**
     * Keeps six things in step: themeIndex, the grid's selection, the text colour of the reader
     * and of both status labels, the background and the stored setting. The theme grid calls it
     * with the clicked position, which serves directly as the theme index.
     */
    private void applyTheme(int index) {
        this.themeIndex = index;
        this.themeAdapter.setSelectedIndex(themeIndex);
        // 字体颜色
        int fontColor = ThemeHelper.getChapterContentColor(ReaderActivity.this, themeIndex);
        readerView.setTextColor(fontColor);
        percentText.setTextColor(fontColor);
        indexText.setTextColor(fontColor);

        // 背景
        ThemeHelper.applyThemeBackground(themeIndex, rootLayout);
        ReaderSettings.getInstance().setReadTheme(themeIndex);
    }

    private void initViews() {

        themeGrid = (GridView) findViewById(R.id.gvTheme);
        lightnessSeekBar = (SeekBar) findViewById(R.id.seekbarLightness);
        // Brightness progress runs 0 to 100 and is stored and applied as that raw number.
        lightnessSeekBar.setMax(100);

        fontSizeSeekBar = (SeekBar) findViewById(R.id.seekbarFontSize);
        // The font-size slider has 21 steps (0 to 20), which ReaderSettings.toFontSize maps to
        // sizes.
        fontSizeSeekBar.setMax(20);
        // The stored value is set before the listener is attached. readerView does not exist yet
        // at this point in onCreate, so nothing may try to apply the value to it.
        fontSizeSeekBar.setProgress(ReaderSettings.getInstance().getFontSize());
        fontSizeSeekBar.setOnSeekBarChangeListener(new ReaderActivity.SeekChangeListener());
        volumeCheckBox = (CheckBox) findViewById(R.id.cbVolume);
        volumeCheckBox.setChecked(ReaderSettings.getInstance().isVolumeFlip());
        volumeCheckBox.setOnCheckedChangeListener(new ReaderActivity.CheckedChangeListener());

        pinyinCheckBox = (CheckBox) findViewById(R.id.cbShowPinyin);
        pinyinCheckBox.setChecked(ReaderSettings.getInstance().isShowPinyin());
        // setChecked is called before the listener is attached, so the pinyin branch, which calls
        // readerView.relayout, does not run during setup while readerView is still null.
        pinyinCheckBox.setOnCheckedChangeListener(new ReaderActivity.CheckedChangeListener());

        systemLightCheckBox = (CheckBox) findViewById(R.id.cbSystemLight);
        systemLightCheckBox.setChecked(ReaderSettings.getInstance().isSystemLight());
        // All three boxes share one listener class that tells them apart by view id. Any id other
        // than the volume or pinyin box is treated as the system-light box.
        systemLightCheckBox.setOnCheckedChangeListener(new ReaderActivity.CheckedChangeListener());
        // Must come after systemLightCheckBox is assigned, because initLightness reads its checked
        // state.
        initLightness();

        // themeIndex was already loaded from settings in onCreate before initViews runs, so the
        // grid opens with the saved theme selected.
        themeAdapter = new ThemeAdapter(ReaderActivity.this, ThemeHelper.createThemeItems(), themeIndex);
        themeGrid.setAdapter(themeAdapter);
        themeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                applyTheme(position);
            }

        });

        ThemeHelper.applyThemeBackground(themeIndex, rootLayout);

    }

    private void initLightness() {

        // The manual slider is disabled while brightness follows the system. Each call registers a
        // new listener, replacing the previous one.
        this.lightnessSeekBar.setEnabled(!systemLightCheckBox.isChecked());
        this.lightnessSeekBar.setOnSeekBarChangeListener(new ReaderActivity.SeekChangeListener());
        int lightness = ReaderSettings.getInstance().getLightness();
        this.lightnessSeekBar.setProgress(lightness);
        // -1 表示跟随系统亮度
        LightnessHelper.applyLightness(systemLightCheckBox.isChecked() ? -1 : lightness, ReaderActivity.this);
    }

    /**
     * tocInfos is only filled for books found in the database. For VIEW-intent books and missing
     * ids the adapter receives null.
     */
    private void initToc() {

        tocRecyclerView = (RecyclerView) findViewById(R.id.tocRecyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        tocRecyclerView.setLayoutManager(layoutManager);
        tocAdapter = new TocAdapter(ReaderActivity.this, tocInfos);
        tocRecyclerView.setAdapter(tocAdapter);
    }

    /**
     * Used when the chrome is hidden and when the reader view is first created: immersive mode
     * hides both the status and navigation bars.
     */
    int hideUiFlags = View.SYSTEM_UI_FLAG_IMMERSIVE
            | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LOW_PROFILE;

    /**
     * Only lays content out under the status bar without hiding anything, so the bars reappear.
     * This is why the top bar is given a top margin of the status bar height in onCreate.
     */
    int showUiFlags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView; requesting one afterwards makes
        // Android throw.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        setContentView(R.layout.activity_reader);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        rootLayout = (FrameLayout) findViewById(R.id.flRootLayout);
        progressBar = (ProgressBar) findViewById(R.id.measureProgressBar);
        progressBar.setMax(100);

        topBar = (LinearLayout) findViewById(R.id.llBookReadTop);
        RelativeLayout.LayoutParams topSet = (RelativeLayout.LayoutParams) topBar.getLayoutParams();
        // Pushes the top bar below the status bar, since the content is laid out underneath it.
        topSet.topMargin = BarUtils.getStatusBarHeight();
        topBar.setLayoutParams(topSet);

        bottomBar = (LinearLayout) findViewById(R.id.llBookReadBottom);
        aaSetLayout = (LinearLayout) findViewById(R.id.rlReadAaSet);
        TextView bookNameView = (TextView) findViewById(R.id.tvBookTitle);
        percentText = (TextView) findViewById(R.id.tv_showPercent);
        indexText = (TextView) findViewById(R.id.tv_showIndex);
        // 根据该ID，从数据库中查询
        Intent intentReceive = getIntent();
        String action = intentReceive.getAction();
        BookInfo bookInfo = null;
        boolean abortLoad = false;

        // Read before initViews, which builds the theme adapter and background from themeIndex.
        themeIndex = ReaderSettings.getInstance().getReadTheme();
        ThemeHelper.applyThemeBackground(themeIndex, rootLayout);

        this.initViews();

        // The cast requires the application class to be ReaderApplication.
        DaoSession daoSession = ((ReaderApplication) getApplication()).getDatabase();
        this.bookInfoDao = daoSession.getBookInfoDao();
        this.tocInfoDao = daoSession.getTocInfoDao();

        if (Intent.ACTION_VIEW.equals(action)) {

            bookInfo = new BookInfo();
            // A book opened through a VIEW intent gets book type -2, its path and UTF-8. It is never
            // looked up in the database, so it has no title and no TOC entries.
            bookInfo.setBookType(-2);
            bookInfo.setBookPath(intentReceive.getData().getPath());
            bookInfo.setBookEncoding("utf-8");
            File intentFile = new File(bookInfo.getBookPath());
            if (!intentFile.exists()) {
                String error = "文件:" + bookInfo.getBookPath() + "不存在";
                Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
                abortLoad = true;
            }
            // The limit is 5 * 1024 * 1024 = 5,242,880 bytes. The abortLoad check skips this test
            // for a missing file, so only one toast is shown.
            if (!abortLoad && intentFile.length() > 5 * 1024 * 1024) {
                String error = "文件:" + bookInfo.getBookPath() + "太大，无法打开";
                Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
                abortLoad = true;
            }
        } else {
            // When the extra is absent the id defaults to -1 and is queried like any other. If no
            // row matches, the load is aborted and the error goes to analytics and the log.
            long bookId = intentReceive.getLongExtra("book_id", -1L);
            List<BookInfo> bookInfos = bookInfoDao.queryBuilder().where(BookInfoDao.Properties.Id.eq(bookId)).list();
            if (bookInfos.size() > 0) {
                bookInfo = bookInfos.get(0);
                bookNameView.setText(abbreviateTitle(bookInfo.getBookName()));
                // TOC entries are sorted by line number, and entries on the same line by item type
                // in descending order.
                tocInfos = tocInfoDao.queryBuilder().where(TocInfoDao.Properties.bookId.eq(bookId)).orderAsc(TocInfoDao.Properties.lineNumber).orderDesc(TocInfoDao.Properties.itemType).list();
            } else {
                abortLoad = true;
                String errorMessage = "bookId:" + bookId + "'s book not exist.";
                MobclickAgent.reportError(ReaderApplication.getAppContext(), errorMessage);
                LogUtil.warn("ReaderActivity", errorMessage);
            }
        }
        // Runs even when the load was aborted, so the drawer's list always has an adapter.
        this.initToc();

        // On abort no reader view is created, and the screen keeps only its bars and an empty
        // reader layout.
        if (!abortLoad) {
            int fontColor = ThemeHelper.getChapterContentColor(ReaderActivity.this, themeIndex);
            percentText.setTextColor(fontColor);
            indexText.setTextColor(fontColor);
            int tsize = ReaderSettings.toFontSize(ReaderSettings.getInstance().getFontSize());
            Typeface tf = Typeface.createFromAsset(this.getAssets(), "siyuan_normal.ttf");
            // Reading resumes from the book's stored line and offset. A VIEW-intent book uses
            // whatever a fresh BookInfo holds for them.
            this.readerView = new ReaderView(this, bookInfoDao, bookInfo, bookInfo.getShowLines(), bookInfo.getShowOffset(), tocInfos, fontColor, tsize, tf);
            // The reader starts with the system bars hidden.
            readerView.setSystemUiVisibility(hideUiFlags);
            // 加载文件
            new LoadTask(ReaderActivity.this, readerView, progressBar).start();

            RelativeLayout rl = (RelativeLayout) findViewById(R.id.readerLayout);
            // The reader view fills the layout in both directions.
            RelativeLayout.LayoutParams readerLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            rl.addView(readerView, readerLayout);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Returns true without inflating anything, so the activity adds no menu items of its own.
        return true;
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // With volume paging on, volume key presses are consumed so the system volume does not
        // change, and onKeyUp turns the page. Back and other keys go to the default handling.
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            break;
        case KeyEvent.KEYCODE_VOLUME_DOWN:
            if (ReaderSettings.getInstance().isVolumeFlip()) {
                return true;
            }
            break;
        case KeyEvent.KEYCODE_VOLUME_UP:
            if (ReaderSettings.getInstance().isVolumeFlip()) {
                return true;
            }
            break;
        default:
            break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        // The page turns on key up, pairing with the consumed key down. With flip off, the key
        // falls through to the default volume handling. After an aborted load there is no
        // readerView, and the key is only consumed.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN && ReaderSettings.getInstance().isVolumeFlip()) {
            if (readerView != null) {
                readerView.nextPage();
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            if (ReaderSettings.getInstance().isVolumeFlip()) {
                if (readerView != null) {
                    readerView.prevPage();
                }
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The about item opens CommAboutActivity and the home button finishes the activity. Other
        // ids return false so the system can handle them.
        int id = item.getItemId();

        switch (id) {
        case R.id.action_about:
            Intent intent = new Intent(this, CommAboutActivity.class);
            startActivity(intent);
            return true;
        case android.R.id.home:
            finish();
            return true;
        }

        return false;
    }

    @Override
    public void onPause() {

        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {

        super.onResume();
        MobclickAgent.onResume(this);

    }

    /**
     * Moves the reader to a line and offset through seekTo. It needs readerView to exist.
     */
    public void updateProgress(int line, int offset) {

        readerView.seekTo(line, offset);
    }

    public void backClick(View view) {

        finish();
    }

    /**
     * The top bar's visibility stands for the whole chrome state. The bottom bar is always changed
     * together with it.
     */
    public void toggleChrome() {
        if (topBar.getVisibility() == View.GONE) {
            this.showChrome();
        } else {
            this.hideChrome();
        }
    }

    /**
     * Also closes the settings panel, so it does not stay open over the page once the bars are
     * gone.
     */
    public void hideChrome() {
        readerView.setSystemUiVisibility(hideUiFlags);
        this.setFullscreen(true);
        this.setTranslucentNavigation(true);
        topBar.setVisibility(View.GONE);
        bottomBar.setVisibility(View.GONE);
        if (aaSetLayout.getVisibility() == View.VISIBLE) {
            aaSetLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Reverses hideChrome for the bars and window flags but leaves the settings panel closed until
     * settingClick opens it.
     */
    private void showChrome() {
        readerView.setSystemUiVisibility(showUiFlags);
        this.setFullscreen(false);
        this.setTranslucentNavigation(false);
        topBar.setVisibility(View.VISIBLE);
        bottomBar.setVisibility(View.VISIBLE);
    }

    /**
     * 底部 设置
     * 
     * @param view
     */
    public void settingClick(View view) {

        // Any state other than GONE, including INVISIBLE, counts as open and gets closed.
        aaSetLayout.setVisibility(aaSetLayout.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
    }

    public void closeDrawer() {

        drawerLayout.closeDrawers();
    }

    /**
     * 打开Toc面板
     * 
     * @param view
     */
    public void tocClick(View view) {

        // Opens the start drawer and hides the chrome, so the bars are not left showing once the
        // table of contents is open.
        if (!drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.openDrawer(Gravity.START);
        }
        if (topBar.getVisibility() == View.VISIBLE) {
            this.hideChrome();
        }
    }

    public TocAdapter getTocAdapter() {
        return this.tocAdapter;
    }

    // SeekBar监听事件，用来获取progress
    private class SeekChangeListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            // Only user drags are applied. Programmatic setProgress calls, such as the one in
            // initLightness, neither save nor apply anything.
            if (fromUser) {
                if (seekBar.getId() == ReaderActivity.this.fontSizeSeekBar.getId()) {
                    applyFontSize(progress);
                } else if (seekBar.getId() == ReaderActivity.this.lightnessSeekBar.getId()) {
                    // Brightness is stored as the raw 0 to 100 progress and then applied at once.
                    ReaderSettings.getInstance().setLightness(progress);
                    LightnessHelper.applyLightness(progress, ReaderActivity.this);
                }
            }

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {}

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {}

    }

    // CheckBox监听事件，用来获取状态
    private class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

            int viewId = compoundButton.getId();

            if (viewId == volumeCheckBox.getId()) {
                ReaderSettings.getInstance().setVolumeFlip(isChecked);
            } else if (viewId == pinyinCheckBox.getId()) {
                ReaderSettings.getInstance().setShowPinyin(isChecked);
                // The reader view is re-laid out so its pages are measured again with or without
                // pinyin.
                readerView.relayout();
            } else {
                // Reads the box directly, which matches isChecked here. initLightness then enables
                // or disables the slider and switches between system and stored brightness.
                ReaderSettings.getInstance().setSystemLight(systemLightCheckBox.isChecked());
                initLightness();
            }
        }

    }

}
