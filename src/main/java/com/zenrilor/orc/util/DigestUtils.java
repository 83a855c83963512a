/*
 * Hashes text with MD5 over its UTF-8 bytes and writes each of the 16 digest bytes as two hex
 * digits looked up in a fixed table.
 */
package com.zenrilor.orc.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestUtils {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /**
     * MD5 of the UTF-8 bytes, as 32 lower-case hex digits.
     */
    public static String md5Hex(String data) {
        MessageDigest md5;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform is required to provide MD5, so this path is not expected. It is
            // rethrown unchecked so callers need no try block.
            throw new IllegalStateException(e);
        }
        byte[] digest = md5.digest(data.getBytes(Charset.forName("UTF-8")));
        char[] out = new char[digest.length * 2];
        for (int i = 0; i < digest.length; i++) {
            // The mask undoes sign extension. Byte 0xAB is -85; shifting right by 4 gives -6, and
            // masking with 0x0f gives 10, which is 'a'. The next line masks the low 4 bits, giving
            // 11, which is 'b'.
            out[i * 2] = HEX[(digest[i] >> 4) & 0x0f];
            out[i * 2 + 1] = HEX[digest[i] & 0x0f];
        }
        return new String(out);
    }
}
