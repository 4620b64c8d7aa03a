/*
 * Tests LicenseManager and LicenseResultCallback against the result kept in the licence
 * preferences file. Full checks run with a refusing server, with no service, or with a service
 * that never answers. The callback tests feed responses straight in and read which stored value
 * survives.
 */
package com.garmelio.kolesov.plasticinespringflowers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.android.vending.licensing.ILicenseResultListener;
import com.android.vending.licensing.ILicensingService;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.LicensingServer;

/**
 * The licence check (job 6) through the stand-in server, and the callback's rules for the
 * stored result.
 */
@RunWith(RobolectricTestRunner.class)
public class LicenseCheckTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private String stored() {
        // Null until some result has been stored.
        return app.getSharedPreferences("PlasticineSpringFlowersSettingsLicenseCheck",
                Context.MODE_PRIVATE).getString("LastLicenseCheckResult", null);
    }

    private LicenseManager check() {
        LicenseManager manager = new LicenseManager(app);
        manager.checkLicense();
        // Binding and the service's answer arrive through the main looper, so it is idled before
        // the result is read.
        shadowOf(Looper.getMainLooper()).idle();
        return manager;
    }

    @Test
    public void standInRefusesAndIllegalIsStored() {
        LicensingServer.register(app);
        LicenseManager manager = check();
        assertFalse(manager.isLicensed());
        assertEquals("illegal", stored());
    }

    @Test
    public void checkWithNoServiceEndsAsRetry() {
        // No service is registered here, so the bind cannot succeed and the check ends as retry,
        // which isLicensed accepts.
        LicenseManager manager = check();
        assertTrue(manager.isLicensed());
        assertEquals("retry", stored());
    }

    @Test
    public void unansweredCheckEndsAsRetryAtTimeout() {
        // The service bound here takes the request and never calls the listener back.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.android.vending.licensing.ILicensingService")
                        .setPackage("com.android.vending"),
                new ComponentName("com.android.vending", "LicensingService"),
                new ILicensingService.Stub() {
                    @Override
                    public void checkLicense(long nonce, String packageName,
                            ILicenseResultListener listener) {
                    }
                });
        check();
        // Right after the check nothing is stored; only the timeout, reached within ten seconds of
        // looper time, stores retry.
        assertNull(stored());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("retry", stored());
    }

    @Test
    public void allowAndNotLicensedStoreTheNewResult() {
        LicenseManager manager = new LicenseManager(app);
        LicenseResultCallback callback = new LicenseResultCallback(manager);
        // Each of these responses overwrites the last, so allow followed by this one ends as
        // illegal.
        callback.allow(256);
        assertEquals("allow", stored());
        callback.dontAllow(561);
        assertEquals("illegal", stored());
    }

    @Test
    public void retryNeverReplacesIllegalAndErrorClearsOtherResults() {
        LicenseManager manager = new LicenseManager(app);
        LicenseResultCallback callback = new LicenseResultCallback(manager);
        // This code stores retry; the error that follows replaces it with an empty result.
        callback.dontAllow(291);
        assertEquals("retry", stored());
        callback.applicationError(3);
        assertEquals("", stored());
        // Once illegal is stored, neither a later retry nor an error replaces it, and the manager
        // reports unlicensed.
        callback.dontAllow(561);
        callback.dontAllow(291);
        callback.applicationError(3);
        assertEquals("illegal", stored());
        assertFalse(manager.isLicensed());
    }
}
