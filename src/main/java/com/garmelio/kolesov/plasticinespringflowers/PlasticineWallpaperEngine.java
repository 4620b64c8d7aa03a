/*
 * Runs the wallpaper by driving a FlowerScene as the GLES 2 renderer in continuous mode.
 * Preferences are pushed into the scene at construction and again on every change. Touches are
 * forwarded to the scene and also turned into horizontal scrolling of scene.tiltX, while
 * visibility starts or stops the scene. After onDestroy the scene reference is dropped, and the
 * handlers that check for null then do nothing.
 */
package com.garmelio.kolesov.plasticinespringflowers;

import android.content.Context;
import android.content.SharedPreferences;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

class PlasticineWallpaperEngine extends WallpaperEngine implements SharedPreferences.OnSharedPreferenceChangeListener
{
	FlowerScene scene;
	final PlasticineSpringFlowers wallpaper;
	
	private SharedPreferences prefs;

	// used for scrolling
	private float startOffset;
	private float touchX;
	private float touchStartX;
	
	public PlasticineWallpaperEngine(final PlasticineSpringFlowers wallpaper) 
	{
		super(wallpaper);
		this.wallpaper = wallpaper;

		scene = new FlowerScene(wallpaper.getResources(), wallpaper.getApplication());
		// The scene's touch pressure is the display density, for example 2.0 on a screen with
		// twice the baseline density.
		scene.touchPressure = wallpaper.getResources().getDisplayMetrics().density;

		setEglContextVersion(2);
		
		setRenderer(scene);
		setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
		
		prefs = wallpaper.getSharedPreferences("PlasticineSpringFlowersSettings", 
				Context.MODE_PRIVATE);
		
		prefs.registerOnSharedPreferenceChangeListener(this);
		
		// Applies the stored settings once up front; the handler ignores the key and rereads every
		// setting.
		onSharedPreferenceChanged(prefs, null);
		
		scene.setFrameListener(wallpaper.licenseManager);
	}
	
	@Override
	public void onCreate(SurfaceHolder surfaceHolder) 
	{				
		super.onCreate(surfaceHolder);
		setTouchEventsEnabled(true);
		
		if (scene != null) scene.setRunning(true);
	}

	@Override
	public void onDestroy() 
	{
		super.onDestroy();
		prefs.unregisterOnSharedPreferenceChangeListener(this);
		scene = null;
	}
	
	@Override
	public void onOffsetsChanged(float xOffset, float yOffset,
			float xOffsetStep, float yOffsetStep, int xPixelOffset,
			int yPixelOffset) 
	{
		scene.setTilt(xOffset, xOffsetStep);
	};
	
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) 
	{
		if(scene == null) return;
		
		// Keys that were never saved are skipped, so the scene keeps its own defaults. The layers
		// are numbered 1 Butterflies, 2 Bee, 3 Clouds and 4 Fluff.
		if(sharedPreferences.contains("Sky")) scene.applyTimeSetting(0, sharedPreferences.getString("Sky", "0"));
		if(sharedPreferences.contains("Butterflies")) scene.setLayerEnabled(1, sharedPreferences.getBoolean("Butterflies", true));		
		if(sharedPreferences.contains("Bee")) scene.setLayerEnabled(2, sharedPreferences.getBoolean("Bee", true));		
		if(sharedPreferences.contains("Clouds")) scene.setLayerEnabled(3, sharedPreferences.getBoolean("Clouds", true));
		if(sharedPreferences.contains("Fluff")) scene.setLayerEnabled(4, sharedPreferences.getBoolean("Fluff", true));
	}
		
	@Override
	public void onTouchEvent(MotionEvent event) 
	{
		super.onTouchEvent(event);
		
		if (scene != null)
		{
			scene.onTouch(event);
						
			// Manual scrolling is skipped while tiltY is positive.
			if(scene.tiltY > 0) return;
			
			if(event.getAction() == MotionEvent.ACTION_DOWN)
			{
				startOffset = scene.tiltX;
				touchStartX = event.getX();
			}
			
			if(event.getAction() == MotionEvent.ACTION_MOVE)
			{
				touchX = event.getX();
				
				float mixX = touchX - touchStartX;
				
				// A drag across the full screen width moves the tilt by 0.152. On a 1080-pixel
				// screen, dragging 540 px right from a start of 0.5 gives 0.5 - 0.076 = 0.424,
				// which is then clamped to [0, 1].
				mixX = mixX / scene.screenWidth * 0.152f;
				
				scene.tiltX = startOffset - mixX;
				 
				if(scene.tiltX > 1) scene.tiltX = 1;
				if(scene.tiltX < 0) scene.tiltX = 0;		
			}
		}

	}
		
	@Override
	public void onVisibilityChanged(boolean visible) {
		super.onVisibilityChanged(visible);
			
		if (scene != null) scene.setRunning(visible);
	}
}
