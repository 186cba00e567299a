/*
 * Reads the whole asset into memory in 1024-byte chunks and builds an RSA PublicKey from the bytes
 * as X.509 SubjectPublicKeyInfo. Each call opens and parses the asset again.
 */
package com.zensalio.diabetes.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

/**
 * The server's RSA public key (X.509 DER, asset server_public.der), which wraps each request's AES key.
 */
public class PublicKeyLoader {

    public static PublicKey load(Context context) throws Exception {
        InputStream in = context.getAssets().open("server_public.der");
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                out.write(buffer, 0, n);
            }
            // A truncated or non-X.509 file makes generatePublic throw, and the exception reaches
            // the caller after the stream is closed.
            return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(out.toByteArray()));
        } finally {
            in.close();
        }
    }
}
