/*
 * Builds one flat rectangle at a fixed depth from two triangles and draws it with a texture
 * through a ShaderProgram. The constructors store the centre and half-sizes, then build vertex,
 * normal, colour and texture-coordinate arrays and copy them into native-order direct buffers.
 * loadShader creates the program and hands it those buffers. draw does nothing until that has
 * happened; after that it builds the model-view and MVP matrices in the caller's arrays and issues
 * one six-vertex draw.
 */
package com.garmelio.kolesov.plasticinespringflowers;

import android.opengl.GLES20;
import android.opengl.Matrix;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class Quad
{
	  private final int bytesPerFloat = 4; 
	  private float centerZ, halfHeight, halfWidth, centerY, centerX;
	
	  private FloatBuffer vertexBuffer;

	  private FloatBuffer normalBuffer;

	  private FloatBuffer colorBuffer;

	  private FloatBuffer texCoordBuffer;

	  private int texture;

	  private ShaderProgram shader;

	  public Quad(float cx, float cy, float cz, float halfWidth, float halfHeight,  float speedx, float speedy, float speedz, float trian)
	  {
	    this.centerX = cx;
	    this.centerY = cy;
	    this.centerZ = cz;
		  this.halfWidth = halfWidth;
		  this.halfHeight = halfHeight;
	    uploadBuffers();
	  }

	  /**
	   * Field initializers run before this body, so the four alphas set here replace the default
	   * 1.0 before uploadBuffers builds the colours. The 9-argument constructor keeps 1.0 at every
	   * corner.
	   */
	  public Quad(float cx, float cy, float cz, float halfWidth, float halfHeight, float speedx, float speedy, float speedz, float trian, float alphaTopLeft, float alphaTopRight, float alphaBottomLeft, float alphaBottomRight)
	  {
	    this.colorScaleK = alphaTopLeft;
	    this.colorScaleL = alphaTopRight;
	    this.colorScaleM = alphaBottomLeft;
	    this.colorScaleN = alphaBottomRight;
	    this.centerX = cx;
	    this.centerY = cy;
	    this.centerZ = cz;
	    this.halfWidth = halfWidth;
	    this.halfHeight = halfHeight;
	    uploadBuffers();
	  }

  private void uploadBuffers() {
    float[] arrayOfFloat = buildVertices();
    // Each float takes 4 bytes, e.g. 72 bytes for the 18 vertex floats. GL reads this memory
    // directly, so the buffer is direct and in native byte order, and position(0) makes reads
    // start at the first value.
    ByteBuffer localByteBuffer = ByteBuffer.allocateDirect(4 * arrayOfFloat.length);
    localByteBuffer.order(ByteOrder.nativeOrder());
    this.vertexBuffer = localByteBuffer.asFloatBuffer();
    this.vertexBuffer.put(arrayOfFloat).position(0);

    arrayOfFloat = buildNormals();
    localByteBuffer = ByteBuffer.allocateDirect(4 * arrayOfFloat.length);
    localByteBuffer.order(ByteOrder.nativeOrder());
    this.normalBuffer = localByteBuffer.asFloatBuffer();
    this.normalBuffer.put(arrayOfFloat).position(0);
    
    arrayOfFloat = buildColors();
    localByteBuffer = ByteBuffer.allocateDirect(4 * arrayOfFloat.length);
    localByteBuffer.order(ByteOrder.nativeOrder());
    this.colorBuffer = localByteBuffer.asFloatBuffer();
    this.colorBuffer.put(arrayOfFloat).position(0);

    arrayOfFloat = buildTexCoords();
    localByteBuffer = ByteBuffer.allocateDirect(4 * arrayOfFloat.length);
    localByteBuffer.order(ByteOrder.nativeOrder());
    this.texCoordBuffer = localByteBuffer.asFloatBuffer();
    this.texCoordBuffer.put(arrayOfFloat).position(0);
  }
  
  private FloatBuffer getVertexBuffer()
  {
    return this.vertexBuffer;
  }

  private FloatBuffer getNormalBuffer()
  {
    return this.normalBuffer;
  }
  
  private FloatBuffer getColorBuffer() {
    return this.colorBuffer;
  }

  private FloatBuffer getTexCoordBuffer() {
    return this.texCoordBuffer;
  }

  private void bindShaderData() {
    if (this.shader != null) {
      this.shader.setVertexBuffer(getVertexBuffer());
      this.shader.setNormalBuffer(getNormalBuffer());
      this.shader.setColorBuffer(getColorBuffer());
      this.shader.setTexture(this.texture, getTexCoordBuffer());
    }
  }

  /**
   * Both rotate the given matrix in place by angle degrees, about z here and about y below.
   */
  public void rotateZ(float angle, float[] matrix) {
    Matrix.rotateM(matrix, 0, angle, 0.0F, 0.0F, 1.0F);
  }
  public void rotateY(float angle, float[] matrix) {
    Matrix.rotateM(matrix, 0, angle, 0.0F, 1.0F, 0.0F);
  }

  public void setTexture(int texture) {
    this.texture = texture;
  }

  /**
   * Replaces any previous program. Until this runs, draw does nothing.
   */
  public void loadShader(String vertexShader, String fragmentShader) {
    this.shader = new ShaderProgram(vertexShader, fragmentShader);
    this.shader.setVertexBuffer(getVertexBuffer());
    this.shader.setNormalBuffer(getNormalBuffer());
    this.shader.setColorBuffer(getColorBuffer());
    this.shader.setTexture(this.texture, getTexCoordBuffer());
  }
  
  /**
   * Overwrites the caller's modelView with view × model and projectionView with
   * projection × modelView.
   */
  public void draw(GL10 gl, float eyeX, float eyeY, float eyeZ, float lightX, float lightY, 
			  float lightZ, float[] projectionView, float[] projection, float[] modelView, float[] view, float[] model) {
	  if (this.shader != null) {
		  bindShaderData();
		  // The value sent by the second setMvpMatrix call below is projection × view × model.
		  Matrix.multiplyMM(modelView, 0, view, 0, model, 0);
		  this.shader.setMvpMatrix(projectionView);
		  Matrix.multiplyMM(projectionView, 0, projection, 0, modelView, 0);
		  this.shader.setMvpMatrix(projectionView);
		  this.shader.setEyePosition(eyeX, eyeY, eyeZ);
		  this.shader.setLightPosition(lightX, lightY, lightZ);
		  this.shader.bindTexture(this.texture);
		  this.shader.prepare();
		  // The 6 vertices are the two triangles from buildVertices.
		  GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, 6);
	  } 
  }

	private float colorScaleK = 1.0F;
	private float colorScaleL = 1.0F;
	private float colorScaleM = 1.0F;
	private float colorScaleN = 1.0F;
	
 public float[] buildVertices()
 {
	 // Vertex order is top-left, bottom-left, top-right, then bottom-left, bottom-right,
	 // top-right. For example, centre 0,0 with half-sizes 1 and 2 gives x ±1 and y ±2.
	 float x1 = centerX -  halfWidth; 
	 float y1 = centerY +  halfHeight;
	 float z1 = this.centerZ;
			 
	 float x2 = centerX -  halfWidth; 
	 float y2 = centerY -  halfHeight;
	 float z2 = this.centerZ;
			 
	 float x3 = centerX +  halfWidth; 
	 float y3 = centerY +  halfHeight;
	 float z3 = this.centerZ;
			 
	 float x4 = centerX -  halfWidth; 
	 float y4 = centerY -  halfHeight;
	 float z4 = this.centerZ;
			 
	 float x5 = centerX +  halfWidth; 
	 float y5 = centerY -  halfHeight;
	 float z5 = this.centerZ;
			 
	 float x6 = centerX +  halfWidth; 
	 float y6 = centerY +  halfHeight;
	 float z6 = this.centerZ;
			 
			 
	 return new float[]{x1,y1,z1,x2,y2,z2,x3,y3,z3,x4,y4,z4,x5,y5,z5,x6,y6,z6};
  }

  public float[] buildNormals()
  {
    // Every vertex faces +z, toward a camera placed on the +z axis.
    return new float[]{0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 1.0F };
  }

  
  public float[] buildColors()
  {
	  
	 // RGB is white, four floats per vertex, and alpha follows the vertex order: top-left gets
	 // colorScaleK, top-right L, bottom-left M and bottom-right N.
	 return new float[]{1F, 1F, 1F, colorScaleK,
			 1F, 1F, 1F, colorScaleM,
			 1F, 1F, 1F, colorScaleL,
			 1F, 1F, 1F, colorScaleM,
			 1F, 1F, 1F, colorScaleN,
			 1F, 1F, 1F, colorScaleL
			 };
  }

 public float[] buildTexCoords()
 {	
   // In the same vertex order, the top edge uses t = 0 and the bottom t = 1, while the left uses s
   // = 0 and the right s = 1.
   return new float[] { 0F, 0F, 0F, 1F, 1F, 0F, 0F, 1F, 1F, 1F, 1F, 0F };
 }
 
}
