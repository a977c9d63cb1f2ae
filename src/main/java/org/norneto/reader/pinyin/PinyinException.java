package org.norneto.reader.pinyin;

/**
 * Checked exception that carries only a detail message.
 */
public class PinyinException extends Exception {

    /**
     * Constructs an instance of <code>PinyinException</code> with
     * the specified detail message.
     *
     * @param msg the detail message.
     */
    public PinyinException(String msg) {
        super(msg);
    }
}
