package com.zensalio.diabetes.server;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Opens the app's request bodies: RsaAesUtils sends 16 IV bytes, the AES key wrapped with RSA/PKCS#1 by the public key
 * in server_public.der, then the multipart form under AES/CBC/PKCS7. Also checks ClientKey as the regkey stand-in makes it.
 */
final class SealedForm {
    private static PrivateKey key;

    static synchronized PrivateKey privateKey() throws Exception {
        if (key == null) {
            key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getMimeDecoder().decode(ServerKey.PKCS8)));
        }
        return key;
    }

    /** Decrypts the body and returns the form's parts by name (text values). */
    static Map<String, Object> open(byte[] body) throws Exception {
        PrivateKey pk = privateKey();
        int k = (((RSAPrivateCrtKey) pk).getModulus().bitLength() + 7) / 8;
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, pk);
        byte[] aesKey = rsa.doFinal(body, 16, k);
        Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding"); // the same as PKCS7 for 16-byte blocks
        aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aesKey, "AES"), new IvParameterSpec(Arrays.copyOf(body, 16)));
        return parts(aes.doFinal(body, 16 + k, body.length - 16 - k));
    }

    /** Parses a multipart/form-data body; the boundary is taken from its first line, as the header carries none. */
    static Map<String, Object> parts(byte[] form) {
        String raw = new String(form, StandardCharsets.ISO_8859_1);
        String delim = "\r\n" + raw.substring(0, raw.indexOf("\r\n"));
        Map<String, Object> fields = new LinkedHashMap<>();
        Pattern name = Pattern.compile("name=\"([^\"]*)\"");
        int head = delim.length() - 2;
        while (raw.startsWith("\r\n", head)) {
            int start = raw.indexOf("\r\n\r\n", head) + 4;
            int end = raw.indexOf(delim, start);
            if (start < 4 || end < 0) break;
            Matcher m = name.matcher(raw.substring(head, start));
            if (m.find()) {
                fields.put(m.group(1), new String(raw.substring(start, end).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
            head = end + delim.length();
        }
        return fields;
    }

    /** The key libregkey returns for stringFromJNI(product, device, time): FNV-1a 64 of "product|device|time" in hex. */
    static String clientKey(String product, String device, long time) {
        long h = 0xcbf29ce484222325L;
        for (byte b : (product + "|" + device + "|" + time).getBytes(StandardCharsets.UTF_8)) {
            h ^= b & 0xff;
            h *= 0x100000001b3L;
        }
        return String.format("%016x", h);
    }

    /** The app calls generateKey(DeviceId, ClientDate, "1234"), sending "1234" as PhoneNumber beside it. */
    static boolean keyValid(Map<String, Object> f) {
        Matcher m = Pattern.compile("Date\\((-?\\d+)\\)").matcher(String.valueOf(f.get("ClientDate")));
        return m.find() && f.get("DeviceId") != null
                && clientKey(f.get("DeviceId").toString(), String.valueOf(f.get("PhoneNumber")), Long.parseLong(m.group(1)))
                        .equals(f.get("ClientKey"));
    }
}
