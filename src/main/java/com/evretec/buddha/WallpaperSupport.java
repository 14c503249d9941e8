package com.evretec.buddha;

import android.app.Activity;
import android.content.Intent;

/**
 * How a photo becomes the wallpaper when the "set as" chooser is not used or finds no app.
 */
final class WallpaperSupport {
    private WallpaperSupport() {
    }

    // Before API 9 the photo is set directly through WallpaperManager.
    static boolean prefersChooser() {
        return false;
    }

    // This build has no fallback screen: when no app takes the chooser, the photo is set through
    // WallpaperManager.
    static boolean hasFallback() {
        return false;
    }

    // The fallback screen is the system wallpaper picker.
    static void showFallback(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
