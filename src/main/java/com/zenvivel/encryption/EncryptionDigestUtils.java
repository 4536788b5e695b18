/*
 * Hashes UTF-8 text with MD5 or SHA-1 and returns the digest as lower-case hex, two characters per
 * byte.
 */
package com.zenvivel.encryption;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Message digests as lower-case hex of the UTF-8 bytes.
 */
public class EncryptionDigestUtils {

    public static String md5Hex(String content) {
        return digestHex("MD5", content);
    }

    public static String sha1Hex(String content) {
        return digestHex("SHA-1", content);
    }

    private static String digestHex(String algorithm, String content) {
        try {
            byte[] digest = MessageDigest.getInstance(algorithm).digest(content.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns the signed byte into 0 to 255, and %02x pads it: -1
                // becomes ff and 10 becomes 0a.
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 and SHA-1 must exist on every Java platform, so the checked exception is
            // rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }
}
