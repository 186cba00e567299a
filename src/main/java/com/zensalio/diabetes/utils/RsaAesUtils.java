/*
 * Helpers for hybrid encryption: encryptProfileData encrypts data with a fresh AES-256 key and IV
 * in CBC mode, wraps the key with RSA and packs both into one array. generateAesKey derives key
 * bytes from a SecureRandom seeded with a password.
 */
package com.zensalio.diabetes.utils;

import android.content.Context;
import android.os.Build;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PublicKey;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class RsaAesUtils {

    /**
     * Returns null when the transformation is unknown or init fails, so a caller's doFinal then
     * throws.
     */
    public static Cipher createCipher(SecretKeySpec secretKeySpec, IvParameterSpec ivParameterSpec, int mode, String transformation) {
        Cipher cipher = null;
        try {
            cipher = Cipher.getInstance(transformation);
            cipher.init(mode, secretKeySpec, ivParameterSpec);
        } catch(Exception e) {
            e.printStackTrace();
        }

        return cipher;
    }

    /**
     * Output layout is the 16-byte IV, then the RSA-wrapped key (as long as the RSA modulus, e.g.
     * 256 bytes for a 2048-bit key), then the ciphertext padded to a multiple of 16. For example,
     * 20 bytes of data with a 2048-bit key give 16 + 256 + 32 = 304 bytes. Returns null on any
     * failure.
     */
    public static byte[] encryptProfileData(Context context, byte[] data) {
        byte[] iv = null;
        byte[] key = null;
        byte[] output = null;
        try {
            // random IV and AES key for each message; the key travels RSA-wrapped
            iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            KeyGenerator kgen = KeyGenerator.getInstance("AES");
            kgen.init(256);
            key = kgen.generateKey().getEncoded();
            byte[] wrappedKey = rsaEncrypt(PublicKeyLoader.load(context), key);
            SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
            IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);

            byte[] dataBytes = null;
            Cipher cipher = createCipher(secretKeySpec, ivParameterSpec, Cipher.ENCRYPT_MODE,"AES/CBC/PKCS7Padding");
            dataBytes = cipher.doFinal(data);

            // iv + key + data
            output = new byte[iv.length + wrappedKey.length + dataBytes.length];
            System.arraycopy(iv, 0, output, 0, iv.length);
            System.arraycopy(wrappedKey, 0, output, iv.length, wrappedKey.length);
            System.arraycopy(dataBytes, 0, output, iv.length + wrappedKey.length, dataBytes.length);
        }
        catch (Exception e) {
            e.printStackTrace();
            output = null;
        }

        return output;
    }

    /**
     * Encrypts the key bytes with RSA PKCS#1 v1.5 padding; unlike the other helpers, errors are
     * thrown to the caller.
     */
    public static byte[] rsaEncrypt(PublicKey key, byte[] keyBytes) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        String transformation = "RSA/ECB/PKCS1Padding";
        Cipher cipher = Cipher.getInstance(transformation);
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return cipher.doFinal(keyBytes);
    }

    public static byte[] generateAesKey(byte[] password, int keyLen) throws NoSuchAlgorithmException, NoSuchProviderException {

        KeyGenerator kgen = KeyGenerator.getInstance("AES");

        int sdkVersion = Build.VERSION.SDK_INT;
        SecureRandom sr = null;
        // From API 17 up to API 23, the provider named "Crypto" is requested. The generator is seeded with
        // password before any output is taken.
        if (sdkVersion >= Build.VERSION_CODES.JELLY_BEAN_MR1 && sdkVersion < Build.VERSION_CODES.N) {
            sr = SecureRandom.getInstance("SHA1PRNG", "Crypto");
        }
        else {
            sr = SecureRandom.getInstance("SHA1PRNG");
        }
        sr.setSeed(password);

        // keyLen is in bits, e.g. 256, and the seeded generator supplies the key material.
        kgen.init(keyLen, sr);

        SecretKey skey = kgen.generateKey();
        // Returns the raw key, keyLen / 8 bytes long, e.g. 32 bytes for 256.
        return skey.getEncoded();
    }

}
