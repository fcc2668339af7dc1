/*
 * Test-only stand-in: Robolectric 4.18.1's ShadowWallpaperManager names this Android 16 (SDK 36)
 * class in its method signatures, so WallpaperManager fails to load on SDK 35 unless some class
 * of this name is on the test class path. Nothing calls it at SDK 35.
 */
package android.app.wallpaper;

public final class WallpaperDescription {
}
