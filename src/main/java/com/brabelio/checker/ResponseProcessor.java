/*
 * Holds the state shared between LicenseChecker, which fills it and binds, and the response
 * handling that ends a check. processResponse removes the policy from the pending set, unbinds,
 * and sends the policy's stored reason to the callback: allow only for LICENSED, dontAllow for
 * anything else.
 */
package com.brabelio.checker;

import android.content.Context;
import android.content.ServiceConnection;

import java.util.HashSet;
import java.util.Set;

/**
 * Holds a checker's pending checks and ends them, handing the result to the callback.
 */
class ResponseProcessor {

    final Context context;
    final Set<LicensePolicy> pendingChecks = new HashSet<>();
    LicenseCheckerCallback callback;

    /** The connection to the licensing service while bound, else null. */
    ServiceConnection connection;

    ResponseProcessor(Context context) {
        this.context = context;
    }

    /** Ends the policy's check: unbinds and hands its recorded result to the callback. */
    static void processResponse(ResponseProcessor processor, LicensePolicy policy) {
        // Removed before the callback runs, so a checkLicense called from inside the callback can
        // start a new check.
        processor.pendingChecks.remove(policy);
        processor.unbind();
        // The reason comes from what the policy last stored, not from a raw response code.
        int result = policy.getResult();
        if (result == LicensePolicy.LICENSED) {
            processor.callback.allow(result);
        } else {
            processor.callback.dontAllow(result);
        }
    }

    /** Unbinds from the licensing service when bound. */
    void unbind() {
        if (connection != null) {
            context.unbindService(connection);
            connection = null;
        }
    }
}
