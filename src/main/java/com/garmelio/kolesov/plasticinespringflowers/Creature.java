/*
 * Animates one insect quad. start advances the wing flap and the travel at most once per 10 ms,
 * and draw turns the travel into a position offset and picks the wing texture. setTextures must
 * run, with a current GL context, before the first draw. reset restarts a flying kind, while
 * hovering kinds loop whatever done holds.
 */
package com.garmelio.kolesov.plasticinespringflowers;

import android.opengl.Matrix;
import android.os.SystemClock;

import javax.microedition.khronos.opengles.GL10;

/**
 * One insect: a quad whose two textures take turns as its wings beat. The bee (type 1) and the
 * moth (type 4) hover about their place for good. The butterflies (2) and the dragonfly (3) fly
 * across their place once after each reset and then report done; a new creature starts done.
 */
public class Creature {
	/** Length of one flight, and of one hovering loop, in scene units. */
	private static final float FLIGHT=3f;
	private Quad quad;
	private int texture1;
	private int texture2;
	private float speed;
	private float x;
	private float y;
	private boolean hovering;
	private float travel;
	private int beats;
	private boolean wingsUp;
	private long lastTime;
	private boolean done=true;

	public Creature(float speed, float x, float y, float width, float height, int type){
		this.speed=speed;
		this.x=x;
		this.y=y;
		// Types 1 and 4 hover; every other type flies.
		hovering=(type==1 || type==4);
		// The quad is built at the origin; draw moves it into place through the model matrix.
		quad=new Quad(0, 0, 0, width, height, 1, 0f, 0f, 1f, 1, 1, 1, 1);
	}

	/**
	 * Starts a new flight, from FLIGHT/2 left of the creature's place.
	 */
	public void reset(){
		travel=0;
		done=false;
	}

	public boolean isDone(){
		return done;
	}

	/**
	 * One step at most per 10 ms, the time unit of the other layers. The wings change every eighth
	 * step. A flight ends after FLIGHT units at speed per step; hovering loops over the same
	 * length.
	 */
	public void start(){
		long now=SystemClock.elapsedRealtime();
		// lastTime starts at 0, so the first call always takes a step.
		if(now-lastTime<10)return;
		lastTime=now;
		// With steps at least 10 ms apart, each wing position lasts at least 80 ms.
		if(++beats==8){
			beats=0;
			wingsUp=!wingsUp;
		}
		// A finished flyer keeps its travel, so it stays drawn at the far end of its path, 1.5 or
		// more right of its place. Example: speed 0.05 reaches FLIGHT after 60 steps, at least 0.6
		// seconds.
		if(hovering || !done)travel+=speed;
		if(travel>=FLIGHT){
			// Subtracting instead of zeroing keeps the overshoot, so the hovering loop runs on
			// without a jump.
			if(hovering)travel-=FLIGHT;
			else done=true;
		}
	}

	/**
	 * A flight runs straight along x, a hovering loop traces a figure of eight, and both bob
	 * twice per loop.
	 */
	public void draw(GL10 gl, float eyeX, float eyeY, float eyeZ, float lightX, float lightY, float lightZ, float[] projectionView, float[] projection, float[] modelView, float[] view, float[] model){
		// turn goes from 0 to 2π over one FLIGHT of travel; a hover drifts up to 0.2 either way in
		// x, a flight runs from -1.5 to +1.5, and both bob up to 0.15 in y.
		float turn=6.2831855f*travel/FLIGHT;
		float offsetX=hovering ? .2f*(float)Math.sin(turn) : travel-FLIGHT/2;
		Matrix.setIdentityM(model, 0);
		// The small positive z sets the insect just in front of the z 0 flowers and the backdrop
		// at -0.0002.
		Matrix.translateM(model, 0, x+offsetX, y+.15f*(float)Math.sin(2*turn), 0.0001000999f);
		quad.setTexture(wingsUp ? texture2 : texture1);
		quad.draw(gl, eyeX, eyeY, eyeZ, lightX, lightY, lightZ, projectionView, projection, modelView, view, model);
	}

	public void setTextures(int texture1, int texture2, String vertexShader, String fragmentShader){
		this.texture1=texture1;
		this.texture2=texture2;
		// texture1 shows until the first flap.
		quad.setTexture(texture1);
		quad.loadShader(vertexShader, fragmentShader);
	}
}
