package com.garmelio.kolesov.plasticinespringflowers;

import android.view.View;

/**
 * Forwards the click to the activity's refreshLicense, with no other handling.
 */
class LauncherThirdClickListener implements View.OnClickListener {

    final LWPLauncherActivity activity;

    LauncherThirdClickListener(LWPLauncherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.refreshLicense();
    }

}
