/*
 * Holds eighteen flower sprites that share one texture and one shader pair, and moves some of them
 * toward a tapped point. The constructor builds the sprites with random sizes. loadResources must
 * then run before any drawing, since it attaches the texture and shaders to each sprite. On each
 * frame, updateFlowers steps every sprite's motion and drawFlowers draws one of two groups, chosen
 * by textureIndex. onTouch turns a short press into a target in scene units and sends jittered
 * copies of it to flowers 1 to 13 only.
 */
package com.garmelio.kolesov.plasticinespringflowers;

import android.content.res.Resources;
import android.os.SystemClock;
import android.view.MotionEvent;

import javax.microedition.khronos.opengles.GL10;

public class FlowerField 
{
	/**
	 * Chooses the touch scale in onTouch; set by the constructor and by setTablet.
	 */
	private boolean tablet;
	/**
	 * Static, so every FlowerField shares the same strings; loadResources rewrites them on each
	 * call before handing them to the sprites.
	 */
	private static String vertexShader = null, fragmentShader = null;
	/**
	 * Flowers 1 to 13 form the group that follows taps and is drawn when textureIndex is 1;
	 * flowers 14 to 18 never receive a target and are drawn when textureIndex is 0.
	 */
	private FlowerSprite flower1;
	private FlowerSprite flower2;
	private FlowerSprite flower3;
	private FlowerSprite flower4;
	private FlowerSprite flower5;
	private FlowerSprite flower6;
	private FlowerSprite flower7;
	private FlowerSprite flower8;
	private FlowerSprite flower9;
	private FlowerSprite flower10;
	private FlowerSprite flower11;
	private FlowerSprite flower12;
	private FlowerSprite flower13;
	private FlowerSprite flower14;
	private FlowerSprite flower15;
	private FlowerSprite flower16;
	private FlowerSprite flower17;
	private FlowerSprite flower18;
	/**
	 * Holds the elapsedRealtime value of the last press (type 0) and stays 0 until the first
	 * press.
	 */
	private long lastTouchTime;
	
	/**
	 * Returns +1 or -1: .5 minus a value in [0, 1) is divided by its own magnitude, so only its
	 * sign survives.
	 */
	float randomSign() {float sign = .5f - (float)Math.random(); return sign/Math.abs(sign);}
	
	public FlowerField(Resources res, boolean tablet)
	{
		this.tablet = tablet;
		
		// Each side is 0.015 plus 0.03 times a random value in [0, 1), so sizes fall in [0.015,
		// 0.045); a draw of 0.5 gives 0.015 + 0.015 = 0.03. The same value is used for width and
		// height, so every flower is square.
		float sizeF = 1.5f * .02f * (float)Math.random();
		// Every flower uses an offset of .005, zero wind offset and stress, and pattern 2, the
		// single-keyframe motion set up in FlowerSprite.
		flower1 = new FlowerSprite(.005f, -0f, 0f, sizeF + .015f, sizeF + .015f, 2);
		sizeF = 1.5f * .02f * (float)Math.random();
		flower2 = new FlowerSprite(.005f, 0f, 0f,  sizeF + .015f, sizeF + .015f, 2);
		sizeF = 1.5f * .02f * (float)Math.random();
		flower3 = new FlowerSprite(.005f, 0f,  0f,  sizeF + .015f, sizeF + .015f, 2);
		sizeF = 1.5f * .02f * (float)Math.random();
		flower4 = new FlowerSprite(.005f, 0f,  0f,  sizeF + .015f, sizeF + .015f, 2);
		sizeF = 1.5f * .02f * (float)Math.random();
		flower5 = new FlowerSprite(.005f, 0f,  0f,  sizeF + .015f, sizeF + .015f, 2);
		sizeF = 1.5f * .02f * (float)Math.random();
		flower6 = new FlowerSprite(.005f, 0f, 0f,  sizeF + .015f, sizeF + .015f, 2);
		sizeF = 1.5f * .02f * (float)Math.random();
		flower7 = new FlowerSprite(.005f, 0f,  0f,  sizeF + .015f, sizeF + .015f, 2);
		sizeF = 1.5f * .02f * (float)Math.random();
		flower8 = new FlowerSprite(.005f, 0f,  0f,  sizeF + .015f, sizeF + .015f, 2);
		sizeF = 1.5f * .02f * (float)Math.random();
		flower9 = new FlowerSprite(.005f, 0f, 0f,  sizeF + .015f, sizeF + .015f, 2);
		
		sizeF = 1.5f * .02f * (float)Math.random();
		flower10 = new FlowerSprite(.005f, 0f, 0f,  sizeF + .015f, sizeF + .015f, 2);
		sizeF = 1.5f * .02f * (float)Math.random();
		flower11 = new FlowerSprite(.005f, 0f,  0f,  sizeF + .015f, sizeF + .015f, 2);
		sizeF = 1.5f * .02f * (float)Math.random();
		flower12 = new FlowerSprite(.005f, 0f,  0f,  sizeF + .015f, sizeF + .015f, 2);
		sizeF = 1.5f * .02f * (float)Math.random();
		flower13 = new FlowerSprite(.005f, 0f,  0f,  sizeF + .015f, sizeF + .015f, 2);
		sizeF = 1.5f * .02f * (float)Math.random();
		flower14 = new FlowerSprite(.005f, 0f, 0f,  sizeF + .015f, sizeF + .015f, 2);
		sizeF = 1.5f * .02f * (float)Math.random();
		flower15 = new FlowerSprite(.005f, 0f,  0f,  sizeF + .015f, sizeF + .015f, 2);
		sizeF = 1.5f * .02f * (float)Math.random();
		flower16 = new FlowerSprite(.005f, 0f,  0f,  sizeF + .015f, sizeF + .015f, 2);
		sizeF = 1.5f * .02f * (float)Math.random();
		flower17 = new FlowerSprite(.005f, 0f, 0f,  sizeF + .015f, sizeF + .015f, 2);
		sizeF = 1.5f * .02f * (float)Math.random();
		flower18 = new FlowerSprite(.005f, 0f,  0f,  sizeF + .015f, sizeF + .015f, 2);
		
	}

	/**
	 * Only types 0 and 1 are acted on. Type 0 records the press time, and type 1 counts as a tap
	 * only if it arrives within 500 ms of that press, so long holds do nothing.
	 */
	public void onTouch(int type, MotionEvent event, 
			float touchX, float touchY, 
			int screenWidth, int screenHeight, 
			float windShift, float fps){
		if (type == 0) lastTouchTime = SystemClock.elapsedRealtime();  
		if(SystemClock.elapsedRealtime()-lastTouchTime <= 500 && type == 1){
			float xCoordinate = 0.f; 
			float yCoordinate = 0.f;
			float baseCoordinate = 0.f;
			baseCoordinate = windShift;
			
			// The integer division happens before the conversion to float, so an odd size drops
			// its half pixel: a width of 1081 gives 540.
			float screenWidthHalf = screenWidth/2;  
			float screenHeightHalf = screenHeight/2; 
			
			float xOffsetMax = 3.f;
			float yOffsetMax = 3.f;
			// Phones map a full half-screen to 2.4 units across and 2.8 up; tablets map it to 5
			// and 3.
			if (!tablet) {
				xOffsetMax = 2.4f;
				yOffsetMax = 2.8f;
				}
			
			else {
				xOffsetMax = 5.f;
				yOffsetMax = 3f;
			}
			
			// Both x branches compute touchX minus the half width. The y branches give the half
			// height minus touchY, so y grows upward from the screen centre.
			if (touchX > screenWidthHalf) xCoordinate = touchX - screenWidthHalf; else xCoordinate = -(screenWidthHalf - touchX);
			if (touchY > screenHeightHalf) yCoordinate = -(touchY - screenHeightHalf); else yCoordinate = (screenHeightHalf - touchY);
			
			// Normalise to [-1, 1], then scale: on a 1080 by 1920 phone, a tap at (810, 480) gives
			// x = 270 / 540 * 2.4 = 1.2 and y = 480 / 960 * 2.8 = 1.4.
			xCoordinate = (float) ((xCoordinate/screenWidthHalf) * xOffsetMax);
			yCoordinate = (float) ((yCoordinate/screenHeightHalf) * yOffsetMax);
			
			// The wind shift is added to both axes, not only x, so a shift of 0.5 moves the target
			// from (1.2, 1.4) to (1.7, 1.9).
			xCoordinate += baseCoordinate;
			yCoordinate += baseCoordinate;
			
			// Each flower's target is jittered independently on both axes by up to area in either
			// direction, which spreads the 13 flowers over a 1.2 by 1.2 square around the tap.
			float area = .6f;
			
			// Each call draws four fresh random values, so two flowers rarely get the same target.
			flower1.setTarget(xCoordinate + randomSign()*area*(float)Math.random(), yCoordinate + randomSign()*area*(float)Math.random());
			flower2.setTarget(xCoordinate + randomSign()*area*(float)Math.random(), yCoordinate + randomSign()*area*(float)Math.random());
			flower3.setTarget(xCoordinate + randomSign()*area*(float)Math.random(), yCoordinate + randomSign()*area*(float)Math.random());
			flower4.setTarget(xCoordinate + randomSign()*area*(float)Math.random(), yCoordinate + randomSign()*area*(float)Math.random());
			flower5.setTarget(xCoordinate + randomSign()*area*(float)Math.random(), yCoordinate + randomSign()*area*(float)Math.random());
			flower6.setTarget(xCoordinate + randomSign()*area*(float)Math.random(), yCoordinate + randomSign()*area*(float)Math.random());
			flower7.setTarget(xCoordinate + randomSign()*area*(float)Math.random(), yCoordinate + randomSign()*area*(float)Math.random());
			flower8.setTarget(xCoordinate + randomSign()*area*(float)Math.random(), yCoordinate + randomSign()*area*(float)Math.random());
			flower9.setTarget(xCoordinate + randomSign()*area*(float)Math.random(), yCoordinate + randomSign()*area*(float)Math.random());
			flower10.setTarget(xCoordinate + randomSign()*area*(float)Math.random(), yCoordinate + randomSign()*area*(float)Math.random());
			flower11.setTarget(xCoordinate + randomSign()*area*(float)Math.random(), yCoordinate + randomSign()*area*(float)Math.random());
			flower12.setTarget(xCoordinate + randomSign()*area*(float)Math.random(), yCoordinate + randomSign()*area*(float)Math.random());
			flower13.setTarget(xCoordinate + randomSign()*area*(float)Math.random(), yCoordinate + randomSign()*area*(float)Math.random());
		}
	}
	
	
	/**
	 * Draws flowers 1 to 13 when textureIndex is 1 and flowers 14 to 18 when it is 0; any other
	 * value draws nothing. Each sprite overwrites the shared model array with its own translation
	 * before drawing, so after the call the array holds the last sprite's matrix.
	 */
	public void drawFlowers(GL10 gl,
			float eyeX, float eyeY,
			float eyeZ,
			float lightX, float lightY, float lightZ,
			float[] projectionView, float[] projection, float[] modelView, float[] view,
			float[] model, int textureIndex)
	{
		if (textureIndex == 1) {
		flower1.draw(gl, eyeX, eyeY, eyeZ, lightX, lightY, lightZ, projectionView, projection, modelView, view, model);
		flower2.draw(gl, eyeX, eyeY, eyeZ, lightX, lightY, lightZ, projectionView, projection, modelView, view, model);
		flower3.draw(gl, eyeX, eyeY, eyeZ, lightX, lightY, lightZ, projectionView, projection, modelView, view, model);
		flower4.draw(gl, eyeX, eyeY, eyeZ, lightX, lightY, lightZ, projectionView, projection, modelView, view, model);
		flower5.draw(gl, eyeX, eyeY, eyeZ, lightX, lightY, lightZ, projectionView, projection, modelView, view, model);
		flower6.draw(gl, eyeX, eyeY, eyeZ, lightX, lightY, lightZ, projectionView, projection, modelView, view, model);
		flower7.draw(gl, eyeX, eyeY, eyeZ, lightX, lightY, lightZ, projectionView, projection, modelView, view, model);
		flower8.draw(gl, eyeX, eyeY, eyeZ, lightX, lightY, lightZ, projectionView, projection, modelView, view, model);
		flower9.draw(gl, eyeX, eyeY, eyeZ, lightX, lightY, lightZ, projectionView, projection, modelView, view, model);
		flower10.draw(gl, eyeX, eyeY, eyeZ, lightX, lightY, lightZ, projectionView, projection, modelView, view, model);
		flower11.draw(gl, eyeX, eyeY, eyeZ, lightX, lightY, lightZ, projectionView, projection, modelView, view, model);
		flower12.draw(gl, eyeX, eyeY, eyeZ, lightX, lightY, lightZ, projectionView, projection, modelView, view, model);
		flower13.draw(gl, eyeX, eyeY, eyeZ, lightX, lightY, lightZ, projectionView, projection, modelView, view, model);
		}
		if (textureIndex == 0) {
			flower14.draw(gl, eyeX, eyeY, eyeZ, lightX, lightY, lightZ, projectionView, projection, modelView, view, model);
			flower15.draw(gl, eyeX, eyeY, eyeZ, lightX, lightY, lightZ, projectionView, projection, modelView, view, model);
			flower16.draw(gl, eyeX, eyeY, eyeZ, lightX, lightY, lightZ, projectionView, projection, modelView, view, model);
			flower17.draw(gl, eyeX, eyeY, eyeZ, lightX, lightY, lightZ, projectionView, projection, modelView, view, model);
			flower18.draw(gl, eyeX, eyeY, eyeZ, lightX, lightY, lightZ, projectionView, projection, modelView, view, model);
		}
	}
	
	/**
	 * Must follow the constructor, since it dereferences every flower. It also receives the GL
	 * handle used to create the texture.
	 */
	public void loadResources(GL10 gl10, final Resources res)
	{
		// The vertex stage passes position, normal, colour and texture coordinates through, and
		// places the vertex with the single combined matrix u_modelViewProjectionMatrix.
		vertexShader = 
				"uniform mat4 u_modelViewProjectionMatrix;" +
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
		// The fragment colour is the texture sample alone, so vertex colour, light position and
		// camera do not change how the flowers look.
		fragmentShader =
				"precision mediump float;" +				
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
						"gl_FragColor = texture2D(u_texture, v_texcoord);" +
						"}";
		
		//load textures
        
        // texture shared by all flowers
		final Texture texSky = new Texture(gl10, res, R.drawable.nightlight, true);
		
		// All eighteen sprites receive the one texture created above, so changing the drawable
		// here changes every flower.
		flower1.setShaders(texSky.getId(), vertexShader, fragmentShader);
		flower2.setShaders(texSky.getId(), vertexShader, fragmentShader);
		flower3.setShaders(texSky.getId(), vertexShader, fragmentShader);
		flower4.setShaders(texSky.getId(), vertexShader, fragmentShader);
		flower5.setShaders(texSky.getId(), vertexShader, fragmentShader);
		flower6.setShaders(texSky.getId(), vertexShader, fragmentShader);
		flower7.setShaders(texSky.getId(), vertexShader, fragmentShader);
		flower8.setShaders(texSky.getId(), vertexShader, fragmentShader);
		flower9.setShaders(texSky.getId(), vertexShader, fragmentShader);
		
		flower10.setShaders(texSky.getId(), vertexShader, fragmentShader);
		flower11.setShaders(texSky.getId(), vertexShader, fragmentShader);
		flower12.setShaders(texSky.getId(), vertexShader, fragmentShader);
		flower13.setShaders(texSky.getId(), vertexShader, fragmentShader);
		
		flower14.setShaders(texSky.getId(), vertexShader, fragmentShader);
		flower15.setShaders(texSky.getId(), vertexShader, fragmentShader);
		flower16.setShaders(texSky.getId(), vertexShader, fragmentShader);
		flower17.setShaders(texSky.getId(), vertexShader, fragmentShader);
		flower18.setShaders(texSky.getId(), vertexShader, fragmentShader);
		
		
	}
	
	/**
	 * Only stores the flag, which takes effect on the next tap when onTouch picks the offset
	 * range.
	 */
	public void setTablet(GL10 gl10, boolean tablet, final Resources res)
	{
		this.tablet = tablet;
	}
	
	/**
	 * Steps each of the eighteen motions by one update, including flowers 14 to 18, which never
	 * receive a target from onTouch.
	 */
	public void updateFlowers(){
		flower1.update();
		flower2.update();
		flower3.update();
		flower4.update();
		flower5.update();
		flower6.update();
		flower7.update();
		flower8.update();
		flower9.update();
		
		flower10.update();
		flower11.update();
		flower12.update();
		flower13.update();
		
		flower14.update();
		flower15.update();
		flower16.update();
		flower17.update();
		flower18.update();
	}
}
