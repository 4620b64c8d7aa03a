package com.android.vending.licensing;

/**
 * Receives the licensing service's answer: a response code, the signed data and its signature.
 */
interface ILicenseResultListener {
    oneway void verifyLicense(int responseCode, String signedData, String signature);
}
