package com.garmelio.kolesov.plasticinespringflowers;

import android.opengl.Matrix;
import android.os.SystemClock;

import javax.microedition.khronos.opengles.GL10;

/**
 * A textured quad drifting at constant velocity inside a rectangle around its offset. When it
 * leaves the rectangle it bounces or restarts at the centre.
 */
public class Petal
{
  private float limitX;
  private float offsetY;
  private float limitY;
  private float velocityX;
  private float velocityY;
  private long lastXTime;
  private long lastYTime;
  private int periodX;
  private int periodY;
  private boolean yBounded = false;
  private boolean moving = false;

  private float offsetX;
  private float offsetZ;
  private float baseOffset;
  private float positionX;
  private float positionY;
  private float positionZ;
  private boolean reflectX = false;
  private boolean reflectY = false;
  private int kind;
  private Quad quad;

  public Petal(float paramFloat1, float paramFloat2, float paramFloat3, float paramFloat4, float paramFloat5, int paramInt)
  {
    this.kind = paramInt;
    this.offsetX = 0F;
    this.offsetY = 0F;
    this.offsetZ = 0F;
    this.positionX = 0F;
    this.positionY = 0F;
    this.positionZ = 0F;
    // The quad sits at the origin, and draw places it from the offset and the moving position.
    this.quad = new Quad(0F, 0F, 0F, paramFloat4 * 1F, 1F * paramFloat5, 1F, 0F, 0F, 1F, 1F, 1F, 1F, 1F);
    float f2 = randomSign();
    setOffset(paramFloat2, paramFloat3, -0.0001000999F);
    // randomSign gives ±1, so most kinds drift left or right at random. Kinds 2, 3 and 21 are then
    // set to drift toward +X.
    applyWind(-f2);

    if ((this.kind == 2) || (this.kind == 3) || (this.kind == 21)) {
      applyWind(1F);
    }
    // By default X bounces, while kinds 2, 3 and 21 restart at the centre instead.
    setReflectX(true);
    setReflectY(false);

    if ((this.kind == 2) || (this.kind == 3) || (this.kind == 21)) {
      setReflectX(false);
      setReflectY(false);
    }
    placeInitially();
    startMotion();
  }

  /**
   * The division is on longs, so f counts whole periods. With period 10, under 10 ms gives no step
   * and 10 ms or more gives exactly one velocity step. The first call, with last time 0, also
   * gives one step.
   */
  private float scaledStep(float paramFloat, int paramInt, long paramLong1, long paramLong2)
  {
    float f = (paramLong1 - paramLong2) / paramInt;

    if (f > 1.1F) {
      return paramFloat;
    }
    return paramFloat * f;
  }

  /**
   * Limits are negative, so each axis allows [limit, −limit], and a coordinate outside is pulled
   * back by one velocity step. Only one axis reacts per call, X first, and X always reacts while
   * not moving.
   */
  private void keepInBounds()
  {
    boolean bool1 = false;
    boolean bool2 = false;

    if ((this.positionX < this.limitX) || (this.positionX > -this.limitX))
    {
      bool1 = true;
      if (this.positionX > -this.limitX) {
        this.positionX = (-this.limitX - this.velocityX);
      }
      if (this.positionX < this.limitX) {
        this.positionX = (this.limitX + this.velocityX);
      }
    }

    if (!this.moving)
      bool1 = true;

    if ((this.positionY < this.limitY) || (this.positionY > -this.limitY))
    {
      bool2 = true;
      if (this.positionY > -this.limitY) {
        this.positionY = (-this.limitY - this.velocityY);
      }
      if (this.positionY < this.limitY) {
        this.positionY = (this.limitY + this.velocityY);
      }
    }

    if (!this.yBounded)
      bool2 = true;

      if (bool1)
        reflectVelocityX();
      else if (bool2)
        reflectVelocityY();
      else if (((bool1) || (this.reflectX)) && ((bool2) || (this.reflectY)))
      {
        if (!this.reflectX)
          reflectVelocityX();
        if (!this.reflectY)
          reflectVelocityY();
      }
  }

  /**
   * Without reflectY, Y restarts at 0; otherwise the vertical velocity flips.
   */
  private void reflectVelocityY()
  {
    if (!this.reflectY)
      this.positionY = 0F;
    else
      this.velocityY = (-this.velocityY);
  }

  /**
   * Without reflectX the petal restarts at the centre, with X and Y both 0, instead of bouncing.
   */
  private void reflectVelocityX()
  {
    if (!this.reflectX)
    {
      this.positionX = 0F;
      this.positionY = 0F;
    }
    else
    {
      this.velocityX = (-this.velocityX);
    }
  }

  private void advanceY() {
    long l = SystemClock.elapsedRealtime();
    float f = this.velocityY;
    int j = this.periodY;
    long l2 = this.lastYTime;
    this.positionY += scaledStep(f, j, l, l2);
    this.lastYTime = l;
  }

  private void advanceX()
  {
    long l = SystemClock.elapsedRealtime();
    float f = this.velocityX;
    int j = this.periodX;
    long l2 = this.lastXTime;
    this.positionX += scaledStep(f, j, l, l2);
    this.lastXTime = l;
  }

  float randomSign()
  {
    float f1 = 0.5F - (float)Math.random();
    float f2 = Math.abs(f1);
    return f1 / f2;
  }

  /**
   * f3 is the horizontal speed and f2 the vertical speed per 10 ms period, and the argument sets
   * the horizontal sign. Kinds 2 and 21 are random: vertical from −0.002 to −0.0025 and horizontal
   * from 0.01 to 0.02.
   */
  public void applyWind(float paramFloat)
  {
    float f2 = 0.025F;
    float f3 = 0.001F;

    if (this.kind == 1)
    {
      f2 = -0.015F;
      f3 = 0.002F;
      
    }
    if ((this.kind == 2) || (this.kind == 21))
    {
      f2 = -0.002F;
      float f5 = (float)Math.random();
      f2 -= 0.0005F * f5;

      f3 = (float)Math.random();
      f3 = 0.01F * f3 + 0.01F;
      
    }

    if (this.kind == 3)
    {
      f2 = -0.0015F;
      f3 = 0.009F;
      
    }
    setSpeed(paramFloat * f3, f2, 0.0F, 10, 10, 0);
  }

  public void setLimits(float paramFloat1, float paramFloat2, float paramFloat3)
  {
    this.limitX = paramFloat1;
    this.limitY = paramFloat2;
  }

  public void setSpeed(float paramFloat1, float paramFloat2, float paramFloat3, int paramInt1, int paramInt2, int paramInt3)
  {
    this.velocityX = paramFloat1;
    this.periodX = paramInt1;
    this.velocityY = paramFloat2;
    this.periodY = paramInt2;
  }

  public void loadTexture(int paramInt, String paramString1, String paramString2)
  {
    this.quad.setTexture(paramInt);
    this.quad.loadShader(paramString1, paramString2);
  }

  public void advance(long paramLong) {
    advanceX();
    advanceY();
    keepInBounds();
  }

  public void draw(GL10 paramGL10, float paramFloat1, float paramFloat2, float paramFloat3, float paramFloat4, float paramFloat5, float paramFloat6, float[] paramArrayOfFloat1, float[] paramArrayOfFloat2, float[] paramArrayOfFloat3, float[] paramArrayOfFloat4, float[] modelMatrix) {
    Matrix.setIdentityM(modelMatrix, 0);
    Matrix.translateM(modelMatrix, 0, this.positionX + this.offsetX - this.baseOffset, this.positionY + this.offsetY, this.positionZ + this.offsetZ);

    this.quad.draw(paramGL10, paramFloat1, paramFloat2, paramFloat3, paramFloat4, paramFloat5, paramFloat6, paramArrayOfFloat1, paramArrayOfFloat2, paramArrayOfFloat3, paramArrayOfFloat4, modelMatrix);
  }

  public void setMoving(boolean paramBoolean)
  {
    this.moving = paramBoolean;
  }

  /**
   * Sets the wander half-extents, e.g. ±0.7 in x and ±4 in y by default. setLimits takes x first,
   * so f2 is the x limit.
   */
  public void placeInitially()
  {
    float f1 = -4F;
    float f2 = -0.7F;

    if (this.kind == 1)
    {
      f1 = -8F;
      f2 = -4.7F;
      
    }

    if ((this.kind == 2) || (this.kind == 3))
    {
      f1 = -6F;
      f2 = -14.7F;
      
    }
    if (this.kind == 21)
    {
      f2 = -18.7F;
      f1 = -6F;
    }
    setLimits(f2, f1, 0F);
  }

  public void setOffset(float paramFloat1, float paramFloat2, float paramFloat3)
  {
    this.offsetX = paramFloat1;
    this.offsetY = paramFloat2;
    this.offsetZ = paramFloat3;
  }

  public void setYBounded(boolean paramBoolean)
  {
    this.yBounded = paramBoolean;
  }

  public void startMotion()
  {
    setMoving(true);
    setYBounded(true);
  }

  public void setReflectX(boolean paramBoolean)
  {
    this.reflectX = paramBoolean;
  }
  public void update() {
    advance(0L);
  }

  public void setReflectY(boolean paramBoolean)
  {
    this.reflectY = paramBoolean;
  }
}
