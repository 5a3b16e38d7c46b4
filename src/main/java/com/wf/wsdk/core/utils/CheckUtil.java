/*
 * Computes the lowercase hex MD5 fingerprint of the app's first signing certificate, reading the
 * package through the context held by InterSdk. An unknown package name gives null, and an
 * unavailable MD5 algorithm gives an empty string.
 */
package com.wf.wsdk.core.utils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.evtaza.internal.InterSdk;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CheckUtil {

    /**
     * 返回应用第一个签名证书的MD5值
     */
    public static String getSignMd5Str() {
        try {
            // GET_SIGNATURES is needed for packageInfo.signatures to be filled in.
            PackageInfo packageInfo = InterSdk.getContext().getPackageManager().getPackageInfo(
                    InterSdk.getContext().getPackageName(), PackageManager.GET_SIGNATURES);
            // Only the first signature is used; any further signers are ignored.
            Signature signature = packageInfo.signatures[0];
            return encryptMD5(signature.toByteArray());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }


    private static String encryptMD5(byte[] data) {
        StringBuffer md5StrBuff = new StringBuffer();
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.reset();
            messageDigest.update(data);
            byte[] byteArray = messageDigest.digest();
            for (int i = 0; i < byteArray.length; i++) {
                // Single-digit hex gets a leading zero, e.g. byte 0x0A gives "a" then "0a", so the
                // 16 digest bytes always yield 32 characters.
                if (Integer.toHexString(0xFF & byteArray[i]).length() == 1) {
                    md5StrBuff.append("0").append(Integer.toHexString(0xFF & byteArray[i]));
                } else {
                    md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
                }
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return md5StrBuff.toString();
    }
}
