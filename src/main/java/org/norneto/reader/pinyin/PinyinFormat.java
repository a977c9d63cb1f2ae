/*
 * Three output styles for pinyin: with tone marks, without tones, or with tone numbers.
 */
package org.norneto.reader.pinyin;

public enum PinyinFormat {

    WITH_TONE_MARK,
    WITHOUT_TONE,
    WITH_TONE_NUMBER;
}
