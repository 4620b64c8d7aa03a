/*
 * Holds five Creature objects that share one shader pair and runs three of them as a relay. The
 * constructor builds the shader sources and primes the creatures. loadTextures then hands each
 * creature two texture ids plus those sources, update calls start on all five, and draw renders
 * the one creature picked by part. Each draw call also advances a three-step state machine that
 * resets the butterfly, the alternate butterfly and the dragonfly in turn, each once the one
 * before reports done.
 */
package com.garmelio.kolesov.plasticinespringflowers;

import android.content.res.Resources;

import javax.microedition.khronos.opengles.GL10;

public class InsectScene {
	/**
	 * Static, so every construction of a scene overwrites the sources that all instances later
	 * pass to their creatures.
	 */
	private static String vertexShader;
	private static String fragmentShader;
	private Creature bee;
	private Creature butterfly;
	private Creature butterflyAlt;
	private Creature moth;
	private Creature dragonfly;
	
	/**
	 * Relay position: 0 waits for butterfly, 1 waits for butterflyAlt, 2 waits for dragonfly, and
	 * after 2 it wraps back to 0.
	 */
	private int state=0;
	
	public InsectScene(Resources resources, boolean lowDetail){
		vertexShader="uniform mat4 u_modelViewProjectionMatrix;" +
		  		"attribute vec3 a_vertex;" +
		  		"attribute vec3 a_normal;" +
		  		"attribute vec4 a_color;" +
		  		"attribute vec2 a_texcoord;" +
		  		"varying vec3 v_vertex;" +
		  		"varying vec3 v_normal;" +
		  		"varying vec4 v_color;" +
		  		"varying vec2 v_texcoord;" +
		  		
		  		"void main() {" +
		  			"v_vertex=a_vertex;" +
		  			"vec3 n_normal=normalize(a_normal);" +
		  			"v_normal=n_normal;" +
		  			"v_color=a_color;" +
		  			"v_texcoord=a_texcoord;" +
		  			"gl_Position = u_modelViewProjectionMatrix * vec4(a_vertex,1.0);" +
		  		"}";
		// The output colour is the texture sample at the interpolated texture coordinate.
		fragmentShader="precision mediump float;" +
				"uniform sampler2D u_texture; \n" +
				"uniform vec3 u_camera;" +
				"uniform vec3 u_lightPosition;" +
				"varying vec3 v_vertex;" +
				"varying vec3 v_normal;" +
				"varying vec4 v_color;" +
				"varying vec2 v_texcoord;" +
				
				"void main() {" +
					"vec3 n_normal=normalize(v_normal);" +
					"vec3 lightvector = normalize(u_lightPosition - v_vertex);" +
					"vec3 lookvector = normalize(u_camera - v_vertex);" +
					"gl_FragColor =  texture2D(u_texture, v_texcoord);" +
				"}";
		
		bee=new Creature(0.005f, 0, 1.5f, 1, 1, 1);
		butterfly=new Creature(0.005f, 0.5f, 1, 2, 1, 2);
		butterflyAlt=new Creature(0.005f, -1, .9f, 1, 2, 2);
		moth=new Creature(0.005f, -.24f, .5f, .5f, .5f, 4);
		dragonfly=new Creature(0.005f, .5f, 0, 1, 1, 3);
		
		// Only butterfly is reset here, which matches state 0: that state waits for butterfly to
		// finish before resetting the next creature.
		butterfly.reset();
		
		butterflyAlt.start();
		dragonfly.start();
	}
	
	public void update(){
		bee.start();
		butterfly.start();
		butterflyAlt.start();
		moth.start();
		dragonfly.start();
	}
	
	public void draw(GL10 gl, float eyeX, float eyeY, float eyeZ, float lightX, float lightY, float lightZ, float[] projectionView, float[] projection, float[] modelView, float[] view, float[] model, int part){
		// Each part number selects at most one creature. Part 4 and any other value draw nothing
		// but still run the state checks below.
		if(part==0)bee.draw(gl, eyeX, eyeY, eyeZ, lightX, lightY, lightZ, projectionView, projection, modelView, view, model);
		// Relay creatures are skipped once done, so each stays hidden until its turn comes round
		// again.
		if(part==1 && (!butterfly.isDone()))butterfly.draw(gl, eyeX, eyeY, eyeZ, lightX, lightY, lightZ, projectionView, projection, modelView, view, model);
		if(part==2 && (!butterflyAlt.isDone()))butterflyAlt.draw(gl, eyeX, eyeY, eyeZ, lightX, lightY, lightZ, projectionView, projection, modelView, view, model);
		if(part==3)moth.draw(gl, eyeX, eyeY, eyeZ, lightX, lightY, lightZ, projectionView, projection, modelView, view, model);
		if(part==5 && (!dragonfly.isDone()))dragonfly.draw(gl, eyeX, eyeY, eyeZ, lightX, lightY, lightZ, projectionView, projection, modelView, view, model);
		// These checks run on every draw call whatever part is. The relay therefore advances on
		// the first call after a creature finishes: for example, butterfly done in state 0 moves
		// to state 1 and resets butterflyAlt.
		if(state==0 && butterfly.isDone()){
			state=1;
			butterflyAlt.reset();
		}
		if(state==1 && butterflyAlt.isDone()){
			state=2;
			dragonfly.reset();
		}
		if(state==2 && dragonfly.isDone()){
			state=0;
			butterfly.reset();
		}
	}
	
	public void loadTextures(GL10 gl, Resources resources){
		// Each creature gets its own pair of textures. The Texture objects are kept only long
		// enough to read their ids.
		Texture texture1=new Texture(gl, resources, R.drawable.bee_1, true);
		Texture texture2=new Texture(gl, resources, R.drawable.bee_2, true);
		bee.setTextures(texture1.getId(), texture2.getId(), vertexShader, fragmentShader);
		
		texture1=new Texture(gl, resources, R.drawable.buterfly_1, true);
		texture2=new Texture(gl, resources, R.drawable.buterfly_2, true);
		butterfly.setTextures(texture1.getId(), texture2.getId(), vertexShader, fragmentShader);
		
		texture1=new Texture(gl, resources, R.drawable.butterfly_2a, true);
		texture2=new Texture(gl, resources, R.drawable.butterfly_2b, true);
		butterflyAlt.setTextures(texture1.getId(), texture2.getId(), vertexShader, fragmentShader);
		
		texture1=new Texture(gl, resources, R.drawable.motil_1, true);
		texture2=new Texture(gl, resources, R.drawable.motil_2, true);
		moth.setTextures(texture1.getId(), texture2.getId(), vertexShader, fragmentShader);
		
		texture1=new Texture(gl, resources, R.drawable.strekoza_1, true);
		texture2=new Texture(gl, resources, R.drawable.strekoza_2, true);
		dragonfly.setTextures(texture1.getId(), texture2.getId(), vertexShader, fragmentShader);
	}
	
}
