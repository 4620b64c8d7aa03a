/*
 * Ties a view's clicks to the launcher activity given at construction; which view was clicked is
 * ignored.
 */
package com.garmelio.kolesov.plasticinespringflowers;

import android.view.View;

/**
 * Forwards the click to the activity's openTwitterPage, with no other handling.
 */
class TwitterFollowClickListener implements View.OnClickListener {

    /**
     * Kept for as long as the listener lives.
     */
    final LWPLauncherActivity activity;

    TwitterFollowClickListener(LWPLauncherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openTwitterPage();
    }

}
