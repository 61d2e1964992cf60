/*
 * Computes MD5 digests of a file's contents or of a string's bytes and returns them as
 * 32-character lowercase hex. Both public entry points go through md5ByteToString, which calls
 * getMD5 and formats the digest.
 */
package com.garrinor.shijia.framework.common.utils;

import com.garrinor.shijia.framework.common.utils.io.IOUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {

    private final static String HASH_ALGORITHM = "MD5";

    /**
     * Reads the whole file into memory before hashing. Any exception, such as a missing file, is
     * printed and yields an empty string rather than null.
     */
    public static String getFileMD5String(File file) {
        InputStream fis = null;
        String md5String = null;
        try {
            fis = new FileInputStream(file);
            byte[] data = IOUtils.toByteArray(fis);
            md5String = md5ByteToString(data);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return md5String == null ? "" : md5String;
    }

    public static String getMD5String(String md5) {
        // Encodes with the platform default charset, so the digest of non-ASCII text depends on
        // that charset.
        byte[] b = md5.getBytes();
        return md5ByteToString(b);
    }

    private static String md5ByteToString(byte[] value) {
        byte[] md5Byte = getMD5(value);
        // Signum 1 keeps the 16 digest bytes non-negative, and %032x restores leading zeros: a
        // digest starting with byte 0x0f would otherwise print only 31 hex digits.
        BigInteger md5BigInteger = new BigInteger(1, md5Byte);
        String md5 = String.format("%032x", md5BigInteger);
        return md5;
    }

    private static byte[] getMD5(byte[] data) {
        byte[] hash = null;
        try {
            MessageDigest digest;
            digest = MessageDigest.getInstance(HASH_ALGORITHM);
            digest.update(data);
            hash = digest.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return hash;
    }
}
