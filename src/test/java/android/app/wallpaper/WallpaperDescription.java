/*
 * Host fix for the tests, not project code: Robolectric's WallpaperManager shadow names this
 * API 36 class, which the SDK 35 framework jar lacks, so WallpaperManager.getInstance would fail
 * to load without it.
 */
package android.app.wallpaper;

public final class WallpaperDescription {
}
