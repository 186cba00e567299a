package com.zensalio.diabetes.utils;

import javax.crypto.SecretKey;

/**
 * The profile-field key: an AES key for the cipher text and an HMAC-SHA256 key for its integrity.
 * Made, exported and parsed by CryptoHelper.
 */
public class AesKeyPair {
    final SecretKey cipherKey;
    final SecretKey macKey;

    AesKeyPair(SecretKey cipherKey, SecretKey macKey) {
        this.cipherKey = cipherKey;
        this.macKey = macKey;
    }
}
