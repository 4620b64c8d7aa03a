/*
 * Robolectric tests for the launcher activity, the settings screen and the promo alarm and
 * notification. Each test drives real activities and services through Robolectric controllers. It
 * then checks the intents, toasts, alarms, notifications and preference values they leave on the
 * shared application's shadow. Helpers launch the launcher with a settled main looper and read the
 * intent a button click starts.
 */
package com.garmelio.kolesov.plasticinespringflowers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The launcher screen, its buttons, the settings screen and the promo notification, each started
 * as the system starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    /**
     * One application for the test; its shadow records, in order, the activities started by every
     * activity built in it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private ActivityController<LWPLauncherActivity> launch() {
        ActivityController<LWPLauncherActivity> controller = Robolectric.buildActivity(LWPLauncherActivity.class).setup();
        // Runs what the activity posted to the main looper during setup before anything is read.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private Intent click(LWPLauncherActivity activity, int id) {
        activity.findViewById(id).performClick();
        // Takes the oldest started intent not yet read, so each call sees its own click's intent
        // once earlier ones are cleared.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void firstStartOpensSetUpAndSchedulesThePromoAlarmOnce() {
        LWPLauncherActivity activity = launch().get();
        // On a first start the launcher opens the live wallpaper set-up for this app's wallpaper
        // service.
        Intent setUp = shadowOf(app).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, setUp.getAction());
        assertEquals(new ComponentName(activity, PlasticineSpringFlowers.class),
                setUp.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        assertEquals(activity.getString(R.string.lwp_launcher_pressset), ShadowToast.getTextOfLatestToast());
        assertEquals(activity.getString(R.string.lwp_launcher_setuplwp),
                ((Button) activity.findViewById(R.id.buttonSetLWP)).getText().toString());
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
        assertFalse(PromoHelper.isFirstLaunch(app));

        // Cleared so the check below sees only alarms the second launch schedules.
        shadowOf(alarms).getScheduledAlarms().clear();
        launch();
        // Null only if the first launch started nothing besides the set-up intent read above and
        // the second started nothing at all.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
    }

    @Test
    public void setUpFallsBackToTheChooserWithTheCustomToast() {
        // Starting an intent that no installed activity resolves now fails, so the set-up intent
        // fails and the launcher turns to the chooser registered below.
        shadowOf(app).checkActivities(true);
        Intent chooser = new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "android";
        info.activityInfo.name = "Chooser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(chooser, info);

        LWPLauncherActivity activity = launch().get();
        assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        // The toast uses a custom view; its text view holds the choose text and the promo title
        // joined by a space.
        TextView text = ShadowToast.getLatestToast().getView().findViewById(R.id.text);
        assertEquals(activity.getString(R.string.lwp_launcher_ToastChooseText) + " "
                + activity.getString(R.string.promo_button1_tytle_PF), text.getText().toString());
    }

    @Test
    public void setButtonClosesTheScreenWhenTheWallpaperIsSet() {
        // setWallpaperComponent needs this permission under Robolectric.
        shadowOf(app).grantPermissions("android.permission.SET_WALLPAPER_COMPONENT");
        // With this app's wallpaper already set, the button reads as a close button, and a click
        // finishes the activity.
        WallpaperManager.getInstance(app).setWallpaperComponent(new ComponentName(app, PlasticineSpringFlowers.class));
        LWPLauncherActivity activity = launch().get();
        Button set = activity.findViewById(R.id.buttonSetLWP);
        assertEquals(activity.getString(R.string.lwp_launcher_OkClose), set.getText().toString());
        set.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void eachLinkButtonStartsItsIntent() {
        LWPLauncherActivity activity = launch().get();
        // Drops the set-up intent from the first start so each click below reads its own intent.
        shadowOf(app).clearNextStartedActivities();
        assertEquals(new ComponentName(activity, PlasticineSpringFlowersSettings.class),
                click(activity, R.id.buttonSettings).getComponent());
        assertEquals("https://plus.google.com/share?url=http://goo.gl/example", click(activity, R.id.ButtonShareGooglePlus).getDataString());
        assertEquals("http://links.example/promo", click(activity, R.id.buttonRateUs).getDataString());
        // Sharing goes through a chooser that wraps an ACTION_SEND carrying the link as its text.
        Intent share = click(activity, R.id.buttonShareWithFriends);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("http://goo.gl/example", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("market://search?q=pub:Example+%26+Studio", click(activity, R.id.buttonMoreApps).getDataString());
        assertEquals("market://details?id=com.example.plasticinetown", click(activity, R.id.buttonNewApp).getDataString());
        assertEquals("https://plus.google.com/communities/100000000000000000000", click(activity, R.id.imageButtonFollowGPlus).getDataString());
        assertEquals("https://www.facebook.com/ExampleStudio", click(activity, R.id.imageButtonFollowFB).getDataString());
        assertEquals("https://twitter.com/ExampleStudio", click(activity, R.id.imageButtonFollowTwitter).getDataString());
        assertEquals("http://links.example/developer", click(activity, R.id.plasticineWidgetsButton).getDataString());
    }

    @Test
    public void refusedLicenceEnablesRetryWhichChecksAgain() {
        // Registers a licensing server that refuses, so the check ends unlicensed.
        stubs.LicensingServer.register(app);
        ActivityController<LWPLauncherActivity> controller = launch();
        controller.pause().resume();
        Button retry = controller.get().findViewById(R.id.buttonRetryCheckLicense);
        assertTrue(retry.isEnabled());

        // Each check binds the licensing service, so one more bound connection shows that the
        // retry started a new check.
        int binds = shadowOf(app).getBoundServiceConnections().size();
        retry.performClick();
        assertEquals(binds + 1, shadowOf(app).getBoundServiceConnections().size());
    }

    @Test
    public void settingsReachTheWallpaperAndRowsActOnPress() throws Exception {
        // Values set on these rows reach the scene of the engine made below with no looper idle,
        // as the asserts show.
        PreferenceActivity settings = Robolectric.buildActivity(PlasticineSpringFlowersSettings.class).setup().get();
        assertNotNull(settings.findPreference("Sky"));
        for (String key : new String[] {"Butterflies", "Bee", "Clouds", "Fluff"}) {
            assertNotNull(key, settings.findPreference(key));
        }
        // Made from the wallpaper service and destroyed once its scene is checked, before the rows
        // are pressed.
        PlasticineWallpaperEngine engine = (PlasticineWallpaperEngine) Robolectric.setupService(PlasticineSpringFlowers.class).onCreateEngine();
        ((ListPreference) settings.findPreference("Sky")).setValue("1");
        ((CheckBoxPreference) settings.findPreference("Fluff")).setChecked(false);
        // field reads a private member by reflection; Sky value 1 becomes scene mode 1.
        assertEquals(1, WallpaperEngineTest.field(engine.scene, "mode"));
        assertFalse((Boolean) WallpaperEngineTest.field(engine.scene, "fluffEnabled"));
        engine.onDestroy();

        press(settings, "HyperLink", R.id.linkButton);
        assertEquals("http://links.example/developer", shadowOf(app).getNextStartedActivity().getDataString());
        press(settings, "ShareLink", R.id.ShareButton);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(app).getNextStartedActivity().getAction());
        press(settings, "Promo", R.id.promoButton);
        assertEquals("http://links.example/promo", shadowOf(app).getNextStartedActivity().getDataString());
        // A promo row made in code has no key yet and takes the default promo button.
        assertEquals(R.layout.workspromo, new PromoPreference(settings).getWidgetLayoutResource());
    }

    private static void press(PreferenceActivity settings, String key, int buttonId) {
        // Builds the row's view with no view to reuse and the list as parent, then clicks the
        // button inside it; the row's layout must hold that button id.
        settings.findPreference(key).getView(null, settings.getListView()).findViewById(buttonId).performClick();
    }

    @Test
    public void alarmPostsTheRateNotificationWhoseTapOpensThePromoLink() {
        // The alarm's activity posts a single notification and finishes during setup.
        KMpromoNotificationByAlarm alarm = Robolectric.buildActivity(KMpromoNotificationByAlarm.class).setup().get();
        assertTrue(alarm.isFinishing());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        // The notification's content intent is a pending intent; its saved intent shows what a tap
        // starts.
        Intent tap = shadowOf(shadowOf(manager).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(new ComponentName(app, KMpromoNotification.class), tap.getComponent());
        // Posting also records that the notification was shown.
        assertFalse(PromoHelper.isNotificationNotShown(app));

        // Started with the tap's intent, the promo activity opens the promo link and finishes at
        // once.
        KMpromoNotification promo = Robolectric.buildActivity(KMpromoNotification.class, tap).setup().get();
        assertTrue(promo.isFinishing());
        assertEquals("http://links.example/promo", shadowOf(app).getNextStartedActivity().getDataString());
    }
}
