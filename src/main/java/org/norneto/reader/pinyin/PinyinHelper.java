/*
 * Maps text character by character through the chinese.dict table from PinyinDictLoader, which is
 * loaded once when the class initializes.
 */
package org.norneto.reader.pinyin;

import java.util.Map;

public final class PinyinHelper {
    private static final Map<String, String> pinyinMap = PinyinDictLoader.loadChineseDict();

    /**
     * A character with an entry is replaced by the first character of its value; a character
     * missing from the table passes through unchanged.
     */
    public static char mapChar(char c) {
        String result = pinyinMap.get(String.valueOf(c));
        if (result != null)
            return result.charAt(0);
        return c;
    }

    public static String mapString(String str) {
        StringBuilder sb = new StringBuilder();
        int size = str.length();
        for (int i = 0; i < size; i++) {
            sb.append(mapChar(str.charAt(i)));
        }
        return sb.toString();
    }

    /**
     * True for '〇' or any character from U+4E00 to U+9FA5.
     */
    public static boolean isChinese(char c) {
        if ('〇' == c
                || String.valueOf(c).matches("[\\u4e00-\\u9fa5]")) {
            return true;
        }

        return false;
    }
}
