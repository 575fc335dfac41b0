/*
 * Packs bits into bytes, most significant first: writeBit doubles the buffer and adds the bit,
 * writing the byte after eight. flush pads a partial byte with zeros.
 */
package com.landatro.javase.util;

import java.io.IOException;
import java.io.OutputStream;

/**
 * 位输出流
 */
public class BitOutputStream {
    private static final int BITS_PER_BYTE = 8;
    private OutputStream os;
    private int     buffer;
    private int     bitCntr;

    public BitOutputStream(OutputStream os) {
        this.os  = os;
        buffer  = 0;
        bitCntr = 0;
    }

    public void writeBit(int bit)  throws IOException{
        // The bit must be 0 or 1; a larger value would spill into earlier bits.
        buffer = buffer*2 + bit;
        bitCntr++;
        if (bitCntr == BITS_PER_BYTE) {
            os.write(buffer);
            bitCntr = 0;
            buffer  = 0;
        }
    }

    public void flush()  throws IOException{
        while(bitCntr != 0)
            writeBit(0);
        os.flush();
    }

    /** 不关闭内部的输出流 */
    public void close()  throws IOException{
        flush();
        os = null;
    }
}
