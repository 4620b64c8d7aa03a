/*
 * Moves one textured Quad across the scene in small timed steps and keeps it inside a box around
 * its offset. The constructor picks speeds, limits and edge behaviour from kind, then starts
 * motion. Each update steps x, then y, by elapsed time and checks the limits, and draw translates
 * the quad to offset plus position. When a coordinate leaves its box, the petal either bounces by
 * flipping that velocity, or returns to its offset by zeroing its position, depending on the
 * reflect flags.
 */
package com.garmelio.kolesov.plasticinespringflowers;

import android.opengl.Matrix;
import android.os.SystemClock;

import javax.microedition.khronos.opengles.GL10;

public class Petal
{
  /**
   * limitX and limitY are negative, and the allowed range runs from limit to −limit, e.g. −0.7 to
   * 0.7.
   */
  private float limitX;
  private float offsetY;
  private float limitY;
  private float velocityX;
  private float velocityY;
  private long lastXTime;
  private long lastYTime;
  /**
   * Milliseconds per velocity step; applyWind sets 10 for every kind.
   */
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

  public Petal(float speed, float x, float y, float width, float height, int kind)
  {
    this.kind = kind;
    this.offsetX = 0F;
    this.offsetY = 0F;
    this.offsetZ = 0F;
    this.positionX = 0F;
    this.positionY = 0F;
    this.positionZ = 0F;
    // width and height are passed as the quad's half-sizes, so the quad spans twice each. All four
    // corner alphas are 1.
    this.quad = new Quad(0F, 0F, 0F, width * 1F, 1F * height, 1F, 0F, 0F, 1F, 1F, 1F, 1F, 1F);
    // randomSign gives ±1, so most kinds drift left or right at random. Kinds 2, 3 and 21 then
    // call applyWind(1), which overrides this and moves them toward +x.
    float sign = randomSign();
    setOffset(x, y, -0.0001000999F);
    applyWind(-sign);

    if ((this.kind == 2) || (this.kind == 3) || (this.kind == 21)) {
      applyWind(1F);
    }
    // Kinds 2, 3 and 21 turn both flags off below.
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
   * The division is on longs, so periods counts whole periods. With period 10, under 10 ms gives no step
   * and 10 ms or more gives exactly one velocity step. The first call, with last time 0, also
   * gives one step.
   */
  private float scaledStep(float velocity, int period, long time, long lastTime)
  {
    float periods = (time - lastTime) / period;

    if (periods > 1.1F) {
      return velocity;
    }
    return velocity * periods;
  }

  private void keepInBounds()
  {
    boolean xReacts = false;
    boolean yReacts = false;

    // Leaving the x range sets xReacts and pulls the position back inside by one velocity. For
    // example, with limit −0.7 and velocity 0.001, an x of 0.71 becomes 0.699.
    if ((this.positionX < this.limitX) || (this.positionX > -this.limitX))
    {
      xReacts = true;
      if (this.positionX > -this.limitX) {
        this.positionX = (-this.limitX - this.velocityX);
      }
      if (this.positionX < this.limitX) {
        this.positionX = (this.limitX + this.velocityX);
      }
    }

    // Once startMotion has run, moving and yBounded are true, so these lines leave xReacts and
    // yReacts to the range checks.
    if (!this.moving)
      xReacts = true;

    if ((this.positionY < this.limitY) || (this.positionY > -this.limitY))
    {
      yReacts = true;
      if (this.positionY > -this.limitY) {
        this.positionY = (-this.limitY - this.velocityY);
      }
      if (this.positionY < this.limitY) {
        this.positionY = (this.limitY + this.velocityY);
      }
    }

    if (!this.yBounded)
      yReacts = true;

      // x takes priority: when both axes are out of range in one step, only the x response runs.
      if (xReacts)
        reflectVelocityX();
      else if (yReacts)
        reflectVelocityY();
      else if (((xReacts) || (this.reflectX)) && ((yReacts) || (this.reflectY)))
      {
        if (!this.reflectX)
          reflectVelocityX();
        if (!this.reflectY)
          reflectVelocityY();
      }
  }

  /**
   * For the default kind, y rises 0.025 per step and passes 4 after about 161 steps. It is then
   * pulled to 3.975, and this method zeroes it because reflectY is false, so the petal restarts at
   * its offset.
   */
  private void reflectVelocityY()
  {
    if (!this.reflectY)
      this.positionY = 0F;
    else
      this.velocityY = (-this.velocityY);
  }

  /**
   * With reflectX false, as for kinds 2, 3 and 21, crossing an x edge returns both x and y to the
   * offset; with reflectX true the petal bounces.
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
    long time = SystemClock.elapsedRealtime();
    this.positionY += scaledStep(this.velocityY, this.periodY, time, this.lastYTime);
    this.lastYTime = time;
  }

  private void advanceX()
  {
    long time = SystemClock.elapsedRealtime();
    this.positionX += scaledStep(this.velocityX, this.periodX, time, this.lastXTime);
    this.lastXTime = time;
  }

  /**
   * f / |f| gives 1 when random returns below 0.5 and −1 when it returns above.
   */
  float randomSign()
  {
    float f = 0.5F - (float)Math.random();
    return f / Math.abs(f);
  }

  /**
   * speedX is the horizontal speed and speedY the vertical speed per 10 ms period, and the argument sets
   * the horizontal sign. Kinds 2 and 21 are random: vertical from −0.002 to −0.0025 and horizontal
   * from 0.01 to 0.02.
   */
  public void applyWind(float direction)
  {
    // Kinds not matched below, such as 0, rise 0.025 and drift 0.001 per step; kinds 1 and 3 fall.
    float speedY = 0.025F;
    float speedX = 0.001F;

    if (this.kind == 1)
    {
      speedY = -0.015F;
      speedX = 0.002F;
      
    }
    if ((this.kind == 2) || (this.kind == 21))
    {
      speedY = -0.002F;
      speedY -= 0.0005F * (float)Math.random();

      speedX = (float)Math.random();
      speedX = 0.01F * speedX + 0.01F;
      
    }

    if (this.kind == 3)
    {
      speedY = -0.0015F;
      speedX = 0.009F;
      
    }
    // Both axes use a 10 ms period.
    setSpeed(direction * speedX, speedY, 0.0F, 10, 10, 0);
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

  public void draw(GL10 gl, float eyeX, float eyeY, float eyeZ, float lightX, float lightY, float lightZ, float[] projectionView, float[] projection, float[] modelView, float[] view, float[] model) {
    Matrix.setIdentityM(model, 0);
    // position is relative to the offset set in the constructor, and model is overwritten with
    // this single translation.
    Matrix.translateM(model, 0, this.positionX + this.offsetX - this.baseOffset, this.positionY + this.offsetY, this.positionZ + this.offsetZ);

    this.quad.draw(gl, eyeX, eyeY, eyeZ, lightX, lightY, lightZ, projectionView, projection, modelView, view, model);
  }

  public void setMoving(boolean paramBoolean)
  {
    this.moving = paramBoolean;
  }

  /**
   * Sets the wander half-extents, e.g. ±0.7 in x and ±4 in y by default.
   */
  public void placeInitially()
  {
    float limitY = -4F;
    float limitX = -0.7F;

    // Kinds 1, 2, 3 and 21 get larger boxes; for example, kind 21 may wander ±18.7 in x.
    if (this.kind == 1)
    {
      limitY = -8F;
      limitX = -4.7F;
      
    }

    if ((this.kind == 2) || (this.kind == 3))
    {
      limitY = -6F;
      limitX = -14.7F;
      
    }
    if (this.kind == 21)
    {
      limitX = -18.7F;
      limitY = -6F;
    }
    setLimits(limitX, limitY, 0F);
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

  /**
   * Called last in the constructor, after speeds and limits are set.
   */
  public void startMotion()
  {
    setMoving(true);
    setYBounded(true);
  }

  public void setReflectX(boolean paramBoolean)
  {
    this.reflectX = paramBoolean;
  }
  /**
   * Steps once, by the time since the previous call.
   */
  public void update() {
    advance(0L);
  }

  public void setReflectY(boolean paramBoolean)
  {
    this.reflectY = paramBoolean;
  }
}
