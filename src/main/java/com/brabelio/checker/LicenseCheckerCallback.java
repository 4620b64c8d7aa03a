package com.brabelio.checker;

/**
 * Receives the result of a license check.
 */
public interface LicenseCheckerCallback {

    /** The license is granted (reason 256). */
    void allow(int reason);

    /** The license is refused: reason 561 not licensed, or 291 retry later. */
    void dontAllow(int reason);

    /** The check could not be made because of an error in the application. */
    void applicationError(int errorCode);
}
