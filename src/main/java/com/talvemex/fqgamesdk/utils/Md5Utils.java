/*
 * Computes MD5 digests and renders them as uppercase hexadecimal text, two characters per byte, so
 * a digest becomes a 32-character string. Null or empty input yields null rather than a hash.
 * md5HexString encodes its string with the platform default charset before hashing.
 */
package com.talvemex.fqgamesdk.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {
    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4',
            '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    public static byte[] md5Digest(byte[] data) {
        return digest(data, "MD5");
    }

    public static String md5HexString(String data){
        return Md5Utils.md5Hex(data.getBytes());
    }

    public static String md5Hex(byte[] data) {
        return toHex(md5Digest(data));
    }


    private static byte[] digest(byte[] data, String algorithm) {
        // Empty data returns null, not the MD5 of zero bytes.
        if (data == null || data.length <= 0) {
            return null;
        }

        try {
            MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
            messageDigest.update(data);
            return messageDigest.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 字节数组转String 每个字节对应 2 个字符
     *
     * @param b 字节数组。返回值：每个字节对应 2 个字符
     */
    private static String toHex(byte[] b) {
        if (b == null) {
            return null;
        }
        int len;
        if ((len = b.length) <= 0) {
            return null;
        }
        // len << 1 doubles the length: 16 MD5 bytes give 32 chars.
        char[] out = new char[len << 1];
        for (int i = 0, j = 0; i < len; i++) {
            // The masks drop sign extension: byte 0xA7 (-89) gives high index 10 ('A') and low
            // index 7, producing "A7".
            out[j++] = HEX_DIGITS[(0xF0 & b[i]) >>> 4];
            out[j++] = HEX_DIGITS[0x0F & b[i]];
        }
        return new String(out);
    }
}
