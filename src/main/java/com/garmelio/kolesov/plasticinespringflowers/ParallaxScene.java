/*
 * Builds a two-layer backdrop from four WobblingSprite oblongs and fifteen StaticSprite objects: a
 * moon and fourteen stars in three texture groups. scroll pushes one horizontal shift into all
 * nineteen sprites, and reset starts the oblongs' motion. draw renders layer 0 (the oblongs) or
 * layer 1 (stars and moon, shown only in variant 1). selectVariant switches the oblongs between a
 * plain and a grey-tinted fragment shader; it only marks the shaders dirty, and the next draw call
 * does the reload. loadTextures gives every sprite its texture id and shader program.
 */
package com.garmelio.kolesov.plasticinespringflowers;

import android.content.res.Resources;

import javax.microedition.khronos.opengles.GL10;

public class ParallaxScene {
	/**
	 * Static, so these are shared by all instances and rewritten by each constructor.
	 */
	private static String vertexShader;
	private static String fragmentShader;
	private static String tintedFragmentShader;
	/**
	 * Holds whichever of fragmentShader or tintedFragmentShader the oblongs use. Stars and moon
	 * always get fragmentShader.
	 */
	private static String activeFragmentShader;
	private WobblingSprite smallestOblong;
	private WobblingSprite midOblong1;
	private WobblingSprite midOblong2;
	private WobblingSprite biggestOblong;
	private StaticSprite moon;
	private StaticSprite star1a;
	private StaticSprite star1b;
	private StaticSprite star1c;
	private StaticSprite star1d;
	private StaticSprite star1e;
	private StaticSprite star2a;
	private StaticSprite star2b;
	private StaticSprite star2c;
	private StaticSprite star2d;
	private StaticSprite star2e;
	private StaticSprite star3a;
	private StaticSprite star3b;
	private StaticSprite star3c;
	private StaticSprite star3d;
	
	/**
	 * Holds the negated scroll amount. Sprites subtract it from x, so a positive dShift moves
	 * everything right.
	 */
	private float scrollX;
	
	/**
	 * 0 means plain oblongs and no stars; 1 means tinted oblongs, with stars and moon drawn in
	 * layer 1.
	 */
	private int variant;
	private boolean lowDetail;
	/**
	 * Set by selectVariant and cleared by reloadShaders. It defers the shader reload into draw,
	 * the call that receives gl.
	 */
	private boolean shaderDirty;
	
	public ParallaxScene(Resources resources, boolean lowDetail){
		this.lowDetail=lowDetail;
		variant=0;
		shaderDirty=false;
		// Math.random() lies in [0,1), so each oblong's starting x lands in (-6.5, -5.5].
		smallestOblong=new WobblingSprite(0.004f, -5.5f-1f*((float)Math.random()), 3.15f, 0.5f, 0.5f, 0);
		midOblong1=new WobblingSprite(0.003f, -5.5f-1f*((float)Math.random()), 3.05f, 1f, 0.5f, 0);
		midOblong2=new WobblingSprite(0.003f, -5.5f-1f*((float)Math.random()), 2.9f, 1f, 1f, 0);
		biggestOblong=new WobblingSprite(0.002f, -5.5f-1f*((float)Math.random()), 2.5f, 1f, 1f, 0);
		
		// Stars and moon sit at fixed positions. The digit in each star name matches the texture
		// group it gets in loadTextures (star_1, star_2, star_3).
		star2b=new StaticSprite(0.004f, -4.7f, 2f, .2f, .2f, 0);
		star3b=new StaticSprite(0.004f, -3.9f, 2.65f, .25f, .25f, 0);
		star1c=new StaticSprite(0.004f, -3f, 2.6f, .175f, .175f, 0);
		star3c=new StaticSprite(0.004f, -2.8f, .5f, .175f, .175f, 0);
		moon=new StaticSprite(0.004f, 1f, 2.45f, .55f, .55f, 0);
		star1a=new StaticSprite(0.004f, 0f, 2.55f, .175f, .175f, 0);
		star2a=new StaticSprite(0.004f, 0.7f, 1.25f, .25f, .25f, 0);
		star3d=new StaticSprite(0.004f, 1f, 0.25f, .25f, .25f, 0);
		star2d=new StaticSprite(0.004f, -1.2f, 2.55f, .175f, .175f, 0);
		star2e=new StaticSprite(0.004f, -1.4f, 0f, .175f, .175f, 0);
		
		star3a=new StaticSprite(0.004f, 2.7f, 2f, .25f, .25f, 0);
		star1b=new StaticSprite(0.004f, 3.1f, 2.8f, .175f, .175f, 0);
		star1d=new StaticSprite(0.004f, 4.3f, 2.4f, .25f, .25f, 0);
		star1e=new StaticSprite(0.004f, 4.5f, 0.8f, .175f, .175f, 0);
		star2c=new StaticSprite(0.004f, 4.9f, 1.5f, .175f, .175f, 0);
		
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
					"gl_FragColor =   texture2D(u_texture, v_texcoord);" +
				"}";
		// Same as fragmentShader, except the texture sample is multiplied by a constant vector.
		// This scales RGB to about 0.59 of its value and leaves alpha unchanged.
		tintedFragmentShader="precision mediump float;" +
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
					"vec4 one=vec4(0.58823529411765, 0.58823529411765, 0.58823529411765, 1.0);" +
					"gl_FragColor =  one * texture2D(u_texture, v_texcoord);" +
				"}";
		// This default matches variant 0.
		activeFragmentShader=fragmentShader;
	}
	
	private void reloadShaders(){
		// The flag is cleared first, so one reload covers any number of selectVariant calls made
		// since the last draw.
		shaderDirty=false;
		// Only the four oblongs get the new shader; the stars and moon keep what loadTextures gave
		// them.
		smallestOblong.loadShaders(vertexShader, activeFragmentShader);
		midOblong1.loadShaders(vertexShader, activeFragmentShader);
		midOblong2.loadShaders(vertexShader, activeFragmentShader);
		biggestOblong.loadShaders(vertexShader, activeFragmentShader);
	}
	
	public void reset(){
		// start runs one update step on each oblong, and their drift advances only when these
		// calls are made.
		smallestOblong.start();
		midOblong2.start();
		midOblong1.start();
		biggestOblong.start();
	}
	public void scroll(float dShift){
		// The shift is absolute, not cumulative: each call replaces the last one. Example: dShift
		// 0.5 gives scrollX -0.5, so each sprite's x becomes origin - (-0.5) = origin + 0.5.
		scrollX=-dShift;
		smallestOblong.setXShift(scrollX);
		biggestOblong.setXShift(scrollX);
		midOblong1.setXShift(scrollX);
		midOblong2.setXShift(scrollX);
		
		moon.setXShift(scrollX);
		star3d.setXShift(scrollX);
		star3c.setXShift(scrollX);
		star3b.setXShift(scrollX);
		star3a.setXShift(scrollX);
		
		star2e.setXShift(scrollX);
		star2d.setXShift(scrollX);
		star2c.setXShift(scrollX);
		star2b.setXShift(scrollX);
		star2a.setXShift(scrollX);
		
		star1e.setXShift(scrollX);
		star1d.setXShift(scrollX);
		star1c.setXShift(scrollX);
		star1b.setXShift(scrollX);
		star1a.setXShift(scrollX);

	}
	/**
	 * Only index 0 is handled. Any value other than the current variant marks the shaders dirty,
	 * but only 0 or 1 change the variant and shader. For example, value 2 in variant 0 triggers a
	 * reload of the unchanged plain shader.
	 */
	public void selectVariant(int index, int value){
		if(index==0){
			if(value!=variant)shaderDirty=true;
			
			if(value==0){
				variant=0;
				activeFragmentShader=fragmentShader;
			}
			if(value==1){
				variant=1;
				activeFragmentShader=tintedFragmentShader;
			}
		}
	}
	public void draw(GL10 gl, float eyeX, float eyeY, float eyeZ, float lightX, float lightY, float lightZ, float[] projectionView, float[] projection, float[] modelView, float[] view, float[] model, int layer){
		// The reload runs before any layer check, so even a call with a layer that draws nothing
		// applies a pending shader change.
		if(shaderDirty)reloadShaders();
		if(layer==1){
			// In variant 0, layer 1 draws nothing.
			if(variant==1){
				star1a.draw(gl, eyeX, eyeY, eyeZ, lightX, lightY, lightZ, projectionView, projection, modelView, view, model);
				star1b.draw(gl, eyeX, eyeY, eyeZ, lightX, lightY, lightZ, projectionView, projection, modelView, view, model);
				star1c.draw(gl, eyeX, eyeY, eyeZ, lightX, lightY, lightZ, projectionView, projection, modelView, view, model);
				star1d.draw(gl, eyeX, eyeY, eyeZ, lightX, lightY, lightZ, projectionView, projection, modelView, view, model);
				star1e.draw(gl, eyeX, eyeY, eyeZ, lightX, lightY, lightZ, projectionView, projection, modelView, view, model);
				
				star2a.draw(gl, eyeX, eyeY, eyeZ, lightX, lightY, lightZ, projectionView, projection, modelView, view, model);
				star2b.draw(gl, eyeX, eyeY, eyeZ, lightX, lightY, lightZ, projectionView, projection, modelView, view, model);
				star2c.draw(gl, eyeX, eyeY, eyeZ, lightX, lightY, lightZ, projectionView, projection, modelView, view, model);
				// In low detail star2d and star2e are left out, so 12 of the 14 stars appear.
				if(!lowDetail){
					star2d.draw(gl, eyeX, eyeY, eyeZ, lightX, lightY, lightZ, projectionView, projection, modelView, view, model);
					star2e.draw(gl, eyeX, eyeY, eyeZ, lightX, lightY, lightZ, projectionView, projection, modelView, view, model);
				}

				star3a.draw(gl, eyeX, eyeY, eyeZ, lightX, lightY, lightZ, projectionView, projection, modelView, view, model);
				star3b.draw(gl, eyeX, eyeY, eyeZ, lightX, lightY, lightZ, projectionView, projection, modelView, view, model);
				star3c.draw(gl, eyeX, eyeY, eyeZ, lightX, lightY, lightZ, projectionView, projection, modelView, view, model);
				star3d.draw(gl, eyeX, eyeY, eyeZ, lightX, lightY, lightZ, projectionView, projection, modelView, view, model);
				
				moon.draw(gl, eyeX, eyeY, eyeZ, lightX, lightY, lightZ, projectionView, projection, modelView, view, model);
			}
		}
		// The oblongs are drawn in every variant; only their shader differs.
		if(layer==0){
			smallestOblong.draw(gl, eyeX, eyeY, eyeZ, lightX, lightY, lightZ, projectionView, projection, modelView, view, model);
			biggestOblong.draw(gl, eyeX, eyeY, eyeZ, lightX, lightY, lightZ, projectionView, projection, modelView, view, model);
			midOblong1.draw(gl, eyeX, eyeY, eyeZ, lightX, lightY, lightZ, projectionView, projection, modelView, view, model);
			midOblong2.draw(gl, eyeX, eyeY, eyeZ, lightX, lightY, lightZ, projectionView, projection, modelView, view, model);
		}
	}
	public void loadTextures(GL10 gl, Resources resources){
		// Re-derives the oblong shader from variant, so a later texture reload picks up the
		// current choice.
		if(variant==0)activeFragmentShader=fragmentShader;
		if(variant==1)activeFragmentShader=tintedFragmentShader;
		// Each oblong has its own texture, while each star group shares one texture id across all
		// its members.
		Texture texture1=new Texture(gl, resources, R.drawable.oblsmallest, true);
		smallestOblong.loadTexture(texture1.getId(), vertexShader, activeFragmentShader);
		texture1=new Texture(gl, resources, R.drawable.oblmid1, true);
		midOblong1.loadTexture(texture1.getId(), vertexShader, activeFragmentShader);
		texture1=new Texture(gl, resources, R.drawable.oblmid2, true);
		midOblong2.loadTexture(texture1.getId(), vertexShader, activeFragmentShader);
		texture1=new Texture(gl, resources, R.drawable.oblbiggest, true);
		biggestOblong.loadTexture(texture1.getId(), vertexShader, activeFragmentShader);
		texture1=new Texture(gl, resources, R.drawable.moon, true);
		// The moon and every star use plain fragmentShader regardless of variant.
		moon.loadTexture(texture1.getId(), vertexShader, fragmentShader);
		
		texture1=new Texture(gl, resources, R.drawable.star_1, true);
		star1a.loadTexture(texture1.getId(), vertexShader, fragmentShader);
		star1b.loadTexture(texture1.getId(), vertexShader, fragmentShader);
		star1c.loadTexture(texture1.getId(), vertexShader, fragmentShader);
		star1d.loadTexture(texture1.getId(), vertexShader, fragmentShader);
		star1e.loadTexture(texture1.getId(), vertexShader, fragmentShader);
		
		texture1=new Texture(gl, resources, R.drawable.star_2, true);
		star2a.loadTexture(texture1.getId(), vertexShader, fragmentShader);
		star2b.loadTexture(texture1.getId(), vertexShader, fragmentShader);
		star2c.loadTexture(texture1.getId(), vertexShader, fragmentShader);
		star2d.loadTexture(texture1.getId(), vertexShader, fragmentShader);
		star2e.loadTexture(texture1.getId(), vertexShader, fragmentShader);
		
		texture1=new Texture(gl, resources, R.drawable.star_3, true);
		star3a.loadTexture(texture1.getId(), vertexShader, fragmentShader);
		star3b.loadTexture(texture1.getId(), vertexShader, fragmentShader);
		star3c.loadTexture(texture1.getId(), vertexShader, fragmentShader);
		star3d.loadTexture(texture1.getId(), vertexShader, fragmentShader);
	}

	public void setLowDetail(GL10 gl, boolean lowDetail, Resources res) {
		// Only the flag is stored. It takes effect on the next layer-1 draw, which checks it
		// before drawing star2d and star2e.
		this.lowDetail=lowDetail;
	}
}
