package com.evretec.buddha;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes an asset photo at about the view's size off the main thread, caches it, and shows it
 * if the view still waits for that path.
 */
public class ThumbnailLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {
    private final ImageView imageView;
    private final String path;
    private final Context context;
    private final int size;

    public ThumbnailLoadTask(ImageView imageView, String path) {
        this.imageView = imageView;
        this.path = path;
        this.context = imageView.getContext().getApplicationContext();
        this.size = imageView.getLayoutParams() != null ? imageView.getLayoutParams().width : 0;
    }

    @Override // android.os.AsyncTask
    protected BitmapDrawable doInBackground(Void... params) {
        AssetManager assets = this.context.getAssets();
        try {
            // The bounds are read first so the photo is decoded at the largest power-of-two
            // reduction that still covers the thumbnail size.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            decode(assets, options);
            options.inJustDecodeBounds = false;
            options.inSampleSize = 1;
            while (this.size > 0 && Math.min(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= this.size) {
                options.inSampleSize *= 2;
            }
            Bitmap bitmap = decode(assets, options);
            if (bitmap == null) {
                return null;
            }
            BitmapDrawable drawable = new BitmapDrawable(this.context.getResources(), bitmap);
            ThumbnailCache.getInstance(this.context).putThumbnail(this.path, drawable);
            return drawable;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private Bitmap decode(AssetManager assets, BitmapFactory.Options options) throws IOException {
        InputStream inputStream = assets.open(this.path);
        try {
            return BitmapFactory.decodeStream(inputStream, null, options);
        } finally {
            inputStream.close();
        }
    }

    @Override // android.os.AsyncTask
    protected void onPostExecute(BitmapDrawable drawable) {
        // A recycled view may have been rebound to another photo meanwhile.
        if (drawable != null && this.path.equals(this.imageView.getTag())) {
            this.imageView.setImageDrawable(drawable);
            this.imageView.setTag(null);
        }
    }
}
