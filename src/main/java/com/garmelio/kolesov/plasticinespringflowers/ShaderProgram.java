/*
 * Compiles and links a program in the constructor, which therefore needs a current GL ES 2.0
 * context, and looks up fixed attribute and uniform names once. Callers store buffers, texture,
 * matrix, eye and light through the setters in any order, and prepare binds them all just before
 * drawing. A failed compile or link is only logged; the object is still built.
 */
package com.garmelio.kolesov.plasticinespringflowers;

import android.opengl.GLES20;
import android.util.Log;

import java.nio.FloatBuffer;

/**
 * A linked vertex and fragment shader pair with the inputs Quad feeds it. The setters only keep
 * their values; prepare() makes the program current and hands them all to GL, just before the draw
 * call.
 */
public class ShaderProgram
{
	private final int program;
	private final int vertexLocation, normalLocation, colorLocation, texcoordLocation;
	private final int mvpLocation, cameraLocation, lightLocation, textureLocation;

	private FloatBuffer vertexBuffer, normalBuffer, colorBuffer, texcoordBuffer;
	private int texture;
	private final float[] mvpMatrix = new float[16];
	private float eyeX, eyeY, eyeZ;
	private float lightX, lightY, lightZ;

	public ShaderProgram(String vertexShaderCode, String fragmentShaderCode)
	{
		program = GLES20.glCreateProgram();
		GLES20.glAttachShader(program, compile(GLES20.GL_VERTEX_SHADER, vertexShaderCode));
		GLES20.glAttachShader(program, compile(GLES20.GL_FRAGMENT_SHADER, fragmentShaderCode));
		GLES20.glLinkProgram(program);
		int[] status = new int[1];
		GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
		// Only logged, so the caller sees no error.
		if (status[0] == 0) Log.e("ShaderProgram", "link: " + GLES20.glGetProgramInfoLog(program));
		// These names must match the shader source; Sky's shaders declare all of them.
		vertexLocation = GLES20.glGetAttribLocation(program, "a_vertex");
		normalLocation = GLES20.glGetAttribLocation(program, "a_normal");
		colorLocation = GLES20.glGetAttribLocation(program, "a_color");
		texcoordLocation = GLES20.glGetAttribLocation(program, "a_texcoord");
		mvpLocation = GLES20.glGetUniformLocation(program, "u_modelViewProjectionMatrix");
		cameraLocation = GLES20.glGetUniformLocation(program, "u_camera");
		lightLocation = GLES20.glGetUniformLocation(program, "u_lightPosition");
		textureLocation = GLES20.glGetUniformLocation(program, "u_texture");
	}

	private static int compile(int type, String code)
	{
		int shader = GLES20.glCreateShader(type);
		GLES20.glShaderSource(shader, code);
		GLES20.glCompileShader(shader);
		int[] status = new int[1];
		GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
		// The handle is returned even when compiling failed; the link then fails and is logged
		// too.
		if (status[0] == 0) Log.e("ShaderProgram", "compile: " + GLES20.glGetShaderInfoLog(shader));
		return shader;
	}

	/**
	 * The buffer is kept, not copied, so later changes to it show at the next prepare.
	 */
	public void setVertexBuffer(FloatBuffer buffer) { vertexBuffer = buffer; }
	public void setNormalBuffer(FloatBuffer buffer) { normalBuffer = buffer; }
	public void setColorBuffer(FloatBuffer buffer) { colorBuffer = buffer; }

	public void setTexture(int texture, FloatBuffer texcoords)
	{
		this.texture = texture;
		texcoordBuffer = texcoords;
	}

	/**
	 * Changes only the texture and keeps the current texcoord buffer.
	 */
	public void bindTexture(int texture)
	{
		this.texture = texture;
	}

	public void setMvpMatrix(float[] matrix)
	{
		// Copies 16 floats, so the caller can reuse its matrix array after the call.
		System.arraycopy(matrix, 0, mvpMatrix, 0, 16);
	}

	public void setEyePosition(float x, float y, float z)
	{
		eyeX = x;
		eyeY = y;
		eyeZ = z;
	}

	public void setLightPosition(float x, float y, float z)
	{
		lightX = x;
		lightY = y;
		lightZ = z;
	}

	/**
	 * Uses the program and sets its attributes, uniforms and texture unit 0.
	 */
	public void prepare()
	{
		GLES20.glUseProgram(program);
		attribute(vertexLocation, 3, vertexBuffer);
		attribute(normalLocation, 3, normalBuffer);
		attribute(colorLocation, 4, colorBuffer);
		attribute(texcoordLocation, 2, texcoordBuffer);
		// GL ignores a uniform call with location -1, so a uniform the shader dropped costs
		// nothing.
		GLES20.glUniformMatrix4fv(mvpLocation, 1, false, mvpMatrix, 0);
		GLES20.glUniform3f(cameraLocation, eyeX, eyeY, eyeZ);
		GLES20.glUniform3f(lightLocation, lightX, lightY, lightZ);
		// Unit 0 matches the sampler value set just below.
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
		GLES20.glUniform1i(textureLocation, 0);
	}

	// A shader that never reads an input lets the linker drop it, and its location is then -1.
	private static void attribute(int location, int size, FloatBuffer buffer)
	{
		if (location < 0 || buffer == null) return;
		// glVertexAttribPointer reads from the buffer's position, so the position is rewound to
		// read from the first element.
		buffer.position(0);
		// Stride 0 means the values lie tightly packed, size floats per vertex.
		GLES20.glVertexAttribPointer(location, size, GLES20.GL_FLOAT, false, 0, buffer);
		GLES20.glEnableVertexAttribArray(location);
	}
}
