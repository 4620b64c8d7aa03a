package com.garmelio.kolesov.plasticinespringflowers;

import android.service.wallpaper.WallpaperService;

/**
 * Base of the live-wallpaper service; each engine it makes is a WallpaperEngine that renders with
 * OpenGL ES on the engine's own surface.
 */
public abstract class PlasticineWallpaperService extends WallpaperService
{
}
