/*
 * Shows one gallery photo at full size. On create it reads the photo position from the launching
 * intent, looks up that entry in the photo file array, and decodes the asset under the gallery
 * folder into the photo view. The other overrides answer the base screen's questions about layout,
 * toolbar and analytics, and name Gallery89289 as the parent screen.
 */
package com.evretec.buddha;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows one photo of the index full size.
 */
public class Gallery89289_Content extends AndromoActivity {

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // A missing extra gives 0, the first photo. The tap test passes 1 and gets the second
        // file.
        int position = getIntent().getIntExtra("index_position", 0);
        String path = "Gallery89289/gallery_0/" + getResources().getStringArray(R.array.Gallery89289_photo_files)[position];
        try {
            InputStream inputStream = getAssets().open(path);
            try {
                ((ImageView) findViewById(R.id.photo)).setImageDrawable(Drawable.createFromStream(inputStream, path));
            } finally {
                // The stream is closed even when decoding throws.
                inputStream.close();
            }
        } catch (IOException e) {
            // A missing asset only prints the trace, and the photo view stays empty.
            e.printStackTrace();
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery89289_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return new String[]{Gallery89289.class.getName()};
    }

    @Override
    protected boolean isParentReachable() {
        return false;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_content);
    }
}
