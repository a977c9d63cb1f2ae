package org.norneto.reader;

/**
 * Mutable holder so a callee can hand back an offset; it starts at 0.
 */
public class ReadPosition {
    public int offset;
}
