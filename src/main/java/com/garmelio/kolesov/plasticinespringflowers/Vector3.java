/*
 * An immutable triple of floats; the fields are public and final, set once by the constructor.
 */
package com.garmelio.kolesov.plasticinespringflowers;

/**
 * A point or direction in scene space.
 */
public class Vector3
{
	public final float x, y, z;

	public Vector3(float x, float y, float z)
	{
		this.x = x;
		this.y = y;
		this.z = z;
	}
}
