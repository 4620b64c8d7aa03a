/*
 * Draws one textured quad at a fixed spot, moved along x by the last shift set. Position is
 * rebuilt into the caller's model matrix on every draw.
 */
package com.garmelio.kolesov.plasticinespringflowers;

import android.opengl.Matrix;

import javax.microedition.khronos.opengles.GL10;

public class StaticSprite {
	private Quad mesh;
	
	private float originX=0;
	private float originY=0;
	private float originZ=0;
	/**
	 * Subtracted from x at draw time. ParallaxScene.scroll sets it for every sprite.
	 */
	private float xShift;
	
	/**
	 * These stay 0 because no method assigns them, so only origin and xShift decide the position.
	 */
	private float baseX=0;
	private float baseY=0;
	private float baseZ=0;
	
	public StaticSprite(float dSpeed, float x, float y, float width, float height, int type){
		mesh=new Quad(0,0,0, width*1f, height*1f, 1, 0f, 0f, 1f, 1, 1,1, 1);
		// Position comes only from x and y; z is the same fixed value for every instance.
		setOrigin(x,y,-0.0001000999f);
	}
	
	public void setXShift(float xShift) {
		this.xShift=xShift;
	}

	public void setOrigin(float originX, float originY, float originZ) {
		this.originX = originX;
		this.originY = originY;
		this.originZ = originZ;
	}
	
	public void loadTexture(int texture, String vertexShader, String fragmentShader){
		mesh.setTexture(texture);
		mesh.loadShader(vertexShader, fragmentShader);
	}


	public void draw(GL10 gl, float eyeX, float eyeY, float eyeZ, float lightX, float lightY, float lightZ, float[] projectionView, float[] projection, float[] modelView, float[] view, float[] model){
		// model is the caller's scratch array: it is reset to identity and overwritten, so its
		// previous contents are lost. Example: origin (1, 2.45) with xShift -0.5 translates to x
		// 1.5, y 2.45.
		Matrix.setIdentityM(model, 0);
		Matrix.translateM(model, 0, baseX+originX-xShift, baseY+originY, baseZ+originZ);
		mesh.draw(gl, eyeX, eyeY, eyeZ, lightX, lightY, lightZ, projectionView, projection, modelView, view, model);
	}
}
