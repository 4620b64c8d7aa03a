/*
 * Draws a single textured quad that stays fixed in model space. The constructor sets the shader
 * sources and the quad. loadResources must follow to attach the texture and shaders, and draw then
 * renders with an identity model matrix.
 */
package com.garmelio.kolesov.plasticinespringflowers;

import android.content.res.Resources;
import android.opengl.Matrix;

import javax.microedition.khronos.opengles.GL10;

public class SkyRenderer
{
	/**
	 * Static, so creating another SkyRenderer replaces the quad used by every instance.
	 */
	private static Quad renderer;
	
	private float touchX, touchY;
	
	private static String vertexShader = null, fragmentShader = null;
	public SkyRenderer(Resources res, boolean tablet)
	{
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
		// Unlike the flower shader, the output is the vertex colour multiplied by the texture
		// sample.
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
				"gl_FragColor = v_color * texture2D(u_texture, v_texcoord);" +
				"}";
			
		// Placed at z = -0.0001001 with a width of 3 and a height of 1.5.
		renderer = new Quad(0f, 0f, -0.0001001f, 3, 1.5f, 1, 0, 0, 1);
	}
	
	/**
	 * Handle touch events
	 */
	public void setTouch(int type, float x, float y){
		touchX = x; 
		touchY = y;
	}
	
	public void draw(GL10 gl,
			float eyeX, float eyeY,
			float eyeZ,
			float lightX, float lightY, float lightZ,
			float[] projectionView, float[] projection, float[] modelView, float[] view,
			float[] model,
			Resources res)
	{
		// The overlay always uses an identity model matrix, so it never moves with the flowers.
		Matrix.setIdentityM(model, 0);
		renderer.draw(gl, eyeX, eyeY, eyeZ, lightX, lightY, lightZ, projectionView, projection, modelView, view, model);
	}

	public void loadResources(GL10 gl10, final Resources res)
	{
		// Dereferences the static quad, so a SkyRenderer must have been constructed first.
		final Texture texSky = new Texture(gl10, res, R.drawable.nezekonnoe, true);
		renderer.setTexture(texSky.getId());
		renderer.loadShader(vertexShader, fragmentShader);
	}
}
