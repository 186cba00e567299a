/*
 * Moves bytes from the input to the output in 8 KB chunks and flushes once at the end. The finally
 * block closes both streams even when a read or write throws, so one instance serves a single
 * copy.
 */
package com.zensalio.diabetes.pen.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies one stream into another to its end, then closes both.
 */
public class StreamCopier {
    private final InputStream in;
    private final OutputStream out;

    public StreamCopier(InputStream in, OutputStream out) {
        this.in = in;
        this.out = out;
    }

    public void copy() throws IOException {
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            out.flush();
        } finally {
            in.close();
            out.close();
        }
    }
}
