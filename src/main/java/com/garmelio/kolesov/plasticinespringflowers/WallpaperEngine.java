/*
 * Subclasses set up the hidden GLSurfaceView in a fixed order: context version, then renderer,
 * then render mode. After that the engine only forwards calls. Surface creation, change and end go
 * to the view's SurfaceHolder callbacks, visibility pauses or resumes its GL thread, and onDestroy
 * stops that thread.
 */
package com.garmelio.kolesov.plasticinespringflowers;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

/**
 * Wallpaper engine that renders a WallpaperRenderer with OpenGL ES on the engine's own surface.
 * A GLSurfaceView that is never attached to a window owns the EGL context and the GL thread; its
 * holder is the engine's surface holder, so the surface's creation, size and end reach it.
 */
public class WallpaperEngine extends WallpaperService.Engine
{
	private final WallpaperGLSurfaceView glSurfaceView;

	public WallpaperEngine(WallpaperService service)
	{
		// Engine is an inner class of WallpaperService, so its constructor needs the service as
		// enclosing instance.
		service.super();
		glSurfaceView = new WallpaperGLSurfaceView(service);
	}

	/**
	 * Must come before setRenderer, as GLSurfaceView requires.
	 */
	protected void setEglContextVersion(int version)
	{
		glSurfaceView.setEGLContextClientVersion(version);
	}

	/**
	 * Starts the GL thread, which calls the renderer once the surface exists.
	 */
	protected void setRenderer(WallpaperRenderer renderer)
	{
		glSurfaceView.setRenderer(renderer);
	}

	/**
	 * 0 draws on request, 1 continuously. Must come after setRenderer.
	 */
	protected void setRenderMode(int renderMode)
	{
		glSurfaceView.setRenderMode(renderMode);
	}

	@Override
	public void onVisibilityChanged(boolean visible)
	{
		super.onVisibilityChanged(visible);
		// A hidden wallpaper stops its GL thread from drawing; shown again, it goes on.
		if (visible) glSurfaceView.onResume();
		else glSurfaceView.onPause();
	}

	@Override
	public void onSurfaceCreated(SurfaceHolder holder)
	{
		super.onSurfaceCreated(holder);
		glSurfaceView.surfaceCreated(holder);
	}

	@Override
	public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
		super.onSurfaceChanged(holder, format, width, height);
		glSurfaceView.surfaceChanged(holder, format, width, height);
	}

	@Override
	public void onSurfaceDestroyed(SurfaceHolder holder)
	{
		// Passed on before super, so the GL thread lets go of the surface while it is still valid.
		glSurfaceView.surfaceDestroyed(holder);
		super.onSurfaceDestroyed(holder);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Ends the GL thread.
		glSurfaceView.onDestroy();
	}

	private class WallpaperGLSurfaceView extends GLSurfaceView
	{
		WallpaperGLSurfaceView(Context context)
		{
			super(context);
		}

		@Override
		public SurfaceHolder getHolder()
		{
			// GLSurfaceView builds its EGL window surface from getHolder, so returning the
			// engine's holder makes it draw on the wallpaper surface.
			return getSurfaceHolder();
		}

		void onDestroy()
		{
			// The view is never attached to a window, so its detach hook is called directly to
			// stop the GL thread.
			super.onDetachedFromWindow();
		}
	}
}
