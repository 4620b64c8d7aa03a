/*
 * A preference screen over its own named preferences file that also acts on button-like rows. The
 * change listener is registered in onCreate, after the preferences are loaded, and removed in
 * onDestroy. Writes to three keys start actions: the developer link, sharing the app and the promo
 * link.
 */
package com.garmelio.kolesov.plasticinespringflowers;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Settings screen of the wallpaper. It writes the prefs file PlasticineSpringFlowersSettings, which
 * the wallpaper engine reads at once and on every change.
 */
public class PlasticineSpringFlowersSettings extends PreferenceActivity
        implements SharedPreferences.OnSharedPreferenceChangeListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The name must be set before addPreferencesFromResource, so the rows read and write this
        // file and not the default one.
        getPreferenceManager().setSharedPreferencesName("PlasticineSpringFlowersSettings");
        addPreferencesFromResource(R.xml.settings);
        getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, so no change reaches the activity after it is gone.
        getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    /**
     * The link, share and promo rows store their click time under their key, so every press is a
     * change here.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Each key is tested on its own; a change to any other key does nothing.
        if ("HyperLink".equals(key)) PromoHelper.openDeveloperLink(this);
        if ("ShareLink".equals(key)) LWPLauncherActivity.shareApp(this);
        if ("Promo".equals(key)) PromoHelper.openPromoLink(this);
    }
}
