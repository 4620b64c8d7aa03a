/*
 * Click listener holding the launcher activity it was built with and calling its openMarketPage on
 * every click.
 */
package com.garmelio.kolesov.plasticinespringflowers;

import android.view.View;

/**
 * Forwards the click to the activity's openMarketPage, with no other handling.
 */
class NewAppClickListener implements View.OnClickListener {

    final LWPLauncherActivity activity;

    NewAppClickListener(LWPLauncherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openMarketPage();
    }

}
