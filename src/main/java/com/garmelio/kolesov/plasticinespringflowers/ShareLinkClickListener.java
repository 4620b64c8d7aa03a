/*
 * Stores the current time as text into the preference on every click, so each click is a different
 * value from the last one.
 */
package com.garmelio.kolesov.plasticinespringflowers;

import android.view.View;

/**
 * Records the click time, in epoch milliseconds as text, into the preference.
 */
class ShareLinkClickListener implements View.OnClickListener {

    final ShareLinkPreference preference;

    ShareLinkClickListener(ShareLinkPreference preference) {
        this.preference = preference;
    }

    @Override
    public void onClick(View v) {
        preference.persistString(System.currentTimeMillis() + "");
    }
}
