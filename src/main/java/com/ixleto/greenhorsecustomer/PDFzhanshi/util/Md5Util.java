/*
 * Computes the MD5 digest of a string's UTF-8 bytes as a 32-character lowercase hex string. It
 * returns an empty string if MD5 or UTF-8 is unavailable, and a null input throws.
 */
package com.ixleto.greenhorsecustomer.PDFzhanshi.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public  class Md5Util {

    public static String getMD5(String val) {

        MessageDigest md5;

        try {

            md5 = MessageDigest.getInstance("MD5");

            md5.update(val.getBytes("UTF-8"));

            byte[] m = md5.digest();//计算摘要

            StringBuilder sb = new StringBuilder();

            for (byte aM : m) {

                // Masking turns a signed byte such as -1 into 255, so toHexString gives "ff"
                // instead of "ffffffff".
                int dem = aM & 0xff;

                // Single digits are padded, for example 10 gives "a" and becomes "0a", so each of
                // the 16 bytes yields exactly two characters.
                if (Integer.toHexString(dem).length() == 1) {

                    sb.append("0").append(Integer.toHexString(dem));

                } else {

                    sb.append(Integer.toHexString(dem));

                }

            }

            return sb.toString();

        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {

            return "";

        }

    }

}
