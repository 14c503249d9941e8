package com.evretec.buddha;

import android.content.Context;

public final class ThemeUtils {
    private ThemeUtils() {
    }

    /**
     * Returns the theme resource id that the manifest gives the app.
     */
    public static int getThemeId(Context context) {
        return context.getApplicationInfo().theme;
    }
}
