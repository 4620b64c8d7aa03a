/*
 * Pairs a spring-driven motion, which supplies the position, with a quad that does the drawing.
 * update steps the motion, setTarget rewrites its first keyframe, and draw turns the current
 * position into a translation of the model matrix.
 */
package com.garmelio.kolesov.plasticinespringflowers;

import android.opengl.Matrix;

import javax.microedition.khronos.opengles.GL10;

public class FlowerSprite{
	private Quad renderer;
	private SpringMotion shape;
		
	
	private float offsetX;
	
	/**
	 * Sprite moved by a {@link SpringMotion}.
	 * @param sizeX Quad width.
	 * @param sizeY Quad height.
	 * @param textureIndex Motion pattern: 1 follows a closed path, 2 uses a single keyframe.
	 */
	
	public FlowerSprite(float offset, float windOffset, float stressCoeff,float sizeX, float sizeY, int textureIndex){
		// Only patterns 1 and 2 create the motion. Any other value leaves shape null, so update,
		// setTarget and draw would throw NullPointerException.
		offsetX = offset;
		if (textureIndex == 1) {
		// Pattern 1 has sixteen keyframes whose end points chain into the next start. They run
		// from (-2, 0) over (0, 1) to (2, 0), then back under through (0, -1), closing the loop.
		shape = new SpringMotion(windOffset, stressCoeff, 0.f, 17);
		shape.setVelocity(.001f, .005f, 0, 10, 10, 0);
		shape.setScaleRange(1, 10);
		// circle
		shape.setKeyframe(1, -2.f, 0.f, 0.f, -1.5f, .5f, 0.f, 20);
		shape.setKeyframe(2, -1.5f, .5f, 0.f, -1.f, .8f, 0.f, 20);
		shape.setKeyframe(3, -1.f, .8f, 0.f, -.5f, .9f, 0.f, 20);
		shape.setKeyframe(4, -.5f, .9f, 0.f, 0, 1.f, 0.f, 20);
		shape.setKeyframe(5, 0, 1.f, 0.f, .5f, .9f, .0f, 20);
		shape.setKeyframe(6, .5f, .9f, .0f, 1.f, .8f, .0f, 20);
		shape.setKeyframe(7, 1.f, .8f, .0f, 1.5f, .5f, .0f, 20);
		shape.setKeyframe(8, 1.5f, .5f, .0f, 2.f, 0, .0f, 20);
		shape.setKeyframe(9, 2.f, 0.f, 0.f, 1.5f, -.5f, 0.f, 20);
		shape.setKeyframe(10, 1.5f, -.5f, 0.f, 1.f, -.8f, 0.f, 20); 
		shape.setKeyframe(11, 1.f, -.8f, 0.f, .5f, -.9f, 0.f, 20); 
		shape.setKeyframe(12, .5f, -.9f, .0f, 0, -1.f, .0f, 20);
		shape.setKeyframe(13, 0, -1.f, 0.f, -.5f, -.9f, 0.f, 20); 
		shape.setKeyframe(14, -.5f, -.9f, 0.f, -1.f, -.8f, 0.f, 20);
		shape.setKeyframe(15, -1.f, -.8f, 0.f, -1.5f, -.5f, 0.f, 20);
		shape.setKeyframe(16, -1.5f, -.5f, 0.f, -2.f, 0, 0.f, 20);
		shape.setKeyframeToggle(17, true);
		}
		
		if (textureIndex == 2) {
			shape = new SpringMotion(windOffset, stressCoeff, 0.f, 2);
			shape.setVelocity(.001f, .005f, 0, 10, 10, 0);
			shape.setKeyframeFromBase(1, 0);
			shape.setKeyframeToggle(2, true);
			}
		
		
		// The quad is sized sizeX by sizeY at the local origin; the motion's position is applied
		// later in draw.
		renderer = new Quad(0.0f, 0.0f, 0.0f, sizeX*1.f, sizeY*1.f, 1.f, 0, 0, 1, 1, 1, 1, 1);	
	}
	
	public void update(){
		advance(0);
	}
	
	/**
	 * Writes x, y and a zero z into keyframe 1, which is the only keyframe of pattern 2 and the
	 * first leg of pattern 1.
	 */
	public void setTarget(float x, float y){
		shape.setKeyframeVelocity(1, x, y, 0); 
	}

	public void setShaders(int texture, String vertexShader, String fragmentShader) {
		renderer.setTexture(texture);
		renderer.loadShader(vertexShader, fragmentShader);
	}
	
	public void advance(long clock){
		shape.update(clock);
	}
	
	public void draw(GL10 gl,
			float eyeX, float eyeY,
			float eyeZ,
			float lightX, float lightY, float lightZ,
			float[] projectionView, float[] projection, float[] modelView, float[] view,
			float[] model){
		Matrix.setIdentityM(model, 0);
		// offsetX shifts the sprite left by a fixed amount; with the .005 that FlowerField passes,
		// a motion at x = 1.2 is drawn at 1.195.
		Matrix.translateM(model, 0, shape.getX() - offsetX, shape.getY(), 0);
		
			
		renderer.draw(gl, eyeX, eyeY, eyeZ, lightX, lightY, lightZ, projectionView, projection, modelView, view, model);
	}
}
