package com.evretec.buddha;

public final class MarketLauncher {
    private MarketLauncher() {
    }

    // Setting photos as wallpaper is offered in this build.
    public static boolean isWallpaperDisabled() {
        return false;
    }
}
