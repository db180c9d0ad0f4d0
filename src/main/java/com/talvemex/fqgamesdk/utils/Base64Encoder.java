/*
 * Encodes a byte array to Base64 text with the standard alphabet and "=" padding. It walks the
 * input three bytes at a time and emits four characters for each group. One or two leftover bytes
 * are handled after the loop. A space is added after every 15 full groups (60 characters), so the
 * output is split into space-separated chunks.
 */
package com.talvemex.fqgamesdk.utils;

public class Base64Encoder {

    private final static char[] ALPHABET =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

    public static String encode(byte[] data) {
        int start = 0;
        int len = data.length;
        // This is only the starting capacity; the buffer grows as needed.
        StringBuffer buffer = new StringBuffer(data.length * 3 / 2);

        int end = len - 3;
        int i = start;
        int n = 0;

        while (i <= end) {
            // Packs three bytes into a 24-bit value; masking with 0xff stops negative bytes from
            // sign-extending into the higher bits.
            int d = ((data[i] & 0x0ff) << 16) |
                    ((data[i + 1] & 0x0ff) << 8) |
                    (data[i + 2] & 0x0ff);

            buffer.append(ALPHABET[(d >> 18) & 63]);
            buffer.append(ALPHABET[(d >> 12) & 63]);
            buffer.append(ALPHABET[(d >> 6) & 63]);
            buffer.append(ALPHABET[d & 63]);

            i += 3;


            // The post-increment makes the space appear after the 15th group: n runs from 0 to 14,
            // then resets to 0.
            if (n++ >= 14) {
                n = 0;
                buffer.append(" ");
            }
        }

        // Example: with 5 bytes, end is 2, the loop handles bytes 0 to 2 and leaves i at 3, which
        // equals len - 2, so two bytes remain and one "=" is added.
        if (i == start + len - 2) {
            int d = ((data[i] & 0x0ff) << 16)
                    | ((data[i + 1] & 255) << 8);

            buffer.append(ALPHABET[(d >> 18) & 63]);
            buffer.append(ALPHABET[(d >> 12) & 63]);
            buffer.append(ALPHABET[(d >> 6) & 63]);
            buffer.append("=");
        } else if (i == start + len - 1) {
            int d = (data[i] & 0x0ff) << 16;

            buffer.append(ALPHABET[(d >> 18) & 63]);
            buffer.append(ALPHABET[(d >> 12) & 63]);
            buffer.append("==");
        }

        return buffer.toString();
    }

}
