/*
 * Four public fields set directly by callers: one string and three ints.
 */
package org.norneto.reader.ui;

/**
 * Plain mutable holder; unset fields keep Java's default zero or null.
 */
public class TextSegment {

    public int offset;
    public int start;
    public int length;
    public String text;
}
