/*
 * Encrypts a string with DES in CBC mode with PKCS5 padding, using the fixed iv field and the
 * key's bytes, and returns the ciphertext through Base64Encoder. Both the data and the key are
 * turned into bytes with the platform default charset. Cipher errors are passed on to the caller.
 */
package com.talvemex.fqgamesdk.utils;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DesCipher {

    private static byte[] iv = {1, 2, 3, 4, 5, 6, 7, 8};

    public static String encryptDes(String data, String key) throws Exception {
        IvParameterSpec ivSpec = new IvParameterSpec(iv);
        SecretKeySpec keyspec = new SecretKeySpec(key.getBytes(), "DES");
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, keyspec, ivSpec);
        byte[] encryptedData = cipher.doFinal(data.getBytes()); //加密
        return Base64Encoder.encode(encryptedData);
    }

}
