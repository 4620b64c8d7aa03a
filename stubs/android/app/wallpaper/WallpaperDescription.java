package android.app.wallpaper;

/**
 * Stand-in for a platform class of a newer SDK than the SDK 35 runtime that Robolectric runs here.
 * Robolectric's WallpaperManager shadow names it in a method signature, so WallpaperManager can't
 * be initialised without it; nothing here calls it.
 */
public final class WallpaperDescription {
}
