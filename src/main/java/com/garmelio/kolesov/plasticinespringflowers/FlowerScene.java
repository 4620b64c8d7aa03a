/*
 * Draws a layered scene of sky, clouds, soil, flowers, insects, fluff, fireflies and an overlay
 * with OpenGL ES 2.0, and advances their animation on a separate thread. The GL thread calls
 * onSurfaceCreated to load textures, then onSurfaceChanged to build the projection, then
 * onDrawFrame each frame. UpdateThread calls updateFrame about every 10 ms once running and
 * surfaceReady are both true. The mode field, 0 for day and 1 for night, decides which layers
 * update and draw, and setMode and onDrawFrame share the object's lock. Touch and tilt input set
 * cameraShift, which slides the camera's eye and centre sideways together.
 */
package com.garmelio.kolesov.plasticinespringflowers;

import android.content.Context;
import android.content.res.Resources;
import android.opengl.GLES20;
import android.opengl.GLU;
import android.opengl.Matrix;
import android.view.MotionEvent;

import java.util.Calendar;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class FlowerScene implements WallpaperRenderer
{
  /**
   * onDrawFrame draws the overlay only when this is set and its isLicensed() returns false. When
   * it is null, the overlay is never drawn.
   */
  private LicenseManager frameListener;
  /**
   * 0 is day and 1 is night. The int default of 0 means the scene starts as day until setMode
   * runs.
   */
  private int mode;
  /**
   * UpdateThread polls both flags. running gates the work in updateFrame, and surfaceReady is
   * false while onSurfaceCreated loads textures.
   */
  boolean running;
  boolean surfaceReady = false;
  public boolean paused;
  private Thread updateThread;
  public Resources resources;
  private int surfaceWidth, surfaceHeight;
  
  private boolean landscape;

  public float touchX;
  public float touchY;
  public MotionEvent touchEvent;
  public int touchAction;
  private float touchWorldX;
  private float touchWorldY;

  public float touchPressure;

  /**
   * Added to both the eye and the centre x in onDrawFrame, and to touch x in unprojectTouch, so
   * the scene pans without turning.
   */
  private float cameraShift;

  /**
   * These are private and only assigned in the constructor, so every layer receives 0, 0 and a
   * zoom of 1.
   */
  private float panX;
  private float panY;
  private float zoom;

  private boolean cloudsEnabled;
  private boolean butterfliesEnabled;
  private boolean beeEnabled;
  private boolean fluffEnabled;

  /**
   * False until applyTimeSetting selects automatic time. Only then does updateFrame follow the
   * clock.
   */
  private boolean timeAuto;

  private float[] modelMatrix;
  private float[] viewMatrix;
  /**
   * Holds a copy of the constructor's view matrix, not an inverse, and it never gets the per-frame
   * cameraShift. unprojectTouch uses it as the model-view matrix.
   */
  private float[] inverseViewMatrix;
  private float[] modelViewMatrix;
  private float[] projectionMatrix;
  private float[] projectionViewMatrix;

  private Vector3 lightDirection;

  private Camera camera;
  /**
   * Cached copies of the camera's eye, centre and up vectors. onDrawFrame rebuilds the view from
   * these each frame.
   */
  private float eyeX;
  private float eyeY;
  private float eyeZ;
  private float centerX;
  private float centerY;
  private float centerZ;
  private float upX;
  private float upY;
  private float upZ;

  private FlowerScene2 flowers;
  private SceneRenderer soil;
  private InsectScene insects;
  private Sparks fluff;
  private ParallaxScene clouds;
  private FlowerField fireflies;
  private Sky sky;
  private SkyRenderer overlay;
  /**
   * The last mode chosen by updateTimeOfDay. The value 3 matches neither 0 nor 1, and every hour
   * from 0 to 23 falls in one of its branches, so the next updateTimeOfDay always calls setMode.
   */
  private int timeState;
  private Calendar calendar;
  public float tiltX;

  public float tiltY;

  public int screenWidth;

  public FlowerScene(Resources resources, Context context)
  {
    this.landscape = false;
    // The thread is created here but started only at the end of the constructor, after every layer
    // it updates exists.
    this.updateThread = new UpdateThread(this);
    this.cloudsEnabled = true;
    this.beeEnabled = true;
    this.butterfliesEnabled = true;
    this.fluffEnabled = true;
    this.running = false;
    this.surfaceReady = false;
    this.timeState = 3;
    this.calendar = Calendar.getInstance();
    this.resources = resources;
    this.panX = 0.0F;
    this.panY = 0.0F;
    this.zoom = 1.0F;
    this.modelMatrix = new float[16];
    this.viewMatrix = new float[16];
    this.inverseViewMatrix = new float[16];
    this.modelViewMatrix = new float[16];
    this.projectionMatrix = new float[16];
    this.projectionViewMatrix = new float[16];
    Matrix.setIdentityM(this.modelMatrix, 0);
    this.lightDirection = new Vector3(0.0F, 0.0F, 1.0F);
    // The eye is at z 6 looking at the origin, with +Y up.
    this.camera = new Camera(0.0F, 0.0F, 6.0F);
    this.camera.setCenter(0.0F, 0.0F, 0.0F);
    this.camera.setUp(0.0F, 1.0F, 0.0F);
    this.eyeX = this.camera.getEyeX();
    this.eyeY = this.camera.getEyeY();
    this.eyeZ = this.camera.getEyeZ();
    this.centerX = this.camera.getCenterX();
    this.centerY = this.camera.getCenterY();
    this.centerZ = this.camera.getCenterZ();
    this.upX = this.camera.getUpX();
    this.upY = this.camera.getUpY();
    this.upZ = this.camera.getUpZ();
    Matrix.setLookAtM(this.viewMatrix, 0, this.camera.getEyeX(), this.camera.getEyeY(), this.camera.getEyeZ(),
        this.camera.getCenterX(), this.camera.getCenterY(), this.camera.getCenterZ(),
        this.camera.getUpX(), this.camera.getUpY(), this.camera.getUpZ());
    this.inverseViewMatrix = this.viewMatrix.clone();
    // The model matrix is still identity, so modelViewMatrix equals the view matrix.
    // onSurfaceChanged multiplies the projection by it.
    Matrix.multiplyMM(this.modelViewMatrix, 0, this.viewMatrix, 0, this.modelMatrix, 0);
    // Layers are built with landscape false. onSurfaceChanged later passes the real orientation to
    // four of them.
    this.flowers = new FlowerScene2(this.resources, this.landscape);
    this.soil = new SceneRenderer(this.resources, this.landscape);
    this.insects = new InsectScene(this.resources, this.landscape);
    this.fluff = new Sparks(this.resources, this.landscape);
    this.clouds = new ParallaxScene(this.resources, this.landscape);
    this.fireflies = new FlowerField(this.resources, this.landscape);
    this.sky = new Sky(this.resources, this.landscape);
    this.overlay = new SkyRenderer(this.resources, this.landscape);
    this.updateThread.start();
  }
  
  /**
   * Mode 0 is day and 1 is night, and each layer gets the mode as its second argument. Any other
   * value changes nothing. It holds the scene's lock, as onDrawFrame does, so no frame draws the
   * layers half switched.
   */
  private synchronized void setMode(int mode)
  {
    if (mode == 0)
    {
      this.mode = 0;      
      this.sky.setVariant(0,0);
      this.flowers.setVariant(0, 0);
      this.clouds.selectVariant(0,0);
      this.soil.setMode(0, 0);
    }

    if (mode == 1)
    {
    	this.mode = 1;
    	
    	this.sky.setVariant(0,1);
    	this.flowers.setVariant(0, 1);
    	this.clouds.selectVariant(0,1);
    	this.soil.setMode(0, 1);
    }
  }

  /**
   * Converts a touch position in pixels into scene coordinates, then passes it to flowers and
   * overlay.
   */
  private void unprojectTouch(int action, float x, float y, int width, int height)
  {
    // The viewport origin stays at 0,0 from the array's defaults; only width and height are
    // filled.
    int[] viewport = new int[4];
    viewport[2] = width;
    viewport[3] = height;
    // Touch y grows downward from the top, while GL window y grows upward, so y is flipped. For
    // example, y 100 on a 1920-pixel surface becomes 1820.
    float windowY = height - y;
    float[] nearPoint = new float[4];
    if ((this.inverseViewMatrix != null) && (this.projectionMatrix != null))
    {
      // Window depth 0 unprojects onto the near plane. The result is scaled by the eye distance
      // and shifted by cameraShift, which inverseViewMatrix lacks. For example, a touch at the
      // screen centre gives a near x of 0, so touchWorldX equals cameraShift.
      GLU.gluUnProject(x, windowY, 0.0F, this.inverseViewMatrix, 0, this.projectionMatrix, 0, viewport, 0, nearPoint, 0);
      float eyeZ = this.camera.getEyeZ();
      this.touchWorldX = eyeZ * nearPoint[0] + this.cameraShift;
      this.touchWorldY = eyeZ * nearPoint[1];
    }
    // flowers and overlay receive the converted coordinates only once per event.
    this.flowers.onTouch(action, this.touchWorldX, this.touchWorldY);
    this.overlay.setTouch(action, this.touchWorldX, this.touchWorldY);
  }

  /**
   * landscape becomes true only when width exceeds height, and equal sides leave it false. While it
   * is true, tilt panning is held at zero.
   */
  private void setSurfaceSize(int width, int height)
  {
    this.surfaceWidth = width;
    this.surfaceHeight = height;
    this.screenWidth = width;
    if (width > height)
      this.landscape = true;
    else
      this.landscape = false;
  }

  // Night scene from 0:00 to 6:59 and from 21:00, day scene from 7:00 to 20:59.
  private void updateTimeOfDay()
  {
    // A Calendar keeps the time from when it was made, so a new one is taken on each call to read
    // the current hour in the default time zone.
    this.calendar = Calendar.getInstance();
    int hour = this.calendar.get(Calendar.HOUR_OF_DAY);

    // timeState makes setMode run only on a change, not on every tick. For example, going from
    // 6:59 to 7:00 moves the state from 1 to 0 exactly once.
    if ((hour >= 0) && (hour < 7) && (this.timeState != 1))
    {
      setMode(1);
      this.timeState = 1;
    }
    if ((hour >= 7) && (hour < 21) && (this.timeState != 0))
    {
      setMode(0);
      this.timeState = 0;
    }

    if ((hour >= 21) && (hour <= 24) && (this.timeState != 1))
    {
      setMode(1);
      this.timeState = 1;
    }
  }

  /**
   * tiltX 0.5 is the centre. For example, tiltX 0.8 gives a shift of 6.5 × 0.3 = 1.95. Paused or
   * landscape forces 0.
   */
  private void updateTilt()
  {
    if ((this.paused) || (this.landscape))
      this.cameraShift = 0.0F;
    else
      this.cameraShift = 6.5F * (this.tiltX - 0.5F);
  }

  private void onIdleTilt()
  {
  }

  private void clampCameraShift()
  {
    if ((this.paused) || (this.landscape))
      this.cameraShift = 0.0F;
  }

  /**
   * Runs on UpdateThread and does nothing until setRunning(true). Day mode advances insects and
   * fluff, night mode advances fireflies, and soil and flowers advance in both.
   */
  public void updateFrame()
  {
    if (this.running)
    {
      // timeAuto is false until automatic time is chosen, so by default the mode stays as last
      // set.
      if (this.timeAuto)
        updateTimeOfDay();
      if (this.cloudsEnabled)
        this.clouds.reset();
      if (this.mode == 0)
        this.insects.update();
      this.soil.tickAll();
      if ((this.mode == 0) && (this.fluffEnabled))
        this.fluff.update();
      this.flowers.updateAll();
      if (this.mode == 1)
        this.fireflies.updateFlowers();
    }
  }

  public void setTilt(float tiltX, float tiltY)
  {
    // Only tiltX feeds cameraShift in this code; tiltY is only stored.
    this.tiltX = tiltX;
    this.tiltY = tiltY;
    updateTilt();
    if ((this.paused) || (this.landscape))
      return;
    onIdleTilt();
    clampCameraShift();
  }

  /**
   * Only setting 0 is handled, and value must be non-null. The checks run in order, so a value
   * holding more than one digit, such as "10", selects day. Choosing "2" resets timeState to 3, so
   * updateTimeOfDay applies the current hour's mode at once.
   */
  public void applyTimeSetting(int setting, String value)
  {
    if (setting == 0)
    {
      if (value.contains("0"))
      {
        setMode(0);
        this.timeAuto = false;
      }
      else if (value.contains("1"))
      {
    	setMode(1);
        this.timeAuto = false;
      }
      else if (value.contains("2"))
      {
        this.timeAuto = true;
        this.timeState = 3;
        updateTimeOfDay();
      }

    }

  }

  /**
   * Layer 1 sets butterfliesEnabled, 2 sets beeEnabled, 3 sets cloudsEnabled and 4 sets
   * fluffEnabled; any other number changes nothing. The flags take effect on the next update or
   * frame.
   */
  public void setLayerEnabled(int layer, boolean enabled)
  {
    if (layer == 1)
      this.butterfliesEnabled = enabled;
    if (layer == 2)
      this.beeEnabled = enabled;
    if (layer == 3)
      this.cloudsEnabled = enabled;
    if (layer == 4)
      this.fluffEnabled = enabled;
  }

	/**
	 * The raw event and position are kept. Soil and fireflies read them again on every frame, so the
	 * last touch stays in effect until a new event arrives.
	 */
	public void onTouch(MotionEvent event) {
		this.touchAction = event.getAction();
		this.touchX = event.getX();
		this.touchY = event.getY();
		this.touchEvent = event;
		// surfaceWidth and surfaceHeight stay 0 until onSurfaceChanged has run.
		unprojectTouch(this.touchAction, this.touchX, this.touchY,
				this.surfaceWidth, this.surfaceHeight);
		updateTilt();
		if ((this.paused) || (this.landscape))
			return;
		onIdleTilt();
		clampCameraShift();
	}

  public void setFrameListener(LicenseManager listener)
  {
    this.frameListener = listener;
  }

  public void setRunning(boolean running)
  {
    this.running = running;
  }

  /**
   * Holds the lock shared with setMode. Depth testing is off, so each call below paints over the
   * ones before it, and the overlay comes last.
   */
  @Override
  public synchronized void onDrawFrame(GL10 gl)
  {
    // Recovers tiltX − 0.5 from the shift, e.g. 1.95 / 6.5 = 0.3. It is 0 when paused or landscape.
    float tiltOffset = this.cameraShift / 6.5F;

    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
    // cameraShift is added to both the eye and the centre x, so the view direction stays along −z
    // and only slides sideways. For example, a shift of 1.95 puts the eye at (1.95, 0, 6) looking
    // at (1.95, 0, 0).
    Matrix.setLookAtM(this.viewMatrix, 0, this.eyeX + this.cameraShift, this.eyeY, this.eyeZ,
        this.centerX + this.cameraShift, this.centerY, this.centerZ, this.upX, this.upY, this.upZ);
    // The model matrix is reset before every layer, so a translation left by one layer does not
    // carry into the next.
    Matrix.setIdentityM(this.modelMatrix, 0);
    this.sky.draw(gl, this.eyeX, this.eyeY, this.eyeZ, this.panX, this.panY, this.zoom,
        this.projectionViewMatrix, this.projectionMatrix, this.modelViewMatrix, this.viewMatrix, this.modelMatrix,
        this.resources, 0);

    if (this.cloudsEnabled)
    {
      Matrix.setIdentityM(this.modelMatrix, 0);
      this.clouds.scroll(this.cameraShift);
      this.clouds.draw(gl, this.eyeX, this.eyeY, this.eyeZ, this.panX, this.panY, this.zoom,
          this.projectionViewMatrix, this.projectionMatrix, this.modelViewMatrix, this.viewMatrix, this.modelMatrix, 0);
    }

    // At night the cloud layer is drawn again with variant 1, even when clouds are disabled.
    if (this.mode == 1)
    {
      Matrix.setIdentityM(this.modelMatrix, 0);
      this.clouds.scroll(this.cameraShift);
      this.clouds.draw(gl, this.eyeX, this.eyeY, this.eyeZ, this.panX, this.panY, this.zoom,
          this.projectionViewMatrix, this.projectionMatrix, this.modelViewMatrix, this.viewMatrix, this.modelMatrix, 1);
    }

    // In day mode the insects layer is drawn in up to five passes spread through the stack: 1
    // before the back soil, 5 and 3 after the back flowers, 2 after the front flowers, and 0,
    // gated by beeEnabled, after the front soil.
    if ((this.mode == 0) && (this.butterfliesEnabled))
    {
      Matrix.setIdentityM(this.modelMatrix, 0);
      this.insects.draw(gl, this.eyeX, this.eyeY, this.eyeZ, this.panX, this.panY, this.zoom,
          this.projectionViewMatrix, this.projectionMatrix, this.modelViewMatrix, this.viewMatrix, this.modelMatrix, 1);
    }

    // soil and flowers are each drawn twice, first with -1 and later with 1, so other layers fall
    // between their two passes.
    Matrix.setIdentityM(this.modelMatrix, 0);
    this.soil.draw(gl, this.eyeX, this.eyeY, this.eyeZ, this.panX, this.panY, this.zoom,
        this.projectionViewMatrix, this.projectionMatrix, this.modelViewMatrix, this.viewMatrix, this.modelMatrix, -1);

    if ((this.mode == 0) && (this.fluffEnabled))
    {
      Matrix.setIdentityM(this.modelMatrix, 0);
      this.fluff.draw(gl, this.eyeX, this.eyeY, this.eyeZ, this.panX, this.panY, this.zoom,
          this.projectionViewMatrix, this.projectionMatrix, this.modelViewMatrix, this.viewMatrix, this.modelMatrix, 0);
    }

    Matrix.setIdentityM(this.modelMatrix, 0);
    this.flowers.drawAll(gl, this.eyeX, this.eyeY, this.eyeZ, this.panX, this.panY, this.zoom,
        this.projectionViewMatrix, this.projectionMatrix, this.modelViewMatrix, this.viewMatrix, this.modelMatrix, -1);

    if (this.mode == 0)
    {
      Matrix.setIdentityM(this.modelMatrix, 0);
      this.insects.draw(gl, this.eyeX, this.eyeY, this.eyeZ, this.panX, this.panY, this.zoom,
          this.projectionViewMatrix, this.projectionMatrix, this.modelViewMatrix, this.viewMatrix, this.modelMatrix, 5);

      if (this.butterfliesEnabled)
      {
        Matrix.setIdentityM(this.modelMatrix, 0);
        this.insects.draw(gl, this.eyeX, this.eyeY, this.eyeZ, this.panX, this.panY, this.zoom,
            this.projectionViewMatrix, this.projectionMatrix, this.modelViewMatrix, this.viewMatrix, this.modelMatrix, 3);
      }
    }

    if (this.mode == 1)
    {
      Matrix.setIdentityM(this.modelMatrix, 0);
      this.fireflies.drawFlowers(gl, this.eyeX, this.eyeY, this.eyeZ, this.panX, this.panY, this.zoom,
          this.projectionViewMatrix, this.projectionMatrix, this.modelViewMatrix, this.viewMatrix, this.modelMatrix, 0);
    }

    Matrix.setIdentityM(this.modelMatrix, 0);
    this.flowers.drawAll(gl, this.eyeX, this.eyeY, this.eyeZ, this.panX, this.panY, this.zoom,
        this.projectionViewMatrix, this.projectionMatrix, this.modelViewMatrix, this.viewMatrix, this.modelMatrix, 1);

    if ((this.mode == 0) && (this.butterfliesEnabled))
    {
      Matrix.setIdentityM(this.modelMatrix, 0);
      this.insects.draw(gl, this.eyeX, this.eyeY, this.eyeZ, this.panX, this.panY, this.zoom,
          this.projectionViewMatrix, this.projectionMatrix, this.modelViewMatrix, this.viewMatrix, this.modelMatrix, 2);
    }

    // soil gets the stored touch each frame just before its front pass, along with tiltOffset
    // derived from cameraShift.
    Matrix.setIdentityM(this.modelMatrix, 0);
    this.soil.onTouch(this.touchAction, this.touchEvent, this.touchX, this.touchY, this.surfaceWidth,
        this.surfaceHeight, tiltOffset, this.touchPressure);
    this.soil.draw(gl, this.eyeX, this.eyeY, this.eyeZ, this.panX, this.panY, this.zoom,
        this.projectionViewMatrix, this.projectionMatrix, this.modelViewMatrix, this.viewMatrix, this.modelMatrix, 1);

    if (this.mode == 0)
    {
      if (this.beeEnabled)
      {
        Matrix.setIdentityM(this.modelMatrix, 0);
        this.insects.draw(gl, this.eyeX, this.eyeY, this.eyeZ, this.panX, this.panY, this.zoom,
            this.projectionViewMatrix, this.projectionMatrix, this.modelViewMatrix, this.viewMatrix, this.modelMatrix, 0);
      }
      if (this.fluffEnabled)
      {
        Matrix.setIdentityM(this.modelMatrix, 0);
        this.fluff.draw(gl, this.eyeX, this.eyeY, this.eyeZ, this.panX, this.panY, this.zoom,
            this.projectionViewMatrix, this.projectionMatrix, this.modelViewMatrix, this.viewMatrix, this.modelMatrix, 1);
      }
    }

    if (this.mode == 1)
    {
      Matrix.setIdentityM(this.modelMatrix, 0);
      this.fireflies.onTouch(this.touchAction, this.touchEvent, this.touchX, this.touchY, this.surfaceWidth,
          this.surfaceHeight, tiltOffset, this.touchPressure);
      this.fireflies.drawFlowers(gl, this.eyeX, this.eyeY, this.eyeZ, this.panX, this.panY, this.zoom,
          this.projectionViewMatrix, this.projectionMatrix, this.modelViewMatrix, this.viewMatrix, this.modelMatrix, 1);
    }

    // The overlay is the last and topmost draw. It is reached only when a listener is set and
    // reports that it is not licensed.
    if ((this.frameListener == null) || (this.frameListener.isLicensed()))
      return;
    Matrix.setIdentityM(this.modelMatrix, 0);
    this.overlay.draw(gl, this.eyeX, this.eyeY, this.eyeZ, this.panX, this.panY, this.zoom,
        this.projectionViewMatrix, this.projectionMatrix, this.modelViewMatrix, this.viewMatrix, this.modelMatrix,
        this.resources);
  }

  /**
   * Runs on every size or orientation change. Layers get the new landscape flag before the
   * projection is rebuilt.
   */
  @Override
  public void onSurfaceChanged(GL10 gl, int width, int height)
  {
	setSurfaceSize(width, height);
    // Only these four layers receive the new flag. soil, insects, fluff and overlay keep the false
    // given at construction.
    this.flowers.setEnabled(gl, this.landscape, this.resources);
    this.clouds.setLowDetail(gl, this.landscape, this.resources);
    this.fireflies.setTablet(gl, this.landscape, this.resources);
    this.sky.setOrientation(gl, this.landscape, this.resources);
    GLES20.glViewport(0, 0, width, height);
    // width is cast before dividing, because integer division would truncate. For example, 1080 by
    // 1920 gives 0.5625.
    float aspect = (float) width / height;

    // The near plane at 0.1 spans ±0.055 vertically and ±0.055 × aspect horizontally, e.g. ±0.031
    // for an aspect of 0.5625. The far plane at 10 keeps the origin, 6 units from the eye, inside
    // the frustum.
    Matrix.frustumM(this.projectionMatrix, 0, -0.055F * aspect, 0.055F * aspect, -0.055F, 0.055F, 0.1F, 10.0F);

    // Combines the projection with the view held in modelViewMatrix from the constructor, without
    // any cameraShift.
    Matrix.multiplyMM(this.projectionViewMatrix, 0, this.projectionMatrix, 0, this.modelViewMatrix, 0);
  }

  @Override
  public void onSurfaceCreated(GL10 gl, EGLConfig config)
  {
    // Clearing surfaceReady makes UpdateThread fall back to its one-second sleep while textures
    // load.
    this.surfaceReady = false;
    
    GLES20.glHint(GLES20.GL_GENERATE_MIPMAP_HINT, GLES20.GL_NICEST);
    // Face culling and depth testing are off, and blending makes alpha textures layer in draw order.
    GLES20.glDisable(GLES20.GL_CULL_FACE);
    GLES20.glDisable(GLES20.GL_DEPTH_TEST);
    GLES20.glEnable(GLES20.GL_BLEND);
    GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
    // GL textures and shaders belong to the context, so every layer reloads them whenever a new
    // context is created.
    this.soil.loadTextures(gl, this.resources);
    this.insects.loadTextures(gl, this.resources);
    this.fluff.loadTextures(gl, this.resources);
    this.fireflies.loadResources(gl, this.resources);
    this.clouds.loadTextures(gl, this.resources);
    this.flowers.loadTextures(gl, this.resources);
    this.sky.loadTextures(gl, this.resources);
    this.overlay.loadResources(gl, this.resources);
    // Set only after every layer has loaded, so updates resume only once loading is complete.
    this.surfaceReady = true;
  }
}
