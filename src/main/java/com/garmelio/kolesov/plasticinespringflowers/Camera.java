/*
 * Holds the three vectors of a look-at view: an eye fixed at construction, a centre defaulting to
 * the origin and an up vector defaulting to +Y. The setters replace a whole vector; the getters
 * expose single components.
 */
package com.garmelio.kolesov.plasticinespringflowers;

/**
 * Eye position, centre of view and up direction, the three arguments of Matrix.setLookAtM.
 */
public class Camera
{
	/**
	 * No setter exists, so the eye stays where the constructor put it.
	 */
	private Vector3 eye;
	private Vector3 center = new Vector3(0f, 0f, 0f);
	private Vector3 up = new Vector3(0f, 1f, 0f);

	public Camera(float eyeX, float eyeY, float eyeZ)
	{
		eye = new Vector3(eyeX, eyeY, eyeZ);
	}

	public void setCenter(float x, float y, float z)
	{
		center = new Vector3(x, y, z);
	}

	public void setUp(float x, float y, float z)
	{
		up = new Vector3(x, y, z);
	}

	public float getEyeX() { return eye.x; }
	public float getEyeY() { return eye.y; }
	public float getEyeZ() { return eye.z; }
	public float getCenterX() { return center.x; }
	public float getCenterY() { return center.y; }
	public float getCenterZ() { return center.z; }
	public float getUpX() { return up.x; }
	public float getUpY() { return up.y; }
	public float getUpZ() { return up.z; }
}
