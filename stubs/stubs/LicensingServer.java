package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.RemoteException;

import com.android.vending.licensing.ILicenseResultListener;
import com.android.vending.licensing.ILicensingService;

/**
 * A stand-in for the licensing server, which can't be had here: it always refuses, answering
 * every check "not licensed" (1) with no signed data.
 */
public class LicensingServer extends ILicensingService.Stub {

    @Override
    public void checkLicense(long nonce, String packageName, ILicenseResultListener listener)
            throws RemoteException {
        // The nonce and package name are ignored here, unlike the Play Store licensing service,
        // whose signed reply carries the nonce back.
        listener.verifyLicense(1, null, null);
    }

    /** Registers the stand-in as the bound licensing service the checker reaches. */
    public static void register(Application app) {
        Intent intent = new Intent("com.android.vending.licensing.ILicensingService")
                .setPackage("com.android.vending");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName("com.android.vending", "LicensingService"), new LicensingServer());
    }
}
