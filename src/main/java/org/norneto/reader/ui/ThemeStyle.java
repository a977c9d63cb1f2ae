package org.norneto.reader.ui;

/**
 * Plain mutable holder; unset fields keep Java's default zero or null.
 */
public class ThemeStyle {

    public int bgResId;
    public int textColor;
    public int dividerColor;
    public String name;
}
