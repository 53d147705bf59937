/*
 * Hashes bytes with MD5 and spells the digest out in hex.
 */
package org.cocos2dx.javascript;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Tools {

    /**
     * The MD5 of the bytes as 32 lower-case hex digits, or null when MD5 is not available.
     */
    public static String hexdigest(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                // The mask gives the byte's unsigned value, so -1 prints as ff, and %02x pads
                // small values, so 10 prints as 0a.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }
}
