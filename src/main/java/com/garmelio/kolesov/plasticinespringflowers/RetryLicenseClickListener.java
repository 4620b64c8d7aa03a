/*
 * Click listener holding the launcher activity it was built with and calling its refreshLicense on
 * every click, to run the license check again.
 */
package com.garmelio.kolesov.plasticinespringflowers;

import android.view.View;

/**
 * Forwards the click to the activity's refreshLicense, with no other handling.
 */
class RetryLicenseClickListener implements View.OnClickListener {

    final LWPLauncherActivity activity;

    RetryLicenseClickListener(LWPLauncherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.refreshLicense();
    }

}
