package org.valtebex.vegetable.util;

import java.math.BigInteger;
import java.security.MessageDigest;

public class Md5Encrypt {

    /**
     * Returns the MD5 digest of s as 32 lower-case hex characters, zero-padded.
     */
    public String md5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
