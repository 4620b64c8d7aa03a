/*
 * Turns a drawable or bitmap into a GL texture. The resource constructor decodes without density
 * scaling and hands the bitmap to the bitmap constructor. That constructor makes a texture name,
 * sets clamped linear filtering and uploads level 0, building mipmaps when asked. Only the name is
 * kept, read through getId.
 */
package com.garmelio.kolesov.plasticinespringflowers;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import javax.microedition.khronos.opengles.GL10;

/**
 * A 2D GL texture made from a drawable or a bitmap. Needs a current GL context.
 */
public class Texture
{
	private final int id;

	/**
	 * Decodes the drawable at its own pixel size and uploads it.
	 */
	public Texture(GL10 gl, Resources res, int resourceId, boolean mipmaps)
	{
		this(gl, decode(res, resourceId), mipmaps);
	}

	/**
	 * The bitmap stays with the caller, who may upload it again for a new context.
	 */
	public Texture(GL10 gl, Bitmap bitmap, boolean mipmaps)
	{
		int[] ids = new int[1];
		GLES20.glGenTextures(1, ids, 0);
		id = ids[0];
		// Leaves this texture bound on the current unit when the constructor returns.
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, id);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER,
				mipmaps ? GLES20.GL_LINEAR_MIPMAP_LINEAR : GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		// Edge texels are clamped rather than repeated, so sampling never wraps in from the
		// opposite side.
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
		GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
		// Mipmaps are built from the level 0 image, so this must follow the upload.
		if (mipmaps) GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D);
	}

	private static Bitmap decode(Resources res, int resourceId)
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inScaled = false;
		return BitmapFactory.decodeResource(res, resourceId, options);
	}

	public int getId()
	{
		return id;
	}
}
