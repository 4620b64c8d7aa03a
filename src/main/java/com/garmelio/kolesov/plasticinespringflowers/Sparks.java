/*
 * Keeps eight wind-blown petals in two arrays of four, a far set and a near set, each placed at a
 * random height when built. update steps all eight together, and draw picks one set by layer.
 * loadTextures, run with a GL context, gives every petal its set's texture and the Sky shaders.
 */
package com.garmelio.kolesov.plasticinespringflowers;

import android.content.res.Resources;

import javax.microedition.khronos.opengles.GL10;

/**
 * The fluff: Petals on the wind, a small far set drawn behind the flowers (layer 0) and a larger
 * near set in front of them (layer 1).
 */
public class Sparks {
	private Petal[] back=new Petal[4];
	private Petal[] front=new Petal[4];

	public Sparks(Resources resources, boolean landscape){
		// Kinds 2, 3 and 21 start left of the view and drift right across it, starting over at
		// their offset once past it; kind 1 falls from above the view.
		for(int i=0;i<4;i++){
			// One random height in [0, 3) per index is shared by the pair: the back petal sits at
			// y-1 and an even front petal at y-.5, half a unit above it.
			float y=3f*(float)Math.random();
			// Back kinds alternate by index: 2 at 0 and 2, 3 at 1 and 3.
			back[i]=new Petal(0.005f, -7f, y-1f, .05f, .05f, (i%2==0) ? 2 : 3);
			if(i%2==0)front[i]=new Petal(0.005f, -7f, y-.5f, .1f, .1f, 21);
			else front[i]=new Petal(0.005f, 4f*(float)Math.random()-2f, 4f, .08f, .08f, 1);
		}
	}

	public void update(){
		for(int i=0;i<4;i++){
			back[i].update();
			front[i].update();
		}
	}

	/**
	 * Layer 0 draws the far set and layer 1 the near set.
	 */
	public void draw(GL10 gl, float eyeX, float eyeY, float eyeZ, float lightX, float lightY, float lightZ, float[] projectionView, float[] projection, float[] modelView, float[] view, float[] model, int layer){
		// Any layer other than 1 gets the far set.
		for(Petal petal : (layer==1) ? front : back)
			petal.draw(gl, eyeX, eyeY, eyeZ, lightX, lightY, lightZ, projectionView, projection, modelView, view, model);
	}

	/**
	 * Needs a current GL context; every call creates new texture objects, one for each set.
	 */
	public void loadTextures(GL10 gl, Resources resources){
		Texture far=new Texture(gl, resources, R.drawable.fluff_1, true);
		Texture near=new Texture(gl, resources, R.drawable.fluff_2, true);
		for(int i=0;i<4;i++){
			back[i].loadTexture(far.getId(), Sky.vertexShader, Sky.fragmentShader);
			front[i].loadTexture(near.getId(), Sky.vertexShader, Sky.fragmentShader);
		}
	}
}
