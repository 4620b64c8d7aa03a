package com.android.vending.licensing;

import com.android.vending.licensing.ILicenseResultListener;

/**
 * The licensing service: checks the license of a package and answers the listener.
 */
interface ILicensingService {
    oneway void checkLicense(long nonce, String packageName, in ILicenseResultListener listener);
}
