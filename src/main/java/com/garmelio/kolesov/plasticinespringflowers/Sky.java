/*
 * Draws the backdrop, one quad behind the other layers, and holds the shader sources that the
 * flower layer also uses. Each frame it is drawn with an identity model matrix. setVariant only
 * flags the shader, because it has no GL handle, and draw reloads it. loadTextures needs a current
 * GL context and loads the shader for the current variant.
 */
package com.garmelio.kolesov.plasticinespringflowers;

import android.content.res.Resources;
import android.opengl.Matrix;

import javax.microedition.khronos.opengles.GL10;

/**
 * The backdrop: one quad behind every other layer. Variant 1 (night) draws it through a tinted
 * fragment shader.
 */
public class Sky {
	/** The neighbours' shaders, shared by the layers written with this one. */
	static final String vertexShader="uniform mat4 u_modelViewProjectionMatrix;" +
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
	/**
	 * Outputs the sampled texel as it is; the multiplication in the tinted variant is the only
	 * difference between the two fragment shaders.
	 */
	static final String fragmentShader="precision mediump float;" +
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
	/** Scales the texture's RGB by one constant in every channel, for the night variant. */
	static final String tintedFragmentShader="precision mediump float;" +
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
	/**
	 * Built with z -0.0002, so it lies behind the flowers at z 0 and the insects just in front of
	 * them.
	 */
	private Quad backdrop;
	private int variant;
	private boolean shaderDirty;

	public Sky(Resources resources, boolean landscape){
		// Half sizes 6.5 by 3.5 cover the view at z 0 even at the farthest camera shift.
		backdrop=new Quad(0, 0, -0.0002f, 6.5f, 3.5f, 1, 0f, 0f, 1f, 1, 1, 1, 1);
	}

	private String activeFragmentShader(){
		return (variant==1) ? tintedFragmentShader : fragmentShader;
	}

	/**
	 * Only index 0 is handled: value 0 is day, 1 is night. Without a GL handle here, the shader is
	 * swapped on the next draw.
	 */
	public void setVariant(int index, int value){
		// Setting the current value again does nothing, so no reload is triggered.
		if(index==0 && (value==0 || value==1) && value!=variant){
			variant=value;
			shaderDirty=true;
		}
	}

	public void draw(GL10 gl, float eyeX, float eyeY, float eyeZ, float lightX, float lightY, float lightZ, float[] projectionView, float[] projection, float[] modelView, float[] view, float[] model, Resources resources, int layer){
		// Reloaded here because drawing runs with the GL context current.
		if(shaderDirty){
			shaderDirty=false;
			backdrop.loadShader(vertexShader, activeFragmentShader());
		}
		// The identity leaves the backdrop where its constructor put it; it never moves.
		Matrix.setIdentityM(model, 0);
		backdrop.draw(gl, eyeX, eyeY, eyeZ, lightX, lightY, lightZ, projectionView, projection, modelView, view, model);
	}

	/**
	 * Nothing to do: the layer is laid out the same in either orientation.
	 */
	public void setOrientation(GL10 gl, boolean landscape, Resources resources){
	}

	/**
	 * Needs a current GL context; every call creates a new texture object.
	 */
	public void loadTextures(GL10 gl, Resources resources){
		Texture texture=new Texture(gl, resources, R.drawable.sky, true);
		backdrop.setTexture(texture.getId());
		// Loads the current variant's shader; a flag still set from an earlier setVariant reloads
		// it once more at the next draw.
		backdrop.loadShader(vertexShader, activeFragmentShader());
	}
}
