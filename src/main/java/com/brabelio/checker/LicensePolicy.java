package com.brabelio.checker;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Records the licensing server's response as a callback reason, kept obfuscated in its own
 * preferences.
 */
public class LicensePolicy {

    static final int LICENSED = 256;
    static final int NOT_LICENSED = 561;
    static final int RETRY = 291;

    private static final String RESULT = "lastResult";

    private final SharedPreferences prefs;
    private final Obfuscator obfuscator;

    /** Base64 X.509 RSA key of the licensing server, set by the checker. */
    String publicKey;

    public LicensePolicy(Context context, Obfuscator obfuscator) {
        this.prefs = context.getSharedPreferences("com.brabelio.checker.LicensePolicy",
                Context.MODE_PRIVATE);
        this.obfuscator = obfuscator;
    }

    /**
     * Records a response: 0 and 2 are licensed only when the signature verifies, 1 is not
     * licensed, anything else is retry.
     */
    void processResponse(Context context, int responseCode, String signedData, String signature) {
        // Every code other than 0, 1 and 2, the -1 of a timeout included, stays RETRY. Example:
        // code 2 with a bad signature records NOT_LICENSED, 561.
        int result = RETRY;
        if (responseCode == 0 || responseCode == 2) {
            result = verifies(signedData, signature) ? LICENSED : NOT_LICENSED;
        } else if (responseCode == 1) {
            result = NOT_LICENSED;
        }
        // commit writes synchronously, so the stored value is in place before getResult reads it
        // back.
        prefs.edit().putString(RESULT, obfuscator.obfuscate(String.valueOf(result))).commit();
    }

    /** The recorded result; retry when none can be read. */
    int getResult() {
        try {
            // NumberFormatException is an IllegalArgumentException, so a missing, non-Base64 or
            // non-numeric stored value all end as RETRY.
            return Integer.parseInt(obfuscator.unobfuscate(prefs.getString(RESULT, "")));
        } catch (IllegalArgumentException e) {
            return RETRY;
        }
    }

    /** True when the signature over signedData verifies with the public key (SHA1withRSA). */
    private boolean verifies(String signedData, String signature) {
        // Without both data and signature nothing can be verified, so such a response records
        // NOT_LICENSED.
        if (signedData == null || signature == null) {
            return false;
        }
        try {
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT))));
            verifier.update(signedData.getBytes(StandardCharsets.UTF_8));
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return false;
        }
    }
}
