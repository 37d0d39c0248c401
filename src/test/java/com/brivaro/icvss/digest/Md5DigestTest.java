/*
 * Checks Md5Digest's HTTP digest helpers against hashes built independently with MessageDigest and
 * one fixed expected response.
 */
package com.brivaro.icvss.digest;

import static org.junit.Assert.assertEquals;

import java.math.BigInteger;
import java.security.MessageDigest;

import org.junit.Test;

/** Digest-authentication hashes: RFC 2617's own example, and inputs hashed here with MessageDigest. */
public class Md5DigestTest {
    /**
     * Hashes the parts as one concatenated input and returns 32 lowercase hex digits; signum 1
     * keeps the BigInteger positive and %032x restores leading zeros.
     */
    private static String md5(byte[]... parts) throws Exception {
        MessageDigest d = MessageDigest.getInstance("MD5");
        for (byte[] p : parts) {
            d.update(p);
        }
        return String.format("%032x", new BigInteger(1, d.digest()));
    }

    @Test
    public void rfc2617ExampleGivesItsResponse() throws Exception {
        // With plain MD5 and no nonce or cnonce the result is HA1, the hash of
        // user:realm:password.
        String ha1 = Md5Digest.computeDigestResponse("MD5", "Mufasa", "Circle Of Life", "testrealm@host.com", null, null);
        String ha2 = Md5Digest.computeMd5Hex("GET", "/dir/index.html");
        assertEquals(md5("Mufasa:testrealm@host.com:Circle Of Life".getBytes()), ha1);
        assertEquals("6629fae49393a05397450978507c4ef1", Md5Digest.computeDigestWithQop(ha1, ha2,
                "dcd98b7102dd2f0e8b11d0f600bfb0c093", "00000001", "0a4f113b", "auth"));
    }

    @Test
    public void withoutQopAndWithMd5SessTheInputsChange() throws Exception {
        // An empty qop drops nc and cnonce, leaving MD5 of ha1:nonce:ha2.
        assertEquals(md5("h1:n:h2".getBytes()), Md5Digest.computeDigestWithQop("h1", "h2", "n", "1", "c", ""));
        byte[] ha1 = MessageDigest.getInstance("MD5").digest("u:r:p".getBytes());
        // MD5-sess hashes the raw 16 digest bytes of u:r:p, not their hex, followed by :n:c.
        assertEquals(md5(ha1, ":n:c".getBytes()), Md5Digest.computeDigestResponse("MD5-sess", "u", "p", "r", "n", "c"));
    }
}
