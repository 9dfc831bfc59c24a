/*
 * Stream-copying helpers that read chunks until read returns -1, write each chunk and return the
 * total byte count; neither stream is closed here.
 */
package com.valneren.lazy.jjj.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IOUtil {
    private static final int EOF = -1;
    /**
     * 4 KiB chunk size for the copy loops that allocate their own buffer.
     */
    private static final int DEFAULT_BUFFER_SIZE = 1024 * 4;

    public static int copy(InputStream input, OutputStream output) throws IOException {
        long count = copyLarge(input, output);
        // A count above Integer.MAX_VALUE, for example 3 GiB, cannot fit an int, so -1 is
        // returned; the data has still been fully copied.
        if (count > Integer.MAX_VALUE) {
            return -1;
        }
        return (int) count;
    }

    public static long copyLarge(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];
        long count = 0;
        int n = 0;
        while (EOF != (n = input.read(buffer))) {
            output.write(buffer, 0, n);
            count += n;
        }
        return count;
    }

    /**
     * Same loop, but it reuses the caller's buffer, so that buffer's length sets the chunk size.
     */
    public static long copyLarge(InputStream input, OutputStream output, byte[] buffer) throws IOException {
        long count = 0;
        int n = 0;
        while (EOF != (n = input.read(buffer))) {
            output.write(buffer, 0, n);
            count += n;
        }
        return count;
    }

    public static byte[] toByteArray(InputStream input) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // The overflow result of copy is not checked; the whole stream is held in memory.
        copy(input, output);
        return output.toByteArray();
    }
}
