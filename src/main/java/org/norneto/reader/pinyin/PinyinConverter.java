/*
 * Builds its dictionaries and word trie once, when the class loads, and afterwards only reads
 * them. convert walks the text from left to right, and at each position the last trie hit names a
 * dictionary word. A word longer than one character adds all its readings and is skipped whole;
 * otherwise one character is looked up, directly or through PinyinHelper.mapChar. Each syllable
 * passes through format, and the list is joined with the separator.
 */
package org.norneto.reader.pinyin;

import android.text.TextUtils;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Converts Chinese text to pinyin, one syllable per input character: words of the multi-reading
 * dictionary take their own readings, other characters the first reading of data/pinyin.dict, a
 * traditional character that of its simplified form; any other character is kept as it is.
 */
public final class PinyinConverter {

    private static final Map<String, String> pinyinDict = PinyinDictLoader.loadPinyinDict();
    private static final Map<String, String> multiPinyinDict = PinyinDictLoader.loadMultiPinyinDict();
    private static final List<String> words = new ArrayList<>(multiPinyinDict.keySet());
    private static final DoubleArrayTrie wordTrie = new DoubleArrayTrie();

    static {
        // searchRange returns indices that are read back against this list, so build must get the
        // list in the same order it is indexed in later.
        Collections.sort(words);
        wordTrie.build(words);
    }

    private PinyinConverter() {
    }

    public static String convert(String text, String separator, PinyinFormat format) throws PinyinException {
        if (pinyinDict.isEmpty()) {
            throw new PinyinException("pinyin dictionary not loaded");
        }
        List<String> syllables = new ArrayList<>();
        int i = 0;
        while (i < text.length()) {
            List<Integer> hits = wordTrie.searchRange(text, i, 0, 0);
            String word = hits.isEmpty() ? null : words.get(hits.get(hits.size() - 1));
            // A one-character dictionary word is ignored here and looked up as a single character
            // below.
            if (word != null && word.length() > 1) {
                for (String syllable : multiPinyinDict.get(word).split(",")) {
                    syllables.add(format(syllable, format));
                }
                i += word.length();
                continue;
            }
            // Advances one UTF-16 unit, so a character outside the basic plane is handled as two
            // units.
            char c = text.charAt(i++);
            String readings = pinyinDict.get(String.valueOf(c));
            if (readings == null) {
                readings = pinyinDict.get(String.valueOf(PinyinHelper.mapChar(c)));
            }
            syllables.add(readings == null ? String.valueOf(c) : format(readings.split(",")[0], format));
        }
        return TextUtils.join(separator, syllables);
    }

    /**
     * The dictionaries hold tone marks; the other formats drop the mark, WITH_TONE_NUMBER adding
     * the tone's digit (5 for the neutral tone).
     */
    private static String format(String syllable, PinyinFormat format) {
        if (format == PinyinFormat.WITH_TONE_MARK) {
            return syllable;
        }
        String decomposed = Normalizer.normalize(syllable, Normalizer.Form.NFD);
        // E.g. hǎo decomposes to a plus U+030C, giving tone 3, plain hao, and hao3. lǜ keeps its
        // U+0308 through the removal, and NFC rebuilds ü, giving lü4.
        int tone = decomposed.indexOf('\u0304') >= 0 ? 1 : decomposed.indexOf('\u0301') >= 0 ? 2
                : decomposed.indexOf('\u030C') >= 0 ? 3 : decomposed.indexOf('\u0300') >= 0 ? 4 : 5;
        String plain = Normalizer.normalize(decomposed.replaceAll("[\u0300\u0301\u0304\u030C]", ""), Normalizer.Form.NFC);
        return format == PinyinFormat.WITH_TONE_NUMBER ? plain + tone : plain;
    }
}
