/*
 * Drives a FlowerScene taken from a real engine straight through its renderer calls, with a null
 * GL and a 1080 by 1920 surface. updateFrame is stepped by hand on Robolectric's clock. Private
 * state is read through WallpaperEngineTest.field. Arrays read that way are the scene's own, so
 * later reads see later changes.
 */
package com.garmelio.kolesov.plasticinespringflowers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static com.garmelio.kolesov.plasticinespringflowers.WallpaperEngineTest.field;

import android.view.MotionEvent;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * The scene layers (Sky, FlowerScene2, Sparks, Creature in InsectScene), driven as the GL and
 * update threads drive them.
 */
@RunWith(RobolectricTestRunner.class)
public class SceneLayersTest {

	private static FlowerScene startScene() {
		PlasticineWallpaperEngine engine = (PlasticineWallpaperEngine) Robolectric
				.setupService(PlasticineSpringFlowers.class).onCreateEngine();
		FlowerScene scene = engine.scene;
		scene.onSurfaceCreated(null, null);
		scene.onSurfaceChanged(null, 1080, 1920);
		scene.setRunning(true);
		scene.onDrawFrame(null);
		return scene;
	}

	/** Runs n updates, 10 ms apart on the scene's clock, then draws a frame. */
	private static void run(FlowerScene scene, int n) {
		for (int i = 0; i < n; i++) {
			// Robolectric's clock moves only when advanced, so each step is exactly 10 ms.
			ShadowSystemClock.advanceBy(Duration.ofMillis(10));
			scene.updateFrame();
		}
		scene.onDrawFrame(null);
	}

	private static float[] positions(FlowerScene scene) throws Exception {
		Object insects = field(scene, "insects");
		Object fluff = field(scene, "fluff");
		float[] flowers = (float[]) field(field(scene, "flowers"), "angle");
		// Flower angles come first, then four slots for the bee, the butterfly and the first petal
		// of each fluff set.
		float[] all = Arrays.copyOf(flowers, flowers.length + 4);
		all[flowers.length] = (float) field(field(insects, "bee"), "travel");
		all[flowers.length + 1] = (float) field(field(insects, "butterfly"), "travel");
		all[flowers.length + 2] = (float) field(((Object[]) field(fluff, "back"))[0], "positionX");
		all[flowers.length + 3] = (float) field(((Object[]) field(fluff, "front"))[0], "positionX");
		return all;
	}

	@Test
	public void layersDrawByDayAndNightAndMove() throws Exception {
		FlowerScene scene = startScene();
		Object beeQuad = field(field(field(scene, "insects"), "bee"), "quad");
		for (int mode = 0; mode < 2; mode++) {
			scene.applyTimeSetting(0, String.valueOf(mode));
			float[] before = positions(scene);
			Set<Object> wings = new HashSet<>();
			for (int i = 0; i < 10; i++) {
				run(scene, 1);
				// Collected after each single step; by day both bee textures must turn up within
				// ten frames.
				wings.add(field(beeQuad, "texture"));
			}
			float[] after = positions(scene);
			// Flowers move in both modes; insects and fluff advance by day only.
			for (int i = 0; i < (mode == 0 ? after.length : after.length - 4); i++)
				assertNotEquals("position " + i + " in mode " + mode, before[i], after[i], 0f);
			if (mode == 0) assertEquals("the bee's two textures alternate", 2, wings.size());
			for (String layer : new String[] {"sky", "flowers"}) {
				// After the frames, sky and flowers use the chosen mode's variant and hold no
				// pending shader change.
				assertEquals(mode, field(field(scene, layer), "variant"));
				assertFalse((boolean) field(field(scene, layer), "shaderDirty"));
			}
		}
	}

	@Test
	public void flowersAnswerATouchNearThem() throws Exception {
		FlowerScene scene = startScene();
		// The home screen's middle page: no camera shift.
		scene.setTilt(0.5f, 0f);
		Object flowers = field(scene, "flowers");
		// These are the scene's own arrays, so after the touches they show the pushes.
		float[] velocity = (float[]) field(flowers, "velocity");
		float[] baseX = (float[]) field(flowers, "baseX");
		// A push sets a speed of 2 degrees a step; wind alone stays far below that.
		// Pixel (540, 200) is in the sky, far from every flower.
		scene.onTouch(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 540, 200, 0));
		// The sky touch pushed nothing: every speed is still under 1.
		for (float v : velocity) assertTrue(Math.abs(v) < 1f);
		// Pixel (540, 1690) is scene point (0, -2.5), on the middle flower of the front row.
		scene.onTouch(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 540, 1690, 0));
		float touchX = (float) field(scene, "touchWorldX");
		assertEquals(0f, touchX, 0.05f);
		assertEquals(-2.5f, (float) field(scene, "touchWorldY"), 0.1f);
		int pushed = 0;
		for (int i = 0; i < velocity.length; i++) {
			// A push sets exactly 2 in either direction, so equality picks out pushed flowers;
			// each must stand within 0.7 of the touch.
			if (Math.abs(velocity[i]) == 2f) {
				pushed++;
				assertEquals(touchX, baseX[i], 0.7f);
			}
		}
		assertEquals(1, pushed);
		// Cloned so the angles from before the ten steps stay fixed while the scene updates its
		// array.
		float[] angle = ((float[]) field(flowers, "angle")).clone();
		// Ten steps of 10 ms: every flower within 0.7 of the touch must turn more than 5 degrees.
		run(scene, 10);
		float[] after = (float[]) field(flowers, "angle");
		for (int i = 0; i < angle.length; i++)
			if (Math.abs(baseX[i] - touchX) < 0.7f) assertTrue(Math.abs(after[i] - angle[i]) > 5f);
	}

	@Test
	public void insectsTakeTurns() throws Exception {
		FlowerScene scene = startScene();
		Object insects = field(scene, "insects");
		String[] flyers = {"butterfly", "butterflyAlt", "dragonfly"};
		List<Integer> states = new ArrayList<>();
		states.add((int) field(insects, "state"));
		int turnStart = 0;
		// At most 300 turns of ten steps, 30 s of scene time, stopping once four states are seen.
		for (int i = 0; i < 300 && states.size() < 4; i++) {
			int flying = 0;
			for (String flyer : flyers)
				if (!((Creature) field(insects, flyer)).isDone()) flying++;
			assertTrue("one insect at a time", flying <= 1);
			run(scene, 10);
			int state = (int) field(insects, "state");
			if (state != states.get(states.size() - 1)) {
				states.add(state);
				// A flight lasts about 6 s: 600 steps of 10 ms, 60 turns of this loop.
				assertTrue(i - turnStart > 50);
				turnStart = i;
			}
		}
		assertEquals(Arrays.asList(0, 1, 2, 0), states);
	}
}
