/*
 * Percent-encodes text byte by byte after encoding it in the named charset.
 */
package com.landatro.javase.util;

import java.io.UnsupportedEncodingException;

/**
 * Encodes like JavaScript's encodeURIComponent: letters, digits and -_.!~*'() stay as they are,
 * every other byte of the string in the given charset becomes %XX, so a space gives "%20".
 */
public class URLEncoder {
    private static final String UNRESERVED = "-_.!~*'()";
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    public static String encode(String s, String enc) throws UnsupportedEncodingException {
        byte[] bytes = s.getBytes(enc);
        // Three output characters per byte is the most any byte can need.
        StringBuilder sb = new StringBuilder(bytes.length * 3);
        for (byte b : bytes) {
            // Masking with 0xff maps the byte to 0..255, so the bytes of multi-byte characters
            // never match the ASCII ranges and always get escaped; é in UTF-8 is 0xC3 0xA9 and
            // becomes %C3%A9.
            char c = (char) (b & 0xff);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                    || UNRESERVED.indexOf(c) >= 0) {
                sb.append(c);
            } else {
                sb.append('%').append(HEX[(b >> 4) & 0xf]).append(HEX[b & 0xf]);
            }
        }
        return sb.toString();
    }
}
