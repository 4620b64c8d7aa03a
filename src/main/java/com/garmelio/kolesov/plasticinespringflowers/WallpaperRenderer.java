package com.garmelio.kolesov.plasticinespringflowers;

import android.opengl.GLSurfaceView;

/**
 * A scene that WallpaperEngine draws on its GL thread: onSurfaceCreated, onSurfaceChanged and
 * onDrawFrame, as GLSurfaceView calls them.
 */
public interface WallpaperRenderer extends GLSurfaceView.Renderer
{
}
