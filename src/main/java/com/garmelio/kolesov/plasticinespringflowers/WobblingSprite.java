/*
 * Draws one textured quad that drifts along x. Each update or start call adds a step scaled from
 * the system clock. When the drift leaves ±13.5, the sprite jumps back to 0, or turns around if
 * reverse is set. Origin and horizontal scroll are applied at draw time.
 */
package com.garmelio.kolesov.plasticinespringflowers;

import android.opengl.Matrix;
import android.os.SystemClock;

import javax.microedition.khronos.opengles.GL10;

public class WobblingSprite {
	private Quad mesh;
	private float amplitude;
	private int duration;
	private float offset;
	/**
	 * Starts at 0, so the first move sees a huge elapsed time and adds the full amplitude
	 * unscaled.
	 */
	private long lastTime;
	private boolean frozen=false;
	private boolean reverse=false;
	private float originX=0;
	private float originY=0;
	private float originZ=0;
	private float baseY=0;
	private float xShift;
	private float limit;
	private float zOffset=0;
	public WobblingSprite(float moveSpeed, float x, float y, float width, float height, int type){
		mesh=new Quad(0,0,0, width*1f, height*1f, 1, 0f, 0f, 1f, 1, 1,1, 1);
		setOrigin(x,y,-0.0001000999f);
		// The start offset is random in [0.5, 10), and randomizeSpeed(1) picks an amplitude in
		// [0.0015, 0.002) with a 10 ms interval.
		offset=((float)Math.random())*9.50f+0.50f;
		randomizeSpeed(1);
		setReverse(false);
		reset();
		freeze();
	}
	
	// Scales the distance by the elapsed time in whole intervals, unless more than 1.1 intervals passed
	private float step(float distance, int interval, long now, long then){
		// This is long integer division: with a 10 ms interval, 5 ms gives 0, 15 ms gives 1 and 25
		// ms gives 2. The step is therefore zero, 1x or unscaled. A zero interval would throw
		// ArithmeticException.
		float frac=(now-then)/interval;
		if(!(frac>1.1f))distance=distance*frac;
		return distance;
	}

	private void checkPosition(){
		boolean flag1=false;
		boolean flag2=false;
		
		// With limit -13.5, this catches an offset outside [-13.5, 13.5] and clamps it one
		// amplitude inside the crossed bound.
		if(offset<limit || offset>-limit){
			flag1=true;
			if(offset>-limit)offset=-limit-amplitude;
			if(offset<limit)offset=limit+amplitude;
		}
		
		// While frozen, bounce runs only when the offset is out of range; unfrozen, it runs on
		// every update.
		if(frozen)flag2=flag1;
		else flag2=true;

		if(flag2)bounce();
		// Without reverse, bounce runs twice and zeroes offset both times, overriding the clamp.
		// Example: 13.499 + 0.002 = 13.501, clamped to about 13.498, then set to 0.
		if(flag2 && (!reverse))bounce();
	}
	
	private void bounce(){
		// With reverse, the sign of amplitude flips, so the drift turns back from the clamped
		// bound.
		if(!reverse)offset=0;
		else amplitude=-amplitude;
		
	}
	
	private void move(){
		long time=SystemClock.elapsedRealtime();
		// Advance first, then stamp the time, so the next step measures from this call.
		offset=offset+step(amplitude, duration, time, lastTime);
		lastTime=time;
	}
	
	public void reset(){
		setLimit(-13.5f, 0, 0);
	}
	
	public void randomizeSpeed(float dSpeed){
		setMotion(dSpeed*(0.0015f+0.0005f*(float)Math.random()), 0, 0, 10, 0, 0);
	}

	public void setLimit(float limitLeft, float limitRight, float limitBottom) {
		// Only the left bound is kept; checkPosition mirrors it for the right side.
		limit=limitLeft;
	}
	
	public void setMotion(float amplitude, float flags, float unused, int duration, int transform, int chaos){
		// Only amplitude (the per-step distance) and duration (the step interval in ms) are kept.
		this.amplitude=amplitude;
		this.duration=duration;
	}
	
	public void loadTexture(int texture, String vertexShader, String fragmentShader){
		mesh.setTexture(texture);
		mesh.loadShader(vertexShader, fragmentShader);
	}
	
	public void update(long deltaTime){
		move();
		checkPosition();
	}
	
	public void loadShaders(String vertexShader, String fragmentShader){
		mesh.loadShader(vertexShader, fragmentShader);
	}
	
	public void draw(GL10 gl, float eyeX, float eyeY, float eyeZ, float lightX, float lightY, float lightZ, float[] projectionView, float[] projection, float[] modelView, float[] view, float[] model){
		Matrix.setIdentityM(model, 0);
		// baseY and zOffset never change, so y and z come from origin alone, and x = offset +
		// originX - xShift.
		Matrix.translateM(model, 0, offset+originX-xShift, baseY+originY, zOffset+originZ);
		mesh.draw(gl, eyeX, eyeY, eyeZ, lightX, lightY, lightZ, projectionView, projection, modelView, view, model);
	}
	
	public void setFrozen(boolean frozen){
		this.frozen=frozen;
	}
	
	public void freeze(){
		setFrozen(true);
	}

	public void setXShift(float xShift) {
		this.xShift=xShift;
	}

	public void setOrigin(float originX, float originY, float originZ) {
		this.originX = originX;
		this.originY = originY;
		this.originZ = originZ;
	}

	public void setReverse(boolean reverse) {
		this.reverse=reverse;
	}

	public void start() {
		// Performs one movement and bounds check, the same as update.
		update(0);
	}
}
