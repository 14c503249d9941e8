/*
 * Shows a grid of photo thumbnails taken from bundled assets. Tapping a photo opens a detail
 * screen, and a long press can offer a menu to set the photo as wallpaper or share it. onCreate
 * sizes the thumbnails from the display and wires up a PhotoAdapter, whose view holders report
 * taps back through onItemClick and use the adapter position as the context-menu item id. The
 * wallpaper choice passes a storage-permission check, then setAsWallpaper either streams the asset
 * straight to WallpaperManager or copies it to the public pictures folder, registers it with
 * MediaStore and offers an "attach data" chooser. A receiver registered in onCreate and
 * unregistered in onDestroy shows a success toast when a wallpaper change arrives while
 * wallpaperPending is set.
 */
package com.evretec.buddha;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery89289 extends AndromoActivity implements OnItemClickListener {
    /**
     * Reacts to wallpaper-change broadcasts, but toasts only while this activity has a direct set
     * pending. Clearing the flag keeps any later, unrelated change from showing the message again.
     */
    final class WallpaperReceiver extends BroadcastReceiver {
        @Override // android.content.BroadcastReceiver
        public final void onReceive(Context context, Intent intent) {
            if (Gallery89289.this.wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery89289.this.wallpaperPending = false;
            }
        }
    }

    /**
     * Request code used by the rationale dialog's permission request; onContextItemSelected sets
     * it to 2, the code onRequestPermissionsResult checks for.
     */
    int permissionRequestCode;
    /**
     * Adapter position kept across the asynchronous permission request, so the result callback
     * sets the same photo the menu was opened on.
     */
    private int pendingPosition;
    int themeId = -1;
    private int selectedPosition = -1;
    /**
     * Static so PhotoViewHolder can read it when deciding whether to attach a context menu and
     * whether to add the wallpaper entry.
     */
    private static boolean wallpaperEnabled = !MarketLauncher.isWallpaperDisabled();
    /**
     * Gates both the share entry in the context menu and the group 3 branch of
     * onContextItemSelected.
     */
    private static boolean shareEnabled = false;
    /**
     * Set just before a direct WallpaperManager.setStream call; cleared when that call fails or
     * when the receiver has shown its toast.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    protected RecyclerView.LayoutManager layoutManager;
    protected RecyclerView recyclerView;
    /**
     * Computed in onCreate from the display size and passed to the adapter, which makes every
     * thumbnail a square of this many pixels.
     */
    private int thumbnailSize = 0;
    private int columnCount = 0;
    /**
     * 1 selects a grid with spacing decoration; 0 or any other value selects a plain vertical
     * list.
     */
    private int layoutType = 1;
    PhotoAdapter adapter;
    /**
     * Shared by all instances and used only by isParentReachable.
     */
    private static AndromoActivity.ThemeCheck themeCheck = new AndromoActivity.ThemeCheck();

    /**
     * Binds one cell per name in the photo index array, getting thumbnails from the shared
     * ThumbnailCache. The item count is fixed once the names are read in the constructor.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {

        private ThumbnailCache thumbnailCache = null;
        String[] fileNames;
        Resources resources;
        int fileArrayId = R.array.Gallery89289_photo_index_files;
        private final LayoutInflater inflater;
        private OnItemClickListener listener;
        private int thumbnailSize;
        public PhotoAdapter(Context context, int thumbnailSize, OnItemClickListener onItemClickListener) {
            this.inflater = LayoutInflater.from(context);
            this.thumbnailCache = ThumbnailCache.getInstance(context);
            this.resources = context.getResources();
            this.fileNames = this.resources.getStringArray(this.fileArrayId);
            this.thumbnailSize = thumbnailSize;
            this.listener = onItemClickListener;
        }

        @Override // android.support.v7.widget.RecyclerView.Adapter
        public final int getItemCount() {
            return this.fileNames.length;
        }

        @Override // android.support.v7.widget.RecyclerView.Adapter
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            PhotoViewHolder photoViewHolder = (PhotoViewHolder) viewHolder;
            if (photoViewHolder != null && photoViewHolder.thumbnail != null) {
                // The name comes from the index-files array, not the photo-files array that
                // getPhotoPath reads; only the folder prefix is shared.
                String path = "Gallery89289/gallery_0/" + this.fileNames[position];
                ThumbnailLoadTask thumbnailLoadTask = new ThumbnailLoadTask(photoViewHolder.thumbnail, path);
                // The tag records which asset the view is waiting for; it is cleared below when
                // the cache can supply the drawable at once.
                photoViewHolder.thumbnail.setTag(path);
                // A non-null result is shown at once. On null the view keeps its tag and current
                // image, and the load task passed in is left with the work.
                BitmapDrawable drawable = this.thumbnailCache.getThumbnail(path, thumbnailLoadTask);
                if (drawable != null) {
                    photoViewHolder.thumbnail.setImageDrawable(drawable);
                    photoViewHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override // android.support.v7.widget.RecyclerView.Adapter
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Each new holder gets the adapter's fixed thumbnail size and the click listener,
            // which is the activity.
            return new PhotoViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.index_grid_entry, viewGroup, false), this.thumbnailSize, this.listener);
        }

        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private OnItemClickListener listener;

            /**
             * Long press gets a context menu only when at least one of the two actions is enabled;
             * otherwise pressing shows nothing.
             */
            public PhotoViewHolder(View view, int size, OnItemClickListener onItemClickListener) {
                super(view);
                this.listener = onItemClickListener;
                view.setOnClickListener(this);
                if (Gallery89289.wallpaperEnabled || Gallery89289.shareEnabled) {
                    view.setOnCreateContextMenuListener(this);
                }
                this.thumbnail = view.findViewById(R.id.thumbnail);
                if (this.thumbnail != null) {
                    // Forces the thumbnail to a size-by-size square with LinearLayout parameters.
                    this.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(size, size));
                }
            }

            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                if (this.listener != null) {
                    // getAdapterPosition can be NO_POSITION (-1) while the holder is being
                    // removed; the value is passed on unchanged.
                    this.listener.onItemClick(getAdapterPosition());
                }
            }

            @Override // android.view.View.OnCreateContextMenuListener
            public final void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
                // The position becomes the menu item id, so onContextItemSelected reads the photo
                // index from getItemId. The group id picks the action: 1 is wallpaper, 3 is share.
                int adapterPosition = getAdapterPosition();
                contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
                if (Gallery89289.wallpaperEnabled) {
                    contextMenu.add(1, adapterPosition, 0, R.string.photo_context_menu_wallpaper);
                }
                if (Gallery89289.shareEnabled) {
                    contextMenu.add(3, adapterPosition, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    /**
     * Finds the MediaStore image row whose _data column equals the file's absolute path and
     * returns its content URI. If there is no such row and the file exists, it inserts one and
     * returns the new URI; otherwise it returns null.
     */
    private static Uri getMediaUri(Context context, File file) {
        Uri uri;
        String absolutePath = file.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=? ", new String[]{absolutePath}, null);
        if (cursor == null || !cursor.moveToFirst()) {
            uri = null;
        } else {
            uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(cursor.getInt(cursor.getColumnIndex("_id"))));
        }
        if (cursor != null) {
            cursor.close();
        }
        // Inserting is reached only when the query found nothing, so an existing row is reused
        // rather than duplicated.
        if (uri == null && file.exists()) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("_data", absolutePath);
            uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        }
        return uri;
    }

    // Appends a counter to the base name until no file with that name exists in the directory.
    private static String getUniqueFilePath(String directory, String baseName, String extension) {
        // Example with base "wallpaper" and ".jpg": it tries wallpaper.jpg, then wallpaper1.jpg,
        // wallpaper2.jpg and so on, stopping at the first free name.
        int index = 0;
        String fileName = baseName + extension;
        File file = new File(directory, fileName);
        while (file.exists()) {
            index++;
            fileName = baseName + index + extension;
            file = new File(directory, fileName);
        }
        return "file://" + directory + File.separator + fileName;
    }

    /**
     * Returns the asset path for a position, or an empty string when that entry is blank; callers
     * treat empty as "no photo". A position outside the array throws.
     */
    private String getPhotoPath(int position) {
        String[] photoFiles = getResources().getStringArray(R.array.Gallery89289_photo_files);
        if (!"".equals(photoFiles[position])) {
            return "Gallery89289/gallery_0/" + photoFiles[position];
        }
        return "";
    }

    /**
     * Does nothing unless wallpaper is enabled.
     */
    private void setAsWallpaper(int position) {
        if (wallpaperEnabled) {
            // The direct stream path is used only below Gingerbread and when no chooser is
            // preferred; every other case goes through the chooser flow.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperSupport.prefersChooser()) {
                String photoPath = getPhotoPath(position);
                if (!photoPath.isEmpty()) {
                    InputStream stream = null;
                    try {
                        // Set before setStream so the WALLPAPER_CHANGED broadcast caused by this
                        // call finds the flag and shows the success toast.
                        this.wallpaperPending = true;
                        stream = getResources().getAssets().open(photoPath);
                        WallpaperManager.getInstance(this).setStream(stream);
                        getActivityTitleForAnalytics();
                        return;
                    } catch (IOException e) {
                        this.wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        return;
                    } finally {
                        // Runs on both the success and the failure return, so the asset stream is
                        // always closed.
                        closeQuietly(stream);
                    }
                }
                // A blank photo entry ends here silently.
                return;
            }
            setWallpaperWithChooser(position);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem menuItem) {
        // The item id is the adapter position stored in onCreateContextMenu; -1 means the holder
        // had no position, so the menu is left to the superclass.
        int itemId = menuItem.getItemId();
        if (itemId == RecyclerView.NO_POSITION) {
            return super.onContextItemSelected(menuItem);
        }
        switch (menuItem.getGroupId()) {
            case 1:
                if (wallpaperEnabled) {
                    this.permissionRequestCode = 2;
                    this.pendingPosition = itemId;
                    // The wallpaper path writes a copy to shared storage, so the write permission
                    // is needed first; if it is already granted, the photo is set at once.
                    if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                        // When Android asks for a rationale, a dialog explains the need first.
                        // Only OK leads to the request; Cancel leaves pendingPosition set but
                        // starts nothing.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                @Override // android.content.DialogInterface.OnClickListener
                                public final void onClick(DialogInterface dialogInterface, int which) {
                                    if (which == DialogInterface.BUTTON_POSITIVE) {
                                        ActivityCompat.requestPermissions(Gallery89289.this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, Gallery89289.this.permissionRequestCode);
                                    }
                                }
                            };
                            new android.support.v7.app.AlertDialog.Builder(this).setMessage(getString(R.string.file_save_permission_request)).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
                        } else {
                            // The result comes back in onRequestPermissionsResult under the same
                            // code 2.
                            ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 2);
                        }
                    } else {
                        setAsWallpaper(this.pendingPosition);
                    }
                }
                return true;
            // Group 2 is consumed without any action.
            case 2:
                return true;
            case 3:
                if (shareEnabled) {
                    // The JPEG is shared as a stream extra that points into the app's file-asset
                    // content provider rather than at a file.
                    Intent shareIntent = new Intent("android.intent.action.SEND");
                    shareIntent.setType("image/jpeg");
                    String photoPath = getPhotoPath(itemId);
                    if (!photoPath.isEmpty()) {
                        // The URI is the provider authority with the asset path appended, so the
                        // provider can serve the photo straight from assets without copying it.
                        shareIntent.putExtra("android.intent.extra.STREAM", Uri.parse("content://com.evretec.buddha.provider.FileAssetProvider/" + photoPath));
                        startActivity(Intent.createChooser(shareIntent, getString(R.string.share_using)));
                    }
                }
                return true;
            default:
                return super.onContextItemSelected(menuItem);
        }
    }

    @Override // com.evretec.buddha.OnItemClickListener
    public final void onItemClick(int position) {
        try {
            // The detail activity is loaded by name; if the class is absent, the exception is
            // swallowed and the tap does nothing.
            Intent intent = new Intent(this, Class.forName("com.evretec.buddha.Gallery89289_Content"));
            // CLEAR_TOP reuses an existing detail activity in the task instead of stacking another
            // copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The detail screen reads index_position to know which photo to show.
            intent.putExtra("index_position", position);
            ActivityLauncher.launch(this, intent);
        } catch (ClassNotFoundException e) {
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 2) {
            // A denied or cancelled request (an empty grantResults) is dropped without a message.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                setAsWallpaper(this.pendingPosition);
                return;
            }
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Registered for the activity's whole life so the toast can still appear after the
        // wallpaper is set; it is unregistered in onDestroy.
        registerReceiver(this.wallpaperReceiver, new IntentFilter("android.intent.action.WALLPAPER_CHANGED"));
        if (this.themeId == -1) {
            this.themeId = ThemeUtils.getThemeId(this);
        }
        setToolbarTitle(R.string.Gallery89289_activity_title);
        this.recyclerView = findViewById(R.id.recycler);
        if (this.recyclerView != null) {
            Display defaultDisplay = ((WindowManager) getSystemService("window")).getDefaultDisplay();
            // Example on 1080x1920: min(360, 640) = 360, 1080 / 360 = 3 columns, and 3 is not
            // below 3.0, so the size stays 360. On 1920x1080: 360, 1920 / 360 = 5, and 5 < 5.33,
            // so 6 columns of 1920 / 6 = 320.
            this.thumbnailSize = Math.min(defaultDisplay.getWidth() / 3, defaultDisplay.getHeight() / 3);
            this.columnCount = defaultDisplay.getWidth() / this.thumbnailSize;
            // Rounds the column count up when the width does not divide evenly.
            if (this.columnCount < ((double) defaultDisplay.getWidth()) / this.thumbnailSize) {
                this.columnCount++;
            }
            // Recomputed so the columns together span the display width, apart from any integer
            // remainder.
            this.thumbnailSize = defaultDisplay.getWidth() / this.columnCount;
            this.recyclerView.setHasFixedSize(true);
            switch (this.layoutType) {
                case 0:
                    this.layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    this.layoutManager = new GridLayoutManager(this, this.columnCount);
                    break;
                default:
                    this.layoutManager = new LinearLayoutManager(this);
                    break;
            }
            this.recyclerView.setLayoutManager(this.layoutManager);
            this.adapter = new PhotoAdapter(this, this.thumbnailSize, this);
            if (this.layoutType == 1) {
                // The spacing decoration is added only for the grid layout.
                this.recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
            }
            this.recyclerView.setAdapter(this.adapter);
        }
        // Loads the banner once here; onDelayedAdLoad repeats the load.
        AdBannerLoader.loadBanner(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(this.wallpaperReceiver);
    }

    /**
     * Asset files have no path another app can open, so the photo is first copied into the
     * pictures folder and then registered with MediaStore. The chooser can then hand a content URI
     * to whichever app sets the wallpaper.
     */
    private void setWallpaperWithChooser(int position) {
        if (wallpaperEnabled) {
            String photoPath = getPhotoPath(position);
            if (!photoPath.isEmpty()) {
                Uri savedUri = saveToGallery(position, wallpaperEnabled);
                if (savedUri == null) {
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    return;
                }
                // savedUri uses the file scheme, so getPath yields the absolute path of the copy.
                Uri mediaUri = getMediaUri(this, new File(savedUri.getPath()));
                // If MediaStore gives no URI, the method ends without any message.
                if (mediaUri != null) {
                    Intent intent = new Intent("android.intent.action.ATTACH_DATA");
                    intent.setDataAndType(mediaUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // The receiving app may read and write the URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    // NEW_TASK lets the chosen app start in its own task.
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivityTitleForAnalytics();
                    try {
                        startActivity(chooser);
                    } catch (ActivityNotFoundException e) {
                        if (WallpaperSupport.hasFallback()) {
                            WallpaperSupport.showFallback(this);
                        } else {
                            // A NullPointerException in the direct set is swallowed, leaving no
                            // wallpaper change and no toast.
                            try {
                                InputStream stream = null;
                                try {
                                    this.wallpaperPending = true;
                                    stream = getResources().getAssets().open(photoPath);
                                    WallpaperManager.getInstance(this).setStream(stream);
                                    getActivityTitleForAnalytics();
                                } catch (IOException ioException) {
                                    this.wallpaperPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                } finally {
                                    closeQuietly(stream);
                                }
                            } catch (NullPointerException ignored) {
                            }
                        }
                    }
                }
            }
        }
    }

    // Copies the photo asset into the public pictures folder and returns the file URI of the copy,
    // or null when it could not be written.
    private Uri saveToGallery(int position, boolean asWallpaper) {
        // An empty path or an unparseable Uri returns null, which setWallpaperWithChooser reports
        // as a failure toast.
        String photoPath = getPhotoPath(position);
        if (photoPath.isEmpty()) {
            return null;
        }
        Uri photoUri = Uri.parse(photoPath);
        if (photoUri == null) {
            return null;
        }
        String fileName = photoUri.getLastPathSegment();
        // Takes the extension from the last dot, so "lotus.png" gives ".png".
        String extension = fileName.substring(fileName.lastIndexOf("."));
        // Wallpaper copies are renamed "wallpaper" with the original extension, for example
        // lotus.png becomes wallpaper.png, then wallpaper1.png next time. Other copies keep their
        // asset name.
        if (asWallpaper) {
            if (fileName == null || "".equals(fileName)) {
                fileName = "wallpaper";
                extension = ".jpg";
            } else {
                extension = fileName.substring(fileName.lastIndexOf("."));
                fileName = "wallpaper";
            }
        } else if (fileName == null || "".equals(fileName)) {
            fileName = "image";
            extension = ".jpg";
        }
        File directory;
        // From Froyo on, the public Pictures directory comes from the platform; older builds build
        // the same folder path by hand.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Buddha Wallpaper");
        } else {
            directory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Buddha Wallpaper");
        }
        if (!directory.exists()) {
            // The mkdirs result is not checked; if the folder is still missing, opening the output
            // stream throws an IOException, which the catch below handles.
            directory.mkdirs();
        }
        String copyPath = directory.getAbsolutePath();
        if (copyPath != null) {
            copyPath = getUniqueFilePath(copyPath, fileName, extension);
        }
        Uri copyUri = copyPath != null ? Uri.parse(copyPath) : null;
        File copyFile = copyUri != null ? new File(copyUri.getPath()) : null;
        if (copyFile != null) {
            try {
                // On an IOException the partial copy is deleted and null is returned.
                copyAsset(getResources().getAssets().openFd(photoPath), copyFile);
                // The media-scanner broadcast makes the new copy visible to gallery apps.
                sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", copyUri));
            } catch (IOException e) {
                e.printStackTrace();
                copyFile.delete();
                return null;
            }
        }
        return copyUri;
    }

    /**
     * Closes the stream if present and only logs a failure, so cleanup in a finally block cannot
     * replace the original outcome.
     */
    private static void closeQuietly(InputStream stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies the asset in 8 KB chunks until read returns -1. The descriptor comes from openFd,
     * which works only for assets stored uncompressed in the package.
     */
    private static void copyAsset(AssetFileDescriptor descriptor, File file) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            byte[] buffer = new byte[8192];
            inputStream = new BufferedInputStream(descriptor.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(file));
            while (true) {
                int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                outputStream.write(buffer, 0, read);
            }
        } catch (IOException e) {
            // The exception is logged and rethrown so saveToGallery can delete the partial copy.
            e.printStackTrace();
            throw e;
        } finally {
            // Closing the buffered output flushes its last bytes to the file; a failure there is
            // rethrown like a copy failure.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery89289_activity_title);
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        // Class names from this array are reported as this activity's parents.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isParentReachable() {
        // The parent is reported reachable only under the material theme.
        return themeCheck.isTheme(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        // Fixed screen type reported to analytics for this screen.
        return "Photo Index";
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected void setContentView() {
        // Inflates the layout that holds the recycler and the ad container onCreate looks up.
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public void onDelayedAdLoad() {
        // Reloads the banner into the same container used in onCreate once the delayed ad load
        // fires.
        super.onDelayedAdLoad();
        AdBannerLoader.loadBanner(this, findViewById(R.id.contentAdLayout));
    }
}
