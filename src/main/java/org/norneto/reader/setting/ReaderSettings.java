/*
 * Lazily created singleton that reads and writes reader preferences through PreferenceStore, each
 * setting under a fixed string key with a default returned when nothing has been stored. Settings
 * cover font size (global or per book), volumeFlip, lightness and system_light, the read theme,
 * show_pinyin, the spinner and search values, and db_inited. A getter and its setter must use the
 * same key string, or the getter only ever returns its default.
 */
package org.norneto.reader.setting;

import com.blankj.utilcode.util.Utils;

import org.norneto.reader.util.LightnessHelper;
import org.norneto.reader.util.PreferenceStore;

public class ReaderSettings {
    private volatile static ReaderSettings instance;

    /**
     * Creates the instance on first call and returns the same one afterwards; the object holds no
     * state of its own, as every value lives in PreferenceStore.
     */
    public static ReaderSettings getInstance(){
        if(instance!=null)
            return instance;
        instance = new ReaderSettings();
        return instance;
    }

    // Maps a font size level to the actual font size.
    public static int toFontSize(int progress){
        // Level 5, the stored default, gives 10 + 5*2 = 20; level 0 gives 10.
        return 10+progress*2;
    }


    /**
     * Book "42" maps to "42-readFontSize"; the global size uses an empty book id and so the key
     * "-readFontSize".
     */
    private String fontSizeKey(String bookId){
        return bookId+"-readFontSize";
    }

    private String lightnessKey(){
        return "readLightness";
    }

    public int getFontSizeFor(String bookId){
        // A book with no stored level gets 5, not the global level.
        return PreferenceStore.getInstance().getInt(fontSizeKey(bookId),5);
    }

    public void setFontSize(int value){
        setFontSizeFor("",value);
    }

    public void setFontSizeFor(String bookId,int value){
        PreferenceStore.getInstance().putInt(fontSizeKey(bookId),value);
    }

    public void setVolumeFlip(boolean value){
        PreferenceStore.getInstance().putBoolean("volumeFlip",value);
    }
    public int getFontSize(){
        return getFontSizeFor("");
    }

    public boolean isVolumeFlip(){
        return PreferenceStore.getInstance().getBoolean("volumeFlip",true);
    }

    public void setSpinnerDynasty(String value){
        PreferenceStore.getInstance().putString("spinner_dynasty",value);
    }

    public void setDbInited(boolean value){
        PreferenceStore.getInstance().putBoolean("db_inited", value);
    }

    public int getSpinnerBookType(){
        return PreferenceStore.getInstance().getInt("spinner_bookType",-1);
    }

    public String getSpinnerDynasty(){
        return  PreferenceStore.getInstance().getString("spinner_dynasty", "");
    }

    public String getSearchKeyword(){
        return PreferenceStore.getInstance().getString("search_keyword", "");
    }
    public boolean isDbInited(){
        return PreferenceStore.getInstance().getBoolean("db_inited",false);
    }

    public int getLightness(){
        // With nothing stored, falls back to the screen brightness LightnessHelper reports for the
        // application, truncated to int.
        return PreferenceStore.getInstance().getInt(lightnessKey(),(int) LightnessHelper.getScreenBrightness(Utils.getApp()));
    }

    public void setLightness(int lightness){
        PreferenceStore.getInstance().putInt(lightnessKey(),lightness);
    }
    public void setSearchKeyword(String value){
        PreferenceStore.getInstance().putString("search_keyword",value);
    }

    public boolean isShowPinyin(){
        return PreferenceStore.getInstance().getBoolean("show_pinyin",true);
    }

    public void setShowPinyin(boolean show_pinyin){
        PreferenceStore.getInstance().putBoolean("show_pinyin", show_pinyin);
    }
    public int getReadTheme(){
        return PreferenceStore.getInstance().getInt("readTheme",ThemeHelper.THEME_GRAY);
    }
    public void setReadTheme(int theme){
        PreferenceStore.getInstance().putInt("readTheme", theme);
    }
    public boolean isSystemLight(){
        return PreferenceStore.getInstance().getBoolean("system_light",true);
    }
    public void setSystemLight(boolean light){
        PreferenceStore.getInstance().putBoolean("system_light",light);
    }

    public void setSpinnerBookType(int bookType) {
        PreferenceStore.getInstance().putInt("spinner_bookType",bookType);
    }
}
