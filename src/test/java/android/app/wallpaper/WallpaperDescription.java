package android.app.wallpaper;

/**
 * Robolectric 4.18.1's ShadowWallpaperManager names this SDK 36 class in its signatures, so on
 * SDK 35 WallpaperManager cannot load without it (robolectric/robolectric#11520). Tests only.
 */
public final class WallpaperDescription {
}
