/*
 * Standard Base64 encoding and decoding over byte arrays, char arrays and strings, using the
 * 64-symbol alphabet plus '=' padding. Encoding takes three bytes at a time, packs them into a
 * 24-bit int and emits four symbols, padding a short final group. Decoding strips trailing pads,
 * then pushes each recognised symbol's six bits into an accumulator and emits a byte whenever
 * eight bits are pending; characters outside the alphabet are skipped. The decodeToString methods
 * wrap decode and return "" for input that ArrayUtil.isValid or StringUtil.isValid rejects.
 */
package com.landatro.javase.util.crypto;

import com.landatro.javase.lang.ArrayUtil;
import com.landatro.javase.lang.StringUtil;
import com.landatro.javase.util.LoggerUtil;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

/**
 * Base64 加密与解码
 */
public class Base64 {

    // 64个编码字符，末尾的'='为填充字符
    private final static String BASE64 =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=";
    /**
     * 各种字符
     */
    public final static byte PAD = (byte) '=';
    /**
     * Index 64 of CHARS and BYTES is '='. The encoders pad by indexing with 0x40.
     */
    public final static char[] CHARS = BASE64.toCharArray();
    public final static byte[] BYTES = BASE64.getBytes();
    /**
     * Reverse lookup from a byte value to its 6-bit code, with -1 for everything else. It is
     * indexed with value & 0xFF so that negative bytes land in 0..255.
     */
    public final static byte[] CODES = new byte[256];

    static {
        for (int i = 0; i < 256; i++) CODES[i] = -1;
        // Only the 64 real symbols are mapped, so '=' stays -1 and is skipped by decode if it
        // appears before the trailing pads.
        for (int i = 0; i < 64; i++) CODES[BYTES[i]] = (byte) i;
    }

    protected Base64() {
    }

    public static final char[] encode(byte[] in) {
        return encode(in, 0, in.length);
    }

    public static final String encodeToString(byte[] in) {
        return new String(encode(in, 0, in.length));
    }

    /**
     * Base64 转换
     * @param s 源字符串
     * @return s的Bas64字符串
     */
    public static final String encodeToString(String s) {
        // A null encoding makes getBytes use the platform default charset.
        return encodeToString(s, null);
    }

    /**
     * Base64 转换
     *
     * @param s 源字符串
     * @param encoding 转换的字符集
     * @return s的Bas64字符串
     */
    public static final String encodeToString(String s, String encoding) {
        if (s == null) return null;
        byte[] bs = null;
        try {
            if (encoding == null)
                bs = s.getBytes();
            else
                bs = s.getBytes(encoding);
        } catch (UnsupportedEncodingException e) {
            // An unsupported charset is logged, and the method then returns null, as it does for
            // null input.
            LoggerUtil.error(e);
        }
        if (bs != null)
            return new String(encode(bs, 0, bs.length));
        return null;
    }

    /**
     * 生成Base64字符串
     * @param in 要加密的src字符串
     * @return Base64格式的字符串
     */
    public static final char[] encode(byte in[], int iOff, int iLen) {
        // Output length is always a multiple of four. For example, 5 input bytes give ((5+2)/3)*4
        // = 8 chars.
        char out[] = new char[((iLen + 2) / 3) * 4];

        for (int i = 0, index = 0; i < iLen; i += 3, index += 4) {
            boolean quad = false;
            boolean trip = false;

            // Masking with 0xFF stops sign extension, which would otherwise set high bits in val
            // for negative bytes.
            int val = (0xFF & in[iOff + i]);
            val <<= 8;

            // trip and quad record whether the second and third bytes exist. Missing bytes leave
            // zeros in val and turn the last one or two symbols into '='. For example, 0x4D 0x61
            // packs to 0x4D6100, which splits into 19, 22 and 4 plus a pad, giving "TWE=".
            if ((i + 1) < iLen) {
                val |= (0xFF & in[iOff + i + 1]);
                trip = true;
            }
            val <<= 8;
            if ((i + 2) < iLen) {
                val |= (0xFF & in[iOff + i + 2]);
                quad = true;
            }

            // Symbols are filled from the low end: the lowest 6 bits go to index+3, and each shift
            // exposes the next group.
            out[index + 3] = CHARS[(quad ? (val & 0x3F) : 0x40)];
            val >>= 6;

            out[index + 2] = CHARS[(trip ? (val & 0x3F) : 0x40)];
            val >>= 6;

            out[index + 1] = CHARS[val & 0x3F];
            val >>= 6;

            out[index + 0] = CHARS[val & 0x3F];
        }

        return out;
    }


    /**
     * Mirrors encode but writes ASCII bytes from BYTES instead of chars.
     */
    public static final byte[] encodeToBytes(byte[] src) {
        return encodeToBytes(src, 0, src.length);
    }

    /**
     * Base64 加密
     * @param src 源字符串
     * @param iOff offset
     * @param iLen len
     * @return Bas64字节数组
     */
    public static final byte[] encodeToBytes(byte src[], int iOff, int iLen) {
        byte[] ret = new byte[((iLen + 2) / 3) * 4]; // output length including padding

        for (int i = 0, charIndex = 0; i < iLen; i += 3, charIndex += 4) {
            boolean quad = false;
            boolean trip = false;

            int val = (0xFF & src[iOff + i]);
            val <<= 8;

            if ((i + 1) < iLen) {
                val |= (0xFF & src[iOff + i + 1]);
                trip = true;
            }
            val <<= 8;
            if ((i + 2) < iLen) {
                val |= (0xFF & src[iOff + i + 2]);
                quad = true;
            }

            ret[charIndex + 3] = BYTES[(quad ? (val & 0x3F) : 0x40)];
            val >>= 6;

            ret[charIndex + 2] = BYTES[(trip ? (val & 0x3F) : 0x40)];
            val >>= 6;

            ret[charIndex + 1] = BYTES[val & 0x3F];
            val >>= 6;

            ret[charIndex + 0] = BYTES[val & 0x3F];
        }

        return ret;
    }

    /**
     * Decodes chs[off, off+len).
     */
    public static final byte[] decode(char[] chs, int off, int len) {
        int end = off + len;
        // Trailing pads are removed from both end and len, so iCount counts only real symbols.
        // Input made only of '=' returns an empty array here. A len of 0 skips the loop and yields
        // an empty array.
        while (len > 0 && chs[end - 1] == '=') {
            end--;
            if (--len == 0) return new byte[0];
        }

        // For "TWE=", stripping leaves len 3 and iCount 3*3/4 = 2. The three symbols give 18 bits;
        // a byte is cut when 12 and again when 10 bits are pending, so j ends at 2 and out is
        // returned unchanged.
        int iCount = len * 3 / 4; // convservative sized calculation
        byte out[] = new byte[iCount];

        int b = 0;
        int quantum = 0;
        int j = 0;
        for (int i = off; i < end; i++) {
            // The char is masked to its low byte before the lookup. Unrecognised symbols have v ==
            // -1 and add no bits.
            byte v = CODES[0xFF & chs[i]];

            if (v >= 0) {
                b += 6;
                // b counts the bits not yet emitted, and a byte is cut from the top 8 of them.
                // Older bits shifting out of the int never matter, and fewer than 8 leftover bits
                // at the end are dropped.
                quantum = (quantum << 6) | v;
                if (b >= 8) {
                    b -= 8;
                    out[j++] = (byte) ((quantum >> b) & 0xff);
                }
            }
        }
        // Skipped characters were counted in iCount, so cut the unused tail.
        return j == iCount ? out : Arrays.copyOf(out, j);
    }

    public static final byte[] decode(char[] chs) {
        return decode(chs, 0, chs.length);
    }

    /**
     * Uses the same algorithm as the char[] version, comparing trailing bytes against PAD.
     */
    public static final byte[] decode(byte[] bs, int off, int len) {

        int end = off + len;
        while (len > 0 && bs[end - 1] == PAD) {
            end--;
            if (--len == 0) return new byte[0];
        }

        int iCount = len * 3 / 4; // conservative sized calculation
        byte out[] = new byte[iCount];

        int b = 0;
        int quantum = 0;
        int j = 0;
        for (int i = off; i < end; i++) {
            byte v = CODES[0xFF & bs[i]];

            if (v >= 0) {
                b += 6;
                quantum = (quantum << 6) | v;
                if (b >= 8) {
                    b -= 8;
                    out[j++] = (byte) ((quantum >> b) & 0xff);
                }
            }
        }
        // Skipped characters were counted in iCount, so cut the unused tail.
        return j == iCount ? out : Arrays.copyOf(out, j);
    }

    /**
     * Base64解码
     * @param bs Base64字符数组
     * @return 源字符串
     */
    public static final String decodeToString(byte[] bs) {
        // Every decodeToString variant returns "" rather than null when the array fails
        // ArrayUtil.isValid.
        if (ArrayUtil.isValid(bs))
            return decodeToString(bs, 0, bs.length);
        else return "";
    }

    /**
     * Base64解码
     * @param bs Base64字符数组
     * @param off off
     * @param len len
     * @return 源字符串
     */
    public static final String decodeToString(byte[] bs, int off, int len) {
        // new String(byte[]) decodes the result with the platform default charset.
        if (ArrayUtil.isValid(bs))
            return new String(decode(bs, off, len));
        else return "";
    }

    /**
     * Base64解码
     * @param bs Base64字符数组
     * @param encoding 字符解码
     * @return 按照encoding进行编码的源字符串
     */
    public static final String decodeToString(byte[] bs, String encoding) {
        if (ArrayUtil.isValid(bs))
            return decodeToString(bs, 0, bs.length, encoding);
        else return "";
    }

    /**
     * Base64解码
     * @param bs Base64字符数组
     * @param off off
     * @param len len
     * @param encoding 字符解码
     * @return 按照encoding进行编码的源字符串
     */
    public static final String decodeToString(byte[] bs, int off, int len, String encoding) {
        // StringUtil.toString converts the decoded bytes using the given encoding.
        if (ArrayUtil.isValid(bs))
            return StringUtil.toString(decode(bs, off, len), encoding);
        else return "";
    }

    /**
     * Base64解码
     * @param chs Base64 char数组
     * @return 源字符串
     */
    public static final String decodeToString(char[] chs) {
        if (ArrayUtil.isValid(chs))
            return decodeToString(chs, 0, chs.length);
        else return "";
    }

    /**
     * Base64解码
     * @param s Base64字符串
     * @return 源字符串
     */
    public static final String decodeToString(String s) {
        // A string that passes StringUtil.isValid goes through toCharArray and the char[] path.
        if (StringUtil.isValid(s))
            return decodeToString(s.toCharArray());
        else return "";
    }

    /**
     * Base64解码
     * @param chs Base64字符数组
     * @param off off
     * @param len len
     * @return 源字符串
     */
    public static final String decodeToString(char[] chs, int off, int len) {
        if (ArrayUtil.isValid(chs))
            return new String(decode(chs, off, len));
        else return "";
    }

    /**
     * Base64解码
     * @param chs Base64字符数组
     * @param encoding 字符解码
     * @return 按照encoding进行编码的源字符串
     */
    public static final String decodeToString(char[] chs, String encoding) {
        if (ArrayUtil.isValid(chs))
            return decodeToString(chs, 0, chs.length, encoding);
        else return "";
    }

    /**
     * Base64解码
     * @param chs Base64字符数组
     * @param off off
     * @param len len
     * @param encoding 字符解码
     * @return 按照encoding进行编码的源字符串
     */
    public static final String decodeToString(char[] chs, int off, int len, String encoding) {
        if (ArrayUtil.isValid(chs))
            return StringUtil.toString(decode(chs, off, len), encoding);
        else return "";
    }

    /**
     * Returns an empty array instead of null when bs fails ArrayUtil.isValid.
     */
    public static final byte[] decode(byte[] bs) {
        if (ArrayUtil.isValid(bs))
            return decode(bs, 0, bs.length);
        else return new byte[0];
    }

    /**
     * There is no validity check here, so a null string throws NullPointerException from
     * toCharArray.
     */
    public static final byte[] decode(String base64String) {
        return decode(base64String.toCharArray());
    }

    // 判断是否是Base64
    public static boolean isBase64(byte section) {
        // '=' sits at index 64, outside CODES, so it needs its own test. A '=' passes wherever it
        // appears.
        return (section == PAD || CODES[section & 0xff] != -1);
    }

    /**
     * An empty array is rejected. A non-empty one passes when every byte is a symbol or '=', and
     * its length is not checked against a multiple of four.
     */
    public static boolean isBase64(byte[] section) {
        int length = section.length;
        if (length == 0) return false;
        for (int i = 0; i < length; i++) {
            if (!isBase64(section[i])) return false;
        }
        return true;
    }

    /**
     * 主函数，对第一个参数进行Base64编码
     * @param args argv
     */
    public static void main(String args[]) {
        // Encodes the default-charset bytes of the first argument. Running with no arguments
        // throws ArrayIndexOutOfBoundsException.
        System.out.println(new String(Base64.encode(args[0].getBytes())));
    }
}
