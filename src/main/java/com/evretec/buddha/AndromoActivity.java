package com.evretec.buddha;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

/**
 * Base of every screen: sets the screen's layout and toolbar, and fires the delayed ad load once
 * the screen has started.
 */
public abstract class AndromoActivity extends AppCompatActivity {
    private static final long AD_LOAD_DELAY_MILLIS = 1000;

    /**
     * Tells whether the app runs with the named theme.
     */
    static class ThemeCheck {
        boolean isTheme(Context context, String name) {
            int themeId = ThemeUtils.getThemeId(context);
            return themeId != 0 && name.equalsIgnoreCase(context.getResources().getResourceEntryName(themeId));
        }
    }

    private final Handler handler = new Handler();
    private boolean adLoadPosted = false;
    private final Runnable delayedAdLoad = new Runnable() {
        @Override // java.lang.Runnable
        public final void run() {
            onDelayedAdLoad();
        }
    };

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The layout is set here, so subclasses can look up their views right after this call.
        setContentView();
        if (isToolbarEnabled()) {
            Toolbar toolbar = findViewById(R.id.toolbar);
            if (toolbar != null) {
                setSupportActionBar(toolbar);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Posted on the first start only, so the delayed ad load fires once per screen.
        if (!this.adLoadPosted) {
            this.adLoadPosted = true;
            this.handler.postDelayed(this.delayedAdLoad, AD_LOAD_DELAY_MILLIS);
        }
    }

    @Override
    public void onDestroy() {
        this.handler.removeCallbacks(this.delayedAdLoad);
        super.onDestroy();
    }

    protected void setToolbarTitle(int titleId) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(titleId);
        }
    }

    public void onDelayedAdLoad() {
    }

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract boolean getHandleCustomWindowColor();

    public abstract String[] getParentClassNamesArray();

    protected abstract boolean isParentReachable();

    protected abstract boolean isToolbarEnabled();

    protected abstract boolean isDetailActivity();

    protected abstract void setContentView();
}
