/*
 * Holds the six theme ids and turns a theme id into display resources: a text color for chapter
 * content, a background drawable for a view, and a list of ThemeItem entries for choosing among
 * them. ReaderSettings stores the chosen id, with THEME_GRAY as its default.
 */
package org.norneto.reader.setting;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.norneto.reader.R;
import org.norneto.reader.ThemeItem;

public class ThemeHelper {
    public static int getChapterContentColor(Context context,int theme){
        // Only THEME_NIGHT gets the night color; every other id, including unknown ones, gets the
        // day color.
        return ContextCompat.getColor(context,theme==THEME_NIGHT?R.color.chapter_content_night:R.color.chapter_content_day);
    }
    /**
     * Builds one ThemeItem per theme. The list order follows
     * the items array, not the id values.
     */
    public static List<ThemeItem> createThemeItems() {
        int[] items={THEME_WHITE,THEME_YELLOW,THEME_GREEN,THEME_LEATHER,THEME_GRAY,THEME_NIGHT};
        List<ThemeItem> themes=new ArrayList<ThemeItem>();
        for (int i=0;i<items.length;i++){
            ThemeItem theme=new ThemeItem();
            theme.themeId=items[i];
            themes.add(theme);
        }
        return themes;
    }
    /**
     * Ids 0 to 5 are what ReaderSettings persists under readTheme, so changing a value changes the
     * meaning of saved settings.
     */
    public static final int THEME_WHITE = 0;
    public static final int THEME_YELLOW = 1;
    public static final int THEME_GREEN = 2;
    public static final int THEME_LEATHER = 3;
    public static final int THEME_GRAY = 4;
    public static final int THEME_NIGHT = 5;

    public static void applyThemeBackground(int theme,View view) {
        // -1 marks no match: Android resource ids are positive, so an unknown theme leaves the
        // view's background unchanged.
        int resId=-1;
        switch (theme){
            case THEME_WHITE:
                resId = R.drawable.theme_white_bg;
                break;
            case THEME_YELLOW:
                resId = R.drawable.theme_yellow_bg;
                break;
            case THEME_GREEN:
                resId = R.drawable.theme_green_bg;
                break;
            case THEME_LEATHER:
                resId = R.drawable.theme_leather_bg;
                break;
            case THEME_GRAY:
                resId = R.drawable.theme_gray_bg;
                break;
            case THEME_NIGHT:
                resId = R.drawable.theme_night_bg;
                break;
        }
        if(resId>0)
            view.setBackgroundResource(resId);
    }
}
