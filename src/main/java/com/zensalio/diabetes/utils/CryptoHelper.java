/*
 * generateKey makes the pair once; exportKey turns it into a string for storage, and importKey
 * reads it back. encrypt and decrypt use the same pair and share mac, so a value checks only under
 * the pair that wrote it. decrypt verifies the tag before any decryption.
 */
package com.zensalio.diabetes.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts profile fields at rest with AES-CBC and a random IV, authenticated by HMAC-SHA256 over
 * IV and cipher text. A key exports as "aesKey:macKey" and a value as "iv:mac:cipherText", each
 * part Base64, so both fit a preference, a DB column or JSON.
 */
public class CryptoHelper {
    private static final String CIPHER = "AES/CBC/PKCS5Padding";
    private static final String HMAC = "HmacSHA256";
    private static final int FLAGS = Base64.NO_WRAP;

    public static AesKeyPair generateKey() throws GeneralSecurityException {
        KeyGenerator generator = KeyGenerator.getInstance("AES");
        // Makes a 128-bit AES key and a separate 256-bit random HMAC key, so no key does both
        // jobs.
        generator.init(128);
        byte[] macKey = new byte[32];
        new SecureRandom().nextBytes(macKey);
        return new AesKeyPair(generator.generateKey(), new SecretKeySpec(macKey, HMAC));
    }

    public static String exportKey(AesKeyPair keys) {
        return Base64.encodeToString(keys.cipherKey.getEncoded(), FLAGS) + ":"
                + Base64.encodeToString(keys.macKey.getEncoded(), FLAGS);
    }

    public static AesKeyPair importKey(String keyString) throws InvalidKeyException {
        // Base64 has no colon, so a valid string splits into exactly two parts.
        String[] parts = keyString.split(":");
        if (parts.length != 2) {
            throw new InvalidKeyException("Key string must have two parts");
        }
        try {
            // Key lengths are not checked here; an AES key of the wrong length fails later, at
            // Cipher.init.
            return new AesKeyPair(new SecretKeySpec(Base64.decode(parts[0], FLAGS), "AES"),
                    new SecretKeySpec(Base64.decode(parts[1], FLAGS), HMAC));
        } catch (IllegalArgumentException e) {
            throw new InvalidKeyException("Key string is not valid Base64", e);
        }
    }

    public static String encrypt(String plain, AesKeyPair keys)
            throws UnsupportedEncodingException, GeneralSecurityException {
        // Draws a fresh 16-byte IV, one AES block, on each call, so equal plain texts encrypt
        // differently.
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance(CIPHER);
        cipher.init(Cipher.ENCRYPT_MODE, keys.cipherKey, new IvParameterSpec(iv));
        // PKCS5 padding rounds up to whole 16-byte blocks: 5 UTF-8 bytes give 16, and exactly 16
        // give 32.
        byte[] cipherText = cipher.doFinal(plain.getBytes("UTF-8"));
        // The 16-byte IV takes 24 Base64 characters and the 32-byte tag takes 44.
        return Base64.encodeToString(iv, FLAGS) + ":"
                + Base64.encodeToString(mac(keys, iv, cipherText), FLAGS) + ":"
                + Base64.encodeToString(cipherText, FLAGS);
    }

    /** Throws GeneralSecurityException when the text is not of encrypt's form or its MAC fails. */
    public static String decrypt(String encrypted, AesKeyPair keys)
            throws UnsupportedEncodingException, GeneralSecurityException {
        String[] parts = encrypted.split(":");
        if (parts.length != 3) {
            throw new GeneralSecurityException("Cipher text must have three parts");
        }
        byte[] iv, macValue, cipherText;
        try {
            iv = Base64.decode(parts[0], FLAGS);
            macValue = Base64.decode(parts[1], FLAGS);
            cipherText = Base64.decode(parts[2], FLAGS);
        } catch (IllegalArgumentException e) {
            throw new GeneralSecurityException("Cipher text is not Base64", e);
        }
        // A wrong key pair, or any changed IV or cipher byte, fails here, before the cipher sees
        // the data.
        if (!MessageDigest.isEqual(macValue, mac(keys, iv, cipherText))) {
            throw new GeneralSecurityException("MAC check failed");
        }
        Cipher cipher = Cipher.getInstance(CIPHER);
        cipher.init(Cipher.DECRYPT_MODE, keys.cipherKey, new IvParameterSpec(iv));
        return new String(cipher.doFinal(cipherText), "UTF-8");
    }

    /**
     * The tag covers the IV followed by the cipher text, so an altered IV is caught too.
     */
    private static byte[] mac(AesKeyPair keys, byte[] iv, byte[] cipherText) throws GeneralSecurityException {
        Mac mac = Mac.getInstance(HMAC);
        mac.init(keys.macKey);
        mac.update(iv);
        return mac.doFinal(cipherText);
    }
}
