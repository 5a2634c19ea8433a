/*
 * Both entry points feed a fresh MessageDigest and render the 16-byte result through toHex;
 * strings are hashed as their UTF-8 bytes, files in 8192-byte chunks.
 */
package com.obvilor.utils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as 32 lowercase hex digits.
 */
public class XNMD5Utils {

    public static String strToMd5(String str) {
        MessageDigest md = newDigest();
        return toHex(md.digest(str.getBytes(StandardCharsets.UTF_8)));
    }

    /** The digest of the file's bytes, or null when the file cannot be read. */
    public static String fileToMD5(String path) {
        MessageDigest md = newDigest();
        try (InputStream in = new FileInputStream(path)) {
            byte[] buf = new byte[8192];
            // read returns -1 at the end of the file, which ends the loop.
            for (int n; (n = in.read(buf)) > 0; ) {
                md.update(buf, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return toHex(md.digest());
    }

    private static MessageDigest newDigest() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5; rethrowing unchecked keeps the public methods
            // free of checked exceptions.
            throw new IllegalStateException(e);
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking with 0xf drops the sign bits a byte brings into the shift: byte 0xAB (-85)
            // gives 'a' then 'b', in lowercase.
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}
