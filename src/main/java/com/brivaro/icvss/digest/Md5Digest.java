/*
 * Computes the MD5 hex strings used in HTTP Digest authentication. computeDigestResponse gives HA1
 * from user, realm and password, computeMd5Hex gives HA2 from method and URI, and
 * computeDigestWithQop combines both hex strings with the nonce values into the final response.
 * Each method prints the stack trace and returns null if the digest cannot be made, for example
 * when a required string is null.
 */
package com.brivaro.icvss.digest;

import java.security.MessageDigest;

public class Md5Digest {
    /**
     * Only lower-case letters appear in this table, so every result is lower-case hex.
     */
    private static final char[] hexDigits = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c','d', 'e', 'f'};

    /**
     * 将二进制转换成16进制
     * @param b
     *            byte[]
     * @return String
     */
    public static String toHex(byte[] b) {
        // Each byte becomes two hex characters, which is why the capacity is b.length << 1.
        StringBuffer sb = new StringBuffer(b.length << 1);
        for (int i = 0; i < b.length; i++) {
            // The & 0x0f strips the sign extension left by the shift. Byte 0xAB (-85) >> 4 gives
            // -6, which masks to 10, so 'a' is appended; the low nibble 11 then gives 'b'.
            sb.append(hexDigits[(b[i] >> 4) & 0x0f]);
            sb.append(hexDigits[b[i] & 0x0f]);
        }
        return sb.toString();
    }

    /**
     * 计算摘要
     * @param algorithm
     * @param user
     * @param password
     * @param realm
     * @param nonce
     * @param cnonce
     * @return String
     */
    public static String computeDigestResponse(String algorithm, String user,
            String password, String realm, String nonce, String cnonce) {
        try {
            MessageDigest d = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII input hashes according to
            // that charset.
            d.update(user.getBytes());
            d.update((byte) ':');
            d.update(realm.getBytes());
            d.update((byte) ':');
            // A null password is hashed as empty, which gives MD5 of user:realm: with the trailing
            // colon kept.
            if (password != null) {
                d.update(password.getBytes());
            }
            byte[] a1 = d.digest();

            // For md5-sess in any letter case, HA1 is hashed again as MD5(first
            // hash:nonce:cnonce). The first hash goes in as its 16 raw bytes, not as hex text.
            if ("md5-sess".equalsIgnoreCase(algorithm)) {
                d = MessageDigest.getInstance("MD5");
                d.update(a1);
                d.update((byte) ':');
                d.update(nonce.getBytes());
                d.update((byte) ':');
                d.update(cnonce.getBytes());
                a1 = d.digest();
            }
            return toHex(a1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String computeMd5Hex(String method, String uri) {
        try {
            MessageDigest d = MessageDigest.getInstance("MD5");
            d.update(method.getBytes());
            d.update((byte) ':');
            d.update(uri.getBytes());
            byte[] a2 = d.digest();
            return toHex(a2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * @param ha1
     * @param ha2
     * @param nonce
     * @param nc
     * @param cnonce
     * @param qop
     * @return String
     */
    public static String computeDigestWithQop(String ha1, String ha2,
            String nonce, String nc, String cnonce, String qop) {
        try {
            MessageDigest d = MessageDigest.getInstance("MD5");
            // ha1 and ha2 are hashed as hex text, in the form the other two methods return.
            d.update(ha1.getBytes());
            d.update((byte) ':');
            d.update(nonce.getBytes());
            d.update((byte) ':');

            // With a null or empty qop the response is MD5(ha1:nonce:ha2). Otherwise nc, cnonce
            // and qop are inserted between nonce and ha2, each followed by a colon.
            if (qop != null && qop.length() > 0) {
                d.update(nc.getBytes());
                d.update((byte) ':');
                d.update(cnonce.getBytes());
                d.update((byte) ':');
                d.update(qop.getBytes());
                d.update((byte) ':');
            }

            d.update(ha2.getBytes());
            byte[] a1 = d.digest();
            return toHex(a1);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
