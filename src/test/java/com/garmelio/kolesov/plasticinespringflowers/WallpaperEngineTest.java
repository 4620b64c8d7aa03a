/*
 * Builds the wallpaper through its service and drives the engine's callbacks the way the system
 * does: visibility, offsets, touches and setting changes. Scene state is read by reflection
 * through field, which SceneLayersTest shares. The update thread is real, so visibility checks
 * sleep while Robolectric's clock is advanced by hand. tearDown puts back the default time zone
 * and destroys any engine left running.
 */
package com.garmelio.kolesov.plasticinespringflowers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Calendar;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * The live wallpaper as its service makes it: engine, scene, settings, input and visibility.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperEngineTest {

    /**
     * The default zone from before any test changes it; modeAtHour replaces it.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private PlasticineWallpaperEngine engine;

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
        // Stops the engine so its work does not carry into the next test.
        if (engine != null) engine.onDestroy();
    }

    static Object field(Object target, String name) throws Exception {
        // Walks from the object's class up through its superclasses, so inherited fields are
        // found; primitives come back boxed.
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(target);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        // Reached only when no class in the chain declares the name.
        throw new NoSuchFieldException(name);
    }

    private FlowerScene start() {
        engine = (PlasticineWallpaperEngine) Robolectric.setupService(PlasticineSpringFlowers.class).onCreateEngine();
        // Unlike SceneLayersTest, this runs the engine's onCreate with its own holder before the
        // surface calls.
        engine.onCreate(engine.getSurfaceHolder());
        FlowerScene scene = engine.scene;
        scene.onSurfaceCreated(null, null);
        scene.onSurfaceChanged(null, 1080, 1920);
        return scene;
    }

    private static void prefs(String key, String value) {
        RuntimeEnvironment.getApplication().getSharedPreferences("PlasticineSpringFlowersSettings", Context.MODE_PRIVATE)
                .edit().putString(key, value).commit();
    }

    private float cloudOffset(FlowerScene scene) throws Exception {
        // The smallest cloud's offset, used as a sign that clouds are moving.
        return (Float) field(field(field(scene, "clouds"), "smallestOblong"), "offset");
    }

    private float cloudOffsetAfterUpdates(FlowerScene scene) throws Exception {
        float before = cloudOffset(scene);
        // Up to 30 tries, each advancing the clock 20 ms and giving the update thread 100 ms of
        // real time, ending early once the offset moves.
        for (int i = 0; i < 30 && cloudOffset(scene) == before; i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(20));
            Thread.sleep(100);
        }
        return cloudOffset(scene);
    }

    @Test
    public void shownSceneDrawsAndItsUpdateThreadAnimatesUntilHidden() throws Exception {
        FlowerScene scene = start();
        engine.onVisibilityChanged(true);
        scene.onDrawFrame(null);
        assertNotEquals(cloudOffset(scene), cloudOffsetAfterUpdates(scene), 0f);

        engine.onVisibilityChanged(false);
        // Gives the update thread time to stop before the offset is sampled.
        Thread.sleep(50);
        float hidden = cloudOffset(scene);
        ShadowSystemClock.advanceBy(Duration.ofMillis(200));
        // Clock time and real time both pass, and the hidden scene must not move.
        Thread.sleep(1200);
        assertEquals(hidden, cloudOffset(scene), 0f);

        engine.onVisibilityChanged(true);
        assertNotEquals(hidden, cloudOffsetAfterUpdates(scene), 0f);
    }

    @Test
    public void settingsReachTheSceneAtStartAndOnChange() throws Exception {
        prefs("Sky", "1");
        FlowerScene scene = start();
        assertEquals(1, field(scene, "mode"));
        // Fluff is unset here and reads as enabled.
        assertTrue((Boolean) field(scene, "fluffEnabled"));

        RuntimeEnvironment.getApplication().getSharedPreferences("PlasticineSpringFlowersSettings", Context.MODE_PRIVATE)
                .edit().putString("Sky", "0").putBoolean("Fluff", false).putBoolean("Clouds", false).commit();
        assertEquals(0, field(scene, "mode"));
        assertFalse((Boolean) field(scene, "fluffEnabled"));
        assertFalse((Boolean) field(scene, "cloudsEnabled"));
    }

    private int modeAtHour(int hour) throws Exception {
        Calendar now = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // The offset from UTC that makes the local hour equal hour, kept in -12 to 11. For
        // example, at 15 UTC, hour 6 gives floorMod(3, 24) - 12 = -9, so GMT-09:00.
        int shift = Math.floorMod(hour - now.get(Calendar.HOUR_OF_DAY) + 12, 24) - 12;
        // %+03d always writes a sign and two digits, as in GMT-09:00 or GMT+03:00.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", shift)));
        // Sky 2 lets the scene pick day or night from the local hour.
        prefs("Sky", "2");
        FlowerScene scene = start();
        int mode = (Integer) field(scene, "mode");
        engine.onDestroy();
        // Nulled so tearDown does not destroy it again.
        engine = null;
        return mode;
    }

    @Test
    public void automaticSkyIsNightBeforeSevenAndFromTwentyOne() throws Exception {
        // Hours 6 and 21 fall on night and 7 and 20 on day, pinning both edges.
        assertEquals(1, modeAtHour(6));
        assertEquals(0, modeAtHour(7));
        assertEquals(0, modeAtHour(20));
        assertEquals(1, modeAtHour(21));
    }

    private static MotionEvent touch(int action, float x, float y) {
        return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
    }

    @Test
    public void offsetsAndDragsPanTheCameraWithinItsRange() throws Exception {
        FlowerScene scene = start();
        engine.onOffsetsChanged(0.8f, 0f, 0f, 0f, 0, 0);
        assertEquals(1.95f, (Float) field(scene, "cameraShift"), 1e-4f);

        engine.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 540, 900));
        // A 540 pixel drag to the left moves tiltX from the 0.8 offset to 0.876.
        engine.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 0, 900));
        assertEquals(0.876f, scene.tiltX, 1e-4f);

        // A drag far past the edge stops at the end of the offset range.
        engine.onTouchEvent(touch(MotionEvent.ACTION_MOVE, -10000, 900));
        assertEquals(1f, scene.tiltX, 0f);
        engine.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 10000, 900));
        assertEquals(0f, scene.tiltX, 0f);

        // Scrolling the home screen with an offset step keeps drags from panning.
        engine.onOffsetsChanged(0.5f, 0f, 0.25f, 0f, 0, 0);
        engine.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 540, 900));
        engine.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 0, 900));
        assertEquals(0.5f, scene.tiltX, 0f);
    }

    @Test
    public void aTouchAtNightCallsTheFirefliesToIt() throws Exception {
        prefs("Sky", "1");
        FlowerScene scene = start();
        Object firefly = field(field(scene, "fireflies"), "flower1");
        SpringMotion motion = (SpringMotion) field(firefly, "shape");
        // The centred page, so the tap maps with no camera shift.
        engine.onOffsetsChanged(0.5f, 0f, 0f, 0f, 0, 0);

        // A tap in the upper right quarter of a 1080 x 1920 screen.
        engine.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 810, 480));
        scene.onDrawFrame(null);
        engine.onTouchEvent(touch(MotionEvent.ACTION_UP, 810, 480));
        scene.onDrawFrame(null);
        // 150 steps of 10 ms, 1.5 s, for the fireflies to gather.
        for (int i = 0; i < 150; i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(10));
            scene.updateFrame();
        }
        // 270 / 540 * 2.4 = 1.2 across and 480 / 960 * 2.8 = 1.4 up, each within 0.6 of scatter.
        assertEquals(1.2f, motion.getX(), 0.65f);
        assertEquals(1.4f, motion.getY(), 0.65f);

        // The frame ends with the last front firefly, drawn at its motion less its offset of .005.
        scene.onDrawFrame(null);
        SpringMotion last = (SpringMotion) field(field(field(scene, "fireflies"), "flower13"), "shape");
        // Index 12 of a column-major 4 by 4 matrix holds the x translation.
        assertEquals(last.getX() - .005f, ((float[]) field(scene, "modelMatrix"))[12], 1e-6f);
    }

    private float overlayDrawn(FlowerScene scene) throws Exception {
        // Lets the licence check's result arrive before the frame is drawn.
        shadowOf(Looper.getMainLooper()).idle();
        scene.onDrawFrame(null);
        float[] mvp = (float[]) field(field(field(field(scene, "overlay"), "renderer"), "shader"), "mvpMatrix");
        // A zero x scale in the overlay's matrix counts as not drawn, and a positive one as drawn.
        return Math.abs(mvp[0]);
    }

    @Test
    public void framesDrawTheOverlayOnlyOnceTheLicenceIsRefused() throws Exception {
        // Nothing to bind: the check ends as retry, which counts as licensed.
        assertEquals(0f, overlayDrawn(start()), 0f);
        // Destroyed before the next start so only one engine is running.
        engine.onDestroy();

        stubs.LicensingServer.register(RuntimeEnvironment.getApplication());
        // With the refusing server registered, the second engine's check ends unlicensed and its
        // frames draw the overlay.
        assertTrue(overlayDrawn(start()) > 0f);
    }
}
