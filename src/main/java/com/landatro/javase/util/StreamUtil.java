/*
 * Copies streams in fixed chunks with an optional StreamInterceptor and closes streams without
 * throwing.
 */
package com.landatro.javase.util;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamUtil {
    /** Closes quietly; null is ignored and a failure is only logged. */
    public static void close(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                // Errors go to LoggerUtil.log, so the caller never sees a close failure.
                LoggerUtil.log(e);
            }
        }
    }

    public static int streamCopy(InputStream in, OutputStream out) throws IOException {
        return streamCopy(in, out, null);
    }

    /**
     * Copies until the end of in, or until the interceptor's accept returns false.
     * Neither stream is closed.
     * @return the number of bytes copied
     */
    public static int streamCopy(InputStream in, OutputStream out, StreamInterceptor interceptor) throws IOException {
        byte[] buffer = new byte[8192];
        int total = 0;
        int read;
        while ((read = in.read(buffer)) > 0) {
            out.write(buffer, 0, read);
            total += read;
            // accept runs after a chunk is already written, so stopping leaves that chunk in out;
            // with full 8192-byte reads, a 20000-byte input reports 8192, 16384, then 20000.
            if (interceptor != null && !interceptor.accept(total)) {
                break;
            }
        }
        // Flushed even when the interceptor stopped the copy early.
        out.flush();
        return total;
    }
}
