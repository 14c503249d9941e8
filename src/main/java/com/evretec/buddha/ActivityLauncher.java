/*
 * Starts an activity from another through one static call; the class cannot be instantiated.
 */
package com.evretec.buddha;

import android.app.Activity;
import android.content.Intent;

public final class ActivityLauncher {
    private ActivityLauncher() {
    }

    public static void launch(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
