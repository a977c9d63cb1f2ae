package org.norneto.common.util;

import com.blankj.utilcode.util.CloseUtils;

import java.io.Closeable;

public class IoUtils {
    /**
     * Passes the Closeable straight to CloseUtils.closeIO; nothing else is done here.
     */
    public static void closeQuietly(Closeable closable) {
        CloseUtils.closeIO(closable);
    }
}
