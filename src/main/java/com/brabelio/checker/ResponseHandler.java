/*
 * Runnable that carries one license check result back into its LicenseChecker. It acts only while
 * the checker's policy is still among the processor's pending checks. It then calls checkLicense,
 * hands the code, signed data and signature to the policy with the processor's context, logs the
 * code, and passes checker and policy to ResponseProcessor.
 */
package com.brabelio.checker;

import android.util.Log;

/**
 * Processes a received license check response.
 */
class ResponseHandler implements Runnable {

    private final LicenseChecker checker;
    private final int responseCode;
    private final String signedData;
    private final String signature;

    ResponseHandler(LicenseChecker checker, int responseCode,
            String signedData, String signature) {
        this.checker = checker;
        this.responseCode = responseCode;
        this.signedData = signedData;
        this.signature = signature;
    }

    @Override
    public void run() {
        Log.i("LicenseChecker", "Received response.");
        if (checker.processor.pendingChecks.contains(checker.policy)) {
            checker.checkLicense();
            checker.policy.processResponse(this.checker.processor.context, responseCode, signedData,
                    signature);
            Log.i("LicenseChecker", "Response:" + responseCode);
            ResponseProcessor.processResponse(checker.processor, checker.policy);
        }
    }
}
