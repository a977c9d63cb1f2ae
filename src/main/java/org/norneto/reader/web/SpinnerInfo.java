/*
 * Holds one string readable through getValue; no setter exists.
 */
package org.norneto.reader.web;

/**
 * One spinner entry from the server, such as a dynasty name.
 */
public class SpinnerInfo
{
    private String value;

    public String getValue()
    {
        return value;
    }
}
