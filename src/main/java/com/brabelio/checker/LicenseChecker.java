/*
 * Runs one license check at a time against the licensing service. checkLicense records the
 * callback, marks the policy pending, arms a timeout and binds; onServiceConnected then sends the
 * request, and the listener posts the answer to the main thread as a ResponseHandler. A failed
 * bind, a null binder and a RemoteException all post the same timeout runnable, so each ends like
 * an unanswered check. The processor holds the state this class shares with response handling: the
 * pending set, the callback and the bound connection.
 */
package com.brabelio.checker;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.android.vending.licensing.ILicenseResultListener;
import com.android.vending.licensing.ILicensingService;

import java.security.SecureRandom;

/**
 * Checks the license with the licensing service, reached as a bound service. A check that cannot
 * bind, or that is not answered in time, ends as retry.
 */
public class LicenseChecker implements ServiceConnection {

    private static final long TIMEOUT_MILLIS = 10000;

    /** Stands for a response that never came; the policy records it as retry. */
    private static final int NO_RESPONSE = -1;

    /**
     * Shared with ResponseHandler, which ends checks through it; onDestroy empties its pending set
     * and unbinds it.
     */
    final ResponseProcessor processor;
    final LicensePolicy policy;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A single instance, so one removeCallbacks(timeout) cancels it whether it was posted with a
     * delay or at once.
     */
    private final Runnable timeout = new ResponseHandler(this, NO_RESPONSE, null, null);

    /** Posts the service's answer to the main thread. */
    private final ILicenseResultListener listener = new ILicenseResultListener.Stub() {
        @Override
        public void verifyLicense(int responseCode, String signedData, String signature) {
            // verifyLicense is called on a binder thread; posting moves the answer to the main
            // looper, the thread the timeout also runs on.
            handler.post(new ResponseHandler(LicenseChecker.this, responseCode, signedData,
                    signature));
        }
    };

    public LicenseChecker(Context context, LicensePolicy policy, String publicKey) {
        this.processor = new ResponseProcessor(context);
        this.policy = policy;
        // The key is stored on the shared policy, so a later checker built with the same policy
        // replaces it.
        policy.publicKey = publicKey;
    }

    /** Starts a check unless one is pending; the result goes to the callback. */
    public void checkLicense(LicenseCheckerCallback callback) {
        // The callback is replaced even when a check is already pending, so that check's result
        // goes to the latest callback.
        processor.callback = callback;
        // add returns false when this policy is already in the set, so a second call made while a
        // check is waiting starts nothing.
        if (!processor.pendingChecks.add(policy)) {
            return;
        }
        // Armed before binding, so a bind that succeeds but never connects still ends after 10
        // seconds.
        handler.postDelayed(timeout, TIMEOUT_MILLIS);
        Intent intent = new Intent("com.android.vending.licensing.ILicensingService")
                .setPackage("com.android.vending");
        if (processor.context.bindService(intent, this, Context.BIND_AUTO_CREATE)) {
            // Set only when binding succeeded, so unbind never calls unbindService for a bind that
            // failed.
            processor.connection = this;
        } else {
            handler.post(timeout);
        }
    }

    /** Clears the timeout once the check is answered. */
    void checkLicense() {
        handler.removeCallbacks(timeout);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        ILicensingService service = ILicensingService.Stub.asInterface(binder);
        // The AIDL asInterface returns null for a null binder, which ends the check through the
        // timeout path.
        if (service == null) {
            handler.post(timeout);
            return;
        }
        try {
            // Each request carries a new random nonce and the package name, and names the listener
            // to answer.
            service.checkLicense(new SecureRandom().nextLong(),
                    processor.context.getPackageName(), listener);
        } catch (RemoteException e) {
            handler.post(timeout);
        }
    }

    /** Nothing to do: a check left unanswered ends at its timeout. */
    @Override
    public void onServiceDisconnected(ComponentName name) {
    }

    /** Ends any pending check without a result and unbinds. */
    public void onDestroy() {
        // The timeout is removed first, so a queued timeout cannot end a check after destroy.
        handler.removeCallbacks(timeout);
        processor.pendingChecks.clear();
        // Does nothing when no bind succeeded, because connection is then null.
        processor.unbind();
    }
}
