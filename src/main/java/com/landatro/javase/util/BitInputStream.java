/*
 * Reads an InputStream one bit at a time, most significant bit first. Each byte read is unpacked
 * into an eight-slot buffer; bufPos marks the next slot, and starting it at 8 makes the first call
 * fetch a byte.
 */
package com.landatro.javase.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * 位输入流
 */
public class BitInputStream {
    private static final int BITS_PER_BYTE = 8;
    private InputStream is;
    private int[] buffer;
    private int bufPos;

    public BitInputStream(InputStream is) {
        this.is  = is;
        buffer   = new int[BITS_PER_BYTE];
        bufPos   = BITS_PER_BYTE;
    }

    public int readBit() throws IOException{
        final int m = 2;
        if (bufPos == BITS_PER_BYTE) {
            bufPos    = 0;
            int chunk = is.read();
            // At end of stream every slot is set to -1, so each later call returns -1 too.
            if (chunk == -1) Arrays.fill(buffer, -1);
            else {
                int i = BITS_PER_BYTE;
                while (i != 0) {
                    // Filling from the last slot backward, chunk 5 gives slots 0 to 7 as
                    // 0,0,0,0,0,1,0,1.
                    buffer[i - 1] = chunk % m;
                    chunk /= m;
                    i--;
                }
            }
        }
        return buffer[bufPos++];
    }
}
