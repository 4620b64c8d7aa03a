/*
 * Moves one sprite-based scene element back and forth along a single coordinate and draws it with
 * OpenGL. Each update runs three steps in a fixed order. updateRest toggles a short rest phase on
 * a timer, advance adds a time-scaled step of speed to position, and clampPosition pulls position
 * back inside [bound, -bound]. Because the constructor sets reversed and frozen, clampPosition
 * negates speed each time position leaves that range. draw turns position into a Z rotation, and
 * for direction 1 also into a sideways shift. onTouch turns a quick tap inside a screen box into a
 * faster swing over a narrower range.
 */
package com.garmelio.kolesov.plasticinespringflowers;

import android.os.SystemClock;
import android.view.MotionEvent;

import javax.microedition.khronos.opengles.GL10;

public class Creature2 {

	private long lastTime;

	private float position;
	private float baseY;
	private float baseZ;

	private float speed;
	private float offsetX;
	private float offsetY;
	private float offsetZ;
	private int duration;
	private float bound;

	private boolean reversed;
	private boolean resting;

	private int stage;

	private boolean dragged;

	private long touchTime;
	private long lastFlickTime;
	private long restStartTime;

	private int direction;
	private int type;

	private float touchOffset;
	private Quad bodySprite;
	private Quad headSprite;
	private Quad tailSprite;

	private boolean frozen;

	/**
	 * Scales speed by elapsed milliseconds over duration. diff / duration is long-by-int integer
	 * division, so progress is a whole number. With duration 10, diff 9 gives 0 and no step, diff
	 * 15 gives exactly speed, and diff 25 gives 2, which is over 1.1 and so also returns speed. A
	 * zero duration throws ArithmeticException.
	 */
	private float computeStep(float speed, int duration, long time, long lastTime) {
		long diff = (time - lastTime);
		float progress = diff / duration;
		if (progress > 1.1f) {
			return speed;
		} else {
			return speed * progress;
		}
	}

	private void setResting(boolean val) {
		resting = val;
	}

	/**
	 * Keeps the sign of the current speed. A flick sets bound -0.75 and speed 0.3; otherwise bound
	 * falls in (-2.5, -1.5] and speed is 0.01. A zero speed makes speed / |speed| NaN.
	 */
	private void launch(boolean flick) {
		if (flick) {
			setBound(-0.75f, 0, 0);
			setSpeedAndDuration(0.3f * (speed / Math.abs(speed)), 0, 0, 10, 0, 0);
			dragged = true;
		} else {
			setBound(-1.5f - (float) Math.random(), 0, 0);
			setSpeedAndDuration(0.01f * (speed / Math.abs(speed)), 0, 0, 10, 0, 0);
		}
	}

	private boolean isResting() {
		return resting;
	}

	/**
	 * Runs a 200 ms rest once every 8000 ms, counted from the previous rest start, since
	 * restStartTime moves only when a rest begins. restStartTime starts at 0 and elapsedRealtime
	 * counts from boot, so the first call normally starts a rest at once.
	 */
	private void updateRest() {
		long timeNow = SystemClock.elapsedRealtime();
		if (resting) {
			if (timeNow - restStartTime >= 200) {
				setResting(false);
			}
		} else {
			if (timeNow - restStartTime >= 8000) {
				setResting(true);
				restStartTime = timeNow;
			} else {
				setResting(false);
			}
		}
	}

	/**
	 * bound is negative, as set by randomizePosition and launch, so the allowed range is [bound,
	 * -bound].
	 */
	private void clampPosition() {
		boolean outOfBounds = false;

		if (position < bound | position > -bound) {
			outOfBounds = true;
			// Within 1500 ms of a flick, these types lose a quarter of their speed at each edge
			// hit and keep the sign: 0.3 becomes 0.225, then 0.16875.
			if (type == 1 || type == 2 || type == 21) {
				if (SystemClock.elapsedRealtime() - lastFlickTime <= 1500) {
					speed = (speed) / Math.abs(speed) * (Math.abs(speed) - Math.abs(speed) / 4.0f);
				}
			}
			// Snaps position to one speed step from the crossed edge; for bound -2 and speed 0.01,
			// a position of 2.05 becomes 1.99.
			if (position > -bound) {
				position = -bound - speed;
			}
			if (position < bound) {
				position = bound + speed;
			}
		}
		// when frozen, only react once the position has left the bounds
		boolean bounce = true;
		if (frozen) {
			bounce = outOfBounds;
		}
		if (bounce && reversed) {
			reverseOrStop();
		}
		// This test reduces to bounce && !reversed, and reverseOrStop does not change reversed, so
		// at most one of the two calls runs per update.
		if ((bounce || reversed) && !reversed) {
			reverseOrStop();
		}
	}

	private void reverseOrStop() {
		if (!reversed) {
			position = 0.0f;
		} else {
			speed = -speed;
		}
	}

	/**
	 * lastTime starts at 0, so the first call sees a huge diff and moves a full speed step.
	 */
	private void advance() {
		long timeNow = SystemClock.elapsedRealtime();
		position += computeStep(speed, duration, timeNow, lastTime);
		lastTime = timeNow;
	}

	/**
	 * randomizeSpeed sets the starting speed. bound and bound_y go only to the body Quad; the
	 * range field bound comes from randomizePosition.
	 */
	public Creature2(float speed, float x, float y, float bound, float bound_y, int direction, int type) {
		this.direction = direction;
		this.type = type;

		offsetX = 0.0f;
		offsetY = 0.0f;
		offsetZ = 0.0f;
		position = 0.0f;
		baseY = 0;
		baseZ = 0;

		float Z = (direction == 1) ? (0.0001000999f) : (-0.0001000999f);
		frozen = false;
		reversed = false;
		stage = 0;

		bodySprite = new Quad(0.0f, 0.0f, 0.0f, bound, bound_y, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f, 1.0f,
				1.0f);
		// Only type 2 gets head and tail Quads; for other types they stay null, which is why each
		// use below is guarded by type == 2.
		if (this.type == 2) {
			headSprite = new Quad(0.18f, 3.0f, 0.0f, 0.5f, 0.5f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f);
			tailSprite = new Quad(0.24f, 3.38f, 0.0f, 0.25f, 0.125f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f);
		}
		this.setOffset(x, y, Z);
		randomizeSpeed();
		this.setReversed(true);
		randomizePosition();
		freeze();
	}

	public void step() {
		update();
	}

	/**
	 * 0.5 minus Math.random() lies in (-0.5, 0.5], and dividing it by its magnitude leaves -1 or
	 * 1. A draw of exactly 0.5 gives 0/0, which is NaN.
	 */
	float randomSign() {
		float sign = 0.5f - (float) Math.random();
		sign = sign / Math.abs(sign);
		return sign;
	}

	public void setBound(float x, float y, float z) {
		bound = x;
	}

	/**
	 * Only speed and frequency are kept; frequency becomes the millisecond divisor that
	 * computeStep uses as duration.
	 */
	public void setSpeedAndDuration(float speed, float angle, float period, int frequency, int total, int index) {
		this.speed = speed;
		this.duration = frequency;
	}

	public void setStage(int id, int val) {
		if (id == 0) {
			stage = val;
		}
	}

	public void loadTextures(int bodyTexture, int headTexture, int tailTexture, String vertexShader,
			String fragmentShader) {
		bodySprite.setTexture(bodyTexture);
		bodySprite.loadShader(vertexShader, fragmentShader);
		if (type == 2) {
			headSprite.setTexture(headTexture);
			headSprite.loadShader(vertexShader, fragmentShader);

			tailSprite.setTexture(tailTexture);
			tailSprite.loadShader(vertexShader, fragmentShader);
		}
	}

	/**
	 * Unlike the five-argument form, this leaves tailSprite as it is.
	 */
	public void loadTextures(int bodyTexture, int headTexture, String vertexShader, String fragmentShader) {
		bodySprite.setTexture(bodyTexture);
		bodySprite.loadShader(vertexShader, fragmentShader);
		if (type == 2) {
			headSprite.setTexture(headTexture);
			headSprite.loadShader(vertexShader, fragmentShader);
		}
	}

	/**
	 * The box is centered on integer halves of centerX and centerY and extends by the four extents
	 * times density. With centerX 1080, left and right 100, and density 2, it spans x from 340 to
	 * 740.
	 */
	public void onTouch(int action, MotionEvent e, int centerX, int centerY, float x, float y, float density, int left,
			int right, int bottom, int top) {
		float left_hitbox = centerX / 2 - left * density;
		float right_hitbox = centerX / 2 + right * density;
		float bottom_hitbox = centerY / 2 - bottom * density;
		float top_hitbox = centerY / 2 + top * density;

		if (action == MotionEvent.ACTION_DOWN && (x >= left_hitbox && x <= right_hitbox)
				&& (y >= bottom_hitbox && y <= top_hitbox)) {
			touchTime = SystemClock.elapsedRealtime();
		}
		// An ACTION_UP within 500 ms of the last in-box ACTION_DOWN counts as a flick, wherever
		// the finger is lifted.
		if (SystemClock.elapsedRealtime() - touchTime <= 500 && action == MotionEvent.ACTION_UP) {
			launch(true);
			lastFlickTime = SystemClock.elapsedRealtime();
		}

		// Every touch event re-checks the flick window. Inside it, launch(true) runs only once
		// because it sets dragged. After it, dragged clears and each event calls launch(false),
		// which picks a new random bound.
		if (SystemClock.elapsedRealtime() - lastFlickTime <= 1500) {
			if (!dragged) {
				launch(true);
			}
		} else {
			dragged = false;
			launch(false);
		}
	}

	public void loadShaders(String vertexShader, String fragmentShader) {
		bodySprite.loadShader(vertexShader, fragmentShader);
		if (type == 2) {
			headSprite.loadShader(vertexShader, fragmentShader);
			tailSprite.loadShader(vertexShader, fragmentShader);
		}
	}

	public void draw(GL10 gl, float eyeX, float eyeY, float eyeZ, float lightX, float lightY, float lightZ,
			float[] projectionView, float[] projection, float[] modelView, float[] view, float[] model) {
		float xShift = position;
		android.opengl.Matrix.setIdentityM(model, 0);

		// Direction 0 only rotates. Direction 1 also subtracts position from x. Other directions
		// get neither translation nor rotation.
		if (direction == 0) {
			android.opengl.Matrix.translateM(model, 0, (0.0f) + offsetX - touchOffset, baseY + offsetY, baseZ + offsetZ);
			bodySprite.rotateZ(xShift, model);
		}
		if (direction == 1) {
			android.opengl.Matrix.translateM(model, 0, (0.0f) + offsetX - touchOffset - position, baseY + offsetY,
					baseZ + offsetZ);
			bodySprite.rotateZ(xShift, model);
		}
		if (type == 21) {
			bodySprite.rotateY(180, model);
		}

		bodySprite.draw(gl, eyeX, eyeY, eyeZ, lightX, lightY, lightZ, projectionView, projection, modelView, view, model);
		// Head and tail reuse the body's model array, and the tail is drawn only during the rest
		// phase.
		if (stage == 0 && type == 2) {
			headSprite.draw(gl, eyeX, eyeY, eyeZ, lightX, lightY, lightZ, projectionView, projection, modelView, view, model);
			if (isResting()) {
				tailSprite.draw(gl, eyeX, eyeY, eyeZ, lightX, lightY, lightZ, projectionView, projection, modelView, view,
						model);
			}
		}

	}

	public void setFrozen(boolean val) {
		frozen = val;
	}

	public void randomizeSpeed() {
		float baseSpd = 0.01f;
		if (type == 10) {
			baseSpd = 0.0003f;
		}
		this.setSpeedAndDuration(randomSign() * baseSpd, 0, 0, 10, 0, 0);
	}

	public void setOffset(float x, float y, float z) {
		offsetX = x;
		offsetY = y;
		offsetZ = z;
	}

	public void setReversed(boolean val) {
		reversed = val;
	}

	public void randomizePosition() {
		float basePos = -5.0f - (float) Math.random();
		if (type == 1 || type == 2 || type == 21) {
			basePos = -1.5f - (float) Math.random();
		}
		if (type == 10) {
			basePos = -0.005f - 0.002f * (float) Math.random();
		}
		this.setBound(basePos, 0, 0);
	}

	public void freeze() {
		this.setFrozen(true);
	}

	/**
	 * advance must come before clampPosition so that a step past the range is pulled back before
	 * the next draw.
	 */
	public void update() {
		updateRest();
		advance();
		clampPosition();
	}
}
