package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceActivity;
import android.view.MotionEvent;
import android.widget.Button;

import com.garmelio.kolesov.plasticinespringflowers.KMpromoNotificationByAlarm;
import com.garmelio.kolesov.plasticinespringflowers.LWPLauncherActivity;
import com.garmelio.kolesov.plasticinespringflowers.PlasticineSpringFlowers;
import com.garmelio.kolesov.plasticinespringflowers.PlasticineSpringFlowersSettings;
import com.garmelio.kolesov.plasticinespringflowers.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * The start: does the device's part under Robolectric, the host here. It registers the
 * licensing-server stand-in as the bound service, opens the launcher, the settings screen and the
 * alarm activity, makes the wallpaper service's engine, shows it and drives its scene as the GL
 * thread would, and prints what each part did. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    private final Application app = RuntimeEnvironment.getApplication();

    private static void say(String line) {
        System.out.println("[start] " + line);
    }

    private void startedActivities(String what) {
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            Object target = i.getDataString() != null ? i.getDataString() : i.getComponent();
            say(what + " -> " + i.getAction() + " " + (target != null ? target : i.getExtras()));
        }
    }

    private static String label(LWPLauncherActivity activity, int id) {
        Button button = activity.findViewById(id);
        return "'" + button.getText() + "'" + (button.isEnabled() ? "" : " (disabled)");
    }

    @Test
    public void start() throws Exception {
        LicensingServer.register(app);

        ActivityController<LWPLauncherActivity> controller = Robolectric.buildActivity(LWPLauncherActivity.class).setup();
        LWPLauncherActivity launcher = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        startedActivities("launcher first start");
        say("licence result stored: " + app.getSharedPreferences("PlasticineSpringFlowersSettingsLicenseCheck", Context.MODE_PRIVATE)
                .getString("LastLicenseCheckResult", "(none)"));
        controller.pause().resume();
        say("set-up button " + label(launcher, R.id.buttonSetLWP) + ", retry button " + label(launcher, R.id.buttonRetryCheckLicense));
        int[] buttons = {R.id.buttonSetLWP, R.id.buttonSettings, R.id.ButtonShareGooglePlus, R.id.buttonRateUs,
                R.id.buttonShareWithFriends, R.id.buttonMoreApps, R.id.buttonNewApp, R.id.imageButtonFollowGPlus,
                R.id.imageButtonFollowFB, R.id.imageButtonFollowTwitter, R.id.plasticineWidgetsButton};
        for (int id : buttons) {
            launcher.findViewById(id).performClick();
            startedActivities("click " + app.getResources().getResourceEntryName(id));
        }
        launcher.findViewById(R.id.buttonRetryCheckLicense).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        say("retry licence clicked, checked again: " + app.getSharedPreferences("PlasticineSpringFlowersSettingsLicenseCheck",
                Context.MODE_PRIVATE).getString("LastLicenseCheckResult", "(none)"));

        PreferenceActivity settings = Robolectric.buildActivity(PlasticineSpringFlowersSettings.class).setup().get();
        say("settings screen rows: " + settings.getPreferenceScreen().getPreferenceCount()
                + ", file " + settings.getPreferenceManager().getSharedPreferencesName());
        settings.getPreferenceManager().getSharedPreferences().edit().putString("Sky", "0").commit();
        settings.findPreference("Promo").getView(null, settings.getListView()).findViewById(R.id.promoButton).performClick();
        startedActivities("settings promo row");

        KMpromoNotificationByAlarm alarm = Robolectric.buildActivity(KMpromoNotificationByAlarm.class).setup().get();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        say("alarm activity posted " + shadowOf(notifications).getAllNotifications().size() + " notification(s), finishing: " + alarm.isFinishing());

        PlasticineSpringFlowers service = Robolectric.setupService(PlasticineSpringFlowers.class);
        android.service.wallpaper.WallpaperService.Engine engine = service.onCreateEngine();
        // These engine calls are made by hand here; on a device, WallpaperService makes them
        // itself when the wallpaper is attached and shown.
        engine.onCreate(engine.getSurfaceHolder());
        engine.onVisibilityChanged(true);
        shadowOf(Looper.getMainLooper()).idle();
        java.lang.reflect.Field sceneField = engine.getClass().getDeclaredField("scene");
        sceneField.setAccessible(true);
        android.opengl.GLSurfaceView.Renderer scene = (android.opengl.GLSurfaceView.Renderer) sceneField.get(engine);
        say("engine " + engine.getClass().getSimpleName() + " made, renderer " + scene.getClass().getSimpleName());
        // The GL10 and EGLConfig arguments are null here, and again for every onDrawFrame below,
        // unlike GLSurfaceView's GL thread, which always passes live objects.
        scene.onSurfaceCreated(null, null);
        scene.onSurfaceChanged(null, 1080, 1920);
        engine.onOffsetsChanged(0.5f, 0f, 0f, 0f, 0, 0);
        int frames = 0;
        for (; frames < 120; frames++) {
            if (frames == 30) engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 540, 1500, 0));
            if (frames == 32) engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 540, 1500, 0));
            if (frames == 60) settings.getPreferenceManager().getSharedPreferences().edit().putString("Sky", "1").commit();
            scene.onDrawFrame(null);
            // The loop paces frames itself by advancing Robolectric's clock and also sleeping 16
            // ms of real time; on a device the GL thread drives the frame rate.
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            Thread.sleep(16);
        }
        say(frames + " frames drawn (day, then night from frame 60), licensed: " + service.getSharedPreferences(
                "PlasticineSpringFlowersSettingsLicenseCheck", Context.MODE_PRIVATE).getString("LastLicenseCheckResult", "(none)"));
        engine.onVisibilityChanged(false);
        engine.onDestroy();
        service.onDestroy();
        say("wallpaper hidden and destroyed");
    }
}
