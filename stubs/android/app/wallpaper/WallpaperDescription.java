/*
 * Test-only stand-in, not part of the app: Robolectric 4.18.1's WallpaperManager shadow names this
 * class, which the SDK 35 android-all jar lacks, so WallpaperManager can't load under Robolectric
 * without it. It is empty; the tests only need the class to exist.
 */
package android.app.wallpaper;

public final class WallpaperDescription {
}
