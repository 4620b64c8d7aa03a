package com.brabelio.checker;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Reversibly encodes stored values with a key made from the salt, package name and device id.
 */
public class Obfuscator {

    private final byte[] key;

    public Obfuscator(byte[] salt, String packageName, String deviceId) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(salt);
            // The digest covers the salt and then the concatenated package name and device id,
            // giving 32 key bytes.
            key = digest.digest((packageName + deviceId).getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Encodes a value for storage. */
    String obfuscate(String value) {
        return Base64.encodeToString(xor(value.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    /** Decodes a stored value; throws IllegalArgumentException when it is not Base64. */
    String unobfuscate(String value) {
        return new String(xor(Base64.decode(value, Base64.DEFAULT)), StandardCharsets.UTF_8);
    }

    private byte[] xor(byte[] data) {
        byte[] result = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            // The key repeats: with 32 key bytes, data byte 32 is XORed with key[0] again.
            result[i] = (byte) (data[i] ^ key[i % key.length]);
        }
        return result;
    }
}
