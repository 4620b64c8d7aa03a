/*
 * Writes System.currentTimeMillis(), as a decimal string, through the preference's persistString
 * on each click.
 */
package com.garmelio.kolesov.plasticinespringflowers;

import android.view.View;

class HyperLinkClickListener implements View.OnClickListener {

    final HyperLinkPreference preference;

    HyperLinkClickListener(HyperLinkPreference preference) {
        this.preference = preference;
    }

    @Override
    public void onClick(View v) {
        preference.persistString(System.currentTimeMillis() + "");
    }
}
