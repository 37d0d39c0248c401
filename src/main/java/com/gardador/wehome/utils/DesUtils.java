/*
 * Encrypts and decrypts strings with Triple DES (DESede) under one fixed key held in desKey, and
 * returns the ciphertext as Base64 text. Both directions build the 24-byte key the same way
 * through toKeyBytes, so a string only decrypts under the same desKey that encrypted it. Failures
 * are printed and reported as null.
 */
package com.gardador.wehome.utils;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * DES3加解密算法
 */
public class DesUtils {

    private static String desKey =
            "YOUR_DES_KEY";

    /**
     * 取键值MD5的前24字节作为密钥
     */
    public static byte[] toKeyBytes(String data) {
        // DESede needs 24 key bytes, so only the first 24 bytes of the md5 result's
        // default-charset encoding are kept; a shorter result throws
        // ArrayIndexOutOfBoundsException.
        String keyMd5=CommonUtils.md5(data);
        byte[] tempByteKey = new String(keyMd5).getBytes();
        byte[] byteKey = new byte[24];
        for (int i = 0; i < 24; i++) {
            byteKey[i] = tempByteKey[i];
        }

        return byteKey;
    }

    /**
     * Description 根据键值进行加密
     */
    public static String encrypt(String data) {
        byte[] key = toKeyBytes(desKey);
        // 加密结果编码后以字符串返回

        byte[] byteData = data.getBytes();

        // data.getBytes() above uses the platform default charset, matching new String(decrypt) in
        // decrypt so text round-trips; a null data throws before this try is reached.
        try {
            SecretKeySpec keySpec = new SecretKeySpec(key, "DESede");
            Cipher cipher = Cipher.getInstance("DESede");
            cipher.init(Cipher.ENCRYPT_MODE, keySpec);

            byte[] encrypt = cipher.doFinal(byteData);
            return new String(org.apache.commons.codec.binary.Base64.encodeBase64(encrypt), "UTF-8");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();

        }
        return null;
    }

    /**
     * Description 根据键值进行解密
     */
    public static String decrypt(String data) {
        byte[] key = toKeyBytes(desKey);
        byte[] raw = new byte[0];
        try {
            // If decoding fails, raw stays the empty array set above and the cipher still runs on
            // it.
            raw = org.apache.commons.codec.binary.Base64.decodeBase64(data.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        try {
            SecretKeySpec keySpec = new SecretKeySpec(key, "DESede");
            Cipher cipher = Cipher.getInstance("DESede");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);

            byte[] decrypt = cipher.doFinal(raw);
            return new String(decrypt);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


}
