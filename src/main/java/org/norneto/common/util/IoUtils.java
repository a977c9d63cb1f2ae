package org.norneto.common.util;

import com.b.a.a.c_2;

import java.io.Closeable;

public class IoUtils {
    /**
     * Passes the Closeable straight to c_2.a; nothing else is done here.
     */
    public static void closeQuietly(Closeable closable) {
        c_2.a(closable);
    }
}
