/*
 * A single public int field, set directly by callers.
 */
package org.norneto.reader;

/**
 * One tile of the theme grid: the id of its theme; it starts at 0.
 */
public class ThemeItem {
    public int themeId;
}
