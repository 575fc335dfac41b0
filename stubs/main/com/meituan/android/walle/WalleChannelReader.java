// STAND-IN for the Walle channel reader, written for this app's use only.
package com.meituan.android.walle;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;

/** Reads the channel written into the installed APK's signing block as a JSON value. */
public class WalleChannelReader {
    private static final int CHANNEL_BLOCK_ID = 0x71777777;
    private static final int EOCD_SIGNATURE = 0x06054b50;
    private static final int EOCD_MIN_SIZE = 22;
    private static final String SIG_BLOCK_MAGIC = "APK Sig Block 42";

    /** Null when the APK cannot be read or carries no channel. */
    public static ChannelInfo getChannelInfo(Context context) {
        String path = context.getApplicationInfo().sourceDir;
        if (path == null) {
            return null;
        }
        try (RandomAccessFile apk = new RandomAccessFile(path, "r")) {
            byte[] value = findBlockValue(apk, CHANNEL_BLOCK_ID);
            if (value == null) {
                return null;
            }
            String channel = new JSONObject(new String(value, Charset.forName("UTF-8"))).optString("channel", null);
            return channel == null ? null : new ChannelInfo(channel);
        } catch (IOException | JSONException e) {
            return null;
        }
    }

    /** The value stored under id in the APK Signing Block, or null. */
    private static byte[] findBlockValue(RandomAccessFile apk, int id) throws IOException {
        // End of Central Directory: 22 bytes plus a comment of up to 65535 bytes at the file end.
        long length = apk.length();
        int tailSize = (int) Math.min(length, EOCD_MIN_SIZE + 0xffff);
        ByteBuffer tail = read(apk, length - tailSize, tailSize);
        long cdOffset = -1;
        for (int i = tailSize - EOCD_MIN_SIZE; i >= 0; i--) {
            if (tail.getInt(i) == EOCD_SIGNATURE && i + EOCD_MIN_SIZE + (tail.getShort(i + 20) & 0xffff) == tailSize) {
                cdOffset = tail.getInt(i + 16) & 0xffffffffL;
                break;
            }
        }
        // The signing block ends right before the central directory with its size and magic.
        if (cdOffset < 32) {
            return null;
        }
        ByteBuffer footer = read(apk, cdOffset - 24, 24);
        if (!SIG_BLOCK_MAGIC.equals(new String(footer.array(), 8, 16, Charset.forName("US-ASCII")))) {
            return null;
        }
        long blockSize = footer.getLong(0);
        if (blockSize < 24 || blockSize > cdOffset - 8) {
            return null;
        }
        // Layout: size (8), id-value pairs, size (8), magic (16). Each pair: length (8), id (4), value.
        ByteBuffer pairs = read(apk, cdOffset - blockSize, (int) blockSize - 24);
        while (pairs.remaining() >= 12) {
            long pairLength = pairs.getLong();
            int pairId = pairs.getInt();
            if (pairLength < 4 || pairLength - 4 > pairs.remaining()) {
                return null;
            }
            int valueLength = (int) pairLength - 4;
            if (pairId == id) {
                byte[] value = new byte[valueLength];
                pairs.get(value);
                return value;
            }
            pairs.position(pairs.position() + valueLength);
        }
        return null;
    }

    private static ByteBuffer read(RandomAccessFile file, long offset, int size) throws IOException {
        byte[] bytes = new byte[size];
        file.seek(offset);
        file.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
