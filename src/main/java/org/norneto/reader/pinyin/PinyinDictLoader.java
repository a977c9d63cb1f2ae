/*
 * Reads three dictionary assets into String-to-String maps. Each asset goes through
 * AesCipher.decrypt, is then gunzipped and read as UTF-8 text, and every line is split into a key
 * and a value on "=".
 */
package org.norneto.reader.pinyin;

import android.content.res.AssetManager;

import org.norneto.common.util.IoUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.security.GeneralSecurityException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.GZIPInputStream;

import org.norneto.reader.ReaderApplication;
import org.norneto.reader.util.AesCipher;

public final class PinyinDictLoader {
    private static final String TAG = "PinyinDictLoader";

    private PinyinDictLoader() {
    }

    /**
     * An IOException or GeneralSecurityException while opening is dropped, and null is returned
     * instead of a reader.
     */
    protected static Reader openAsset(String dictPath) {
        AssetManager assets = ReaderApplication.getInstance().getAssets();
        try {
            InputStream stream = assets.open(dictPath);
            return new InputStreamReader(new GZIPInputStream(AesCipher.decrypt(stream)), "UTF-8");
        } catch (IOException | GeneralSecurityException ex) {
        }
        return null;
    }

    protected static Map<String, String> loadPinyinDict() {
        Reader stream = openAsset("data/pinyin.dict");
        return parseDict(stream);
    }

    /**
     * Each line is trimmed and split on "=": the first piece is the key and the second the value,
     * and a repeated key overwrites the earlier entry. A read error ends parsing quietly but keeps
     * the lines already read, and the reader is closed in every case.
     */
    protected static Map<String, String> parseDict(Reader stream) {
        final Map<String, String> pinyinMap = new ConcurrentHashMap<>();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(stream);
            String line;
            while ((line = reader.readLine())!= null) {
                String[] items = line.trim().split("=");
                pinyinMap.put(items[0], items[1]);
            }
        } catch (IOException ex) {
        } finally {
            IoUtils.closeQuietly(reader);
        }
        return pinyinMap;
    }

    protected static Map<String, String> loadMultiPinyinDict() {
        Reader stream = openAsset("data/mutil_pinyin.dict");
        return parseDict(stream);
    }

    protected static Map<String, String> loadChineseDict() {
        Reader stream = openAsset("data/chinese.dict");
        return parseDict(stream);
    }

}
