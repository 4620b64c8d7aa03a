/*
 * A value holder that SpringMotion reads through its accessors. The constructors choose the type
 * from their signature, capture aims a keyframe at a scene point, and reverse swaps start and
 * limit for the way back. Offsets stay relative to baseX and baseY, which only the base-holding
 * constructor sets.
 */
package com.garmelio.kolesov.plasticinespringflowers;

/**
 * One step of a SpringMotion keyframe list. Limits are offsets from the motion's base, and
 * velocities are added once per SpringMotion time step until the offset passes the limit. Types:
 * 0 and 3 move X and Y, 1 changes the scale, and 2 restarts the list. A type 3 keyframe runs back
 * to where it started each time it is left.
 */
public class Keyframe
{
	// A keyframe aimed with no step count of its own gets there in this many time steps.
	private static final int DEFAULT_STEPS = 100;

	private int type;
	private float startX, startY, startScale;
	private float limitX, limitY, limitScale;
	private float velocityX, velocityY, velocityScale;
	private float baseX, baseY;

	/**
	 * Moves toward the limits at the given velocities; with X and Y velocities both 0 and a scale
	 * velocity, it is a scale keyframe (type 1). SpringMotion times the steps with its own
	 * durations.
	 */
	public Keyframe(float limitX, float limitY, float limitScale, float velocityX, float velocityY,
			float velocityScale, int duration)
	{
		// Example: velocities (0, 0, 0.01) give type 1; (0, 0, 0) give type 0, which never moves.
		this.type = (velocityX == 0 && velocityY == 0 && velocityScale != 0) ? 1 : 0;
		this.limitX = limitX;
		this.limitY = limitY;
		this.limitScale = limitScale;
		this.velocityX = velocityX;
		this.velocityY = velocityY;
		this.velocityScale = velocityScale;
	}

	/**
	 * Holds the motion at its base, with no velocity, until capture aims it at a point.
	 */
	public Keyframe(float baseX, float baseY, float baseScale, int duration)
	{
		// The velocities stay 0, so the motion holds still until capture gives it some.
		this.type = 0;
		this.baseX = baseX;
		this.baseY = baseY;
	}

	/**
	 * Type 3: moves maxDX and maxDY away from the base in duration steps, then back.
	 */
	public Keyframe(int duration, int maxDX, int maxDY)
	{
		this.type = 3;
		this.limitX = maxDX;
		this.limitY = maxDY;
		// Float division: duration 50 and maxDX 2 give 0.04 per step; duration 0 falls back to 100
		// steps, giving 0.02. The start fields stay 0, so reverse leads back to the base.
		this.velocityX = (float) maxDX / steps(duration);
		this.velocityY = (float) maxDY / steps(duration);
	}

	/**
	 * Type 2: the list starts again from its first keyframe.
	 */
	public Keyframe(boolean restart)
	{
		this.type = 2;
	}

	private static int steps(int duration)
	{
		return duration > 0 ? duration : DEFAULT_STEPS;
	}

	/**
	 * Aims the keyframe at the scene point (x, y) from the current offsets, so the motion gets
	 * there in duration steps (DEFAULT_STEPS for 0).
	 */
	public void capture(float x, float y, int duration, float offsetX, float offsetY, float offsetScale)
	{
		type = 0;
		// The start records where the motion was, so a later reverse leads back there.
		startX = offsetX;
		startY = offsetY;
		startScale = offsetScale;
		// The limits convert the scene point into offsets from the base. Example: base (1, 0),
		// point (3, 2), offset (0, 0) and duration 0 give limit (2, 2) and velocity 0.02 in each
		// axis.
		limitX = x - baseX;
		limitY = y - baseY;
		velocityX = (limitX - offsetX) / steps(duration);
		velocityY = (limitY - offsetY) / steps(duration);
	}

	/**
	 * Swaps start and limit and turns the velocities round.
	 */
	public void reverse()
	{
		// Calling reverse twice restores the original start, limit and velocities.
		float swap = limitX; limitX = startX; startX = swap;
		swap = limitY; limitY = startY; startY = swap;
		swap = limitScale; limitScale = startScale; startScale = swap;
		velocityX = -velocityX;
		velocityY = -velocityY;
		velocityScale = -velocityScale;
	}

	public int type() { return type; }
	public float limitX() { return limitX; }
	public float limitY() { return limitY; }
	public float limitScale() { return limitScale; }
	public float velocityX() { return velocityX; }
	public float velocityY() { return velocityY; }
	public float velocityScale() { return velocityScale; }
}
