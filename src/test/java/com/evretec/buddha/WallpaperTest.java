/*
 * Drives the "Set as wallpaper" entry of the third photo through each storage-permission path:
 * granted, denied then granted, and a rationale dialog that is refused or accepted. It also covers
 * the case where no app answers the chooser. Each test starts a fresh screen through
 * Gallery89289Test.start, after registering no media provider. Results are read from Robolectric
 * shadows: files under public Pictures, content resolver inserts, started intents, requested
 * permissions, dialogs, the wallpaper bitmap and toasts.
 */
package com.evretec.buddha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    /**
     * The permission the photo copy needs, which tests grant or leave ungranted.
     */
    private static final String STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";
    private Application app;
    private Gallery89289 activity;

    @Before
    public void startScreen() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Host fix: Robolectric's fake media provider refuses any "_data" insert, which phones
        // from API 30 accept. Without a provider its content resolver records the insert instead.
        ShadowContentResolver.registerProviderInternal("media", null);
        activity = Gallery89289Test.start();
    }

    /** Chooses "Set as wallpaper" in the long-press menu of the third photo. */
    private void chooseWallpaper() {
        // Passes the menu item straight to the selection handler, as a user's choice would.
        activity.onContextItemSelected(Gallery89289Test.longPressMenu(activity, 2).getItem(0));
    }

    private File savedCopy(String name) {
        // Copies land in an app folder under the public Pictures directory.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Buddha Wallpaper/" + name);
    }

    private void assertAttachDataChooserStarted() {
        // getNextStartedActivity removes the oldest recorded intent, so each call checks the next
        // start.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("content", attach.getData().getScheme());
        assertEquals("image/*", attach.getType());
    }

    @Test
    public void grantedCopiesPhotoUnderNewNameAndStartsChooser() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        chooseWallpaper();
        // The asset's length is compared with the copy's file length.
        long assetLength = activity.getAssets().openFd("Gallery89289/gallery_0/buddha_3.jpg").getLength();
        assertEquals(assetLength, savedCopy("wallpaper.jpg").length());
        // The first resolver insert records the copy's file path in its _data column.
        assertEquals(savedCopy("wallpaper.jpg").getPath(),
                shadowOf(app.getContentResolver()).getInsertStatements().get(0).getContentValues().getAsString("_data"));
        assertAttachDataChooserStarted();

        chooseWallpaper();
        // With wallpaper.jpg taken, the second copy goes under wallpaper1.jpg.
        assertEquals(assetLength, savedCopy("wallpaper1.jpg").length());
        assertAttachDataChooserStarted();
    }

    @Test
    public void withoutPermissionRequestsItAndOnlyAGrantSetsWallpaper() {
        chooseWallpaper();
        // With no grant, the choice records a permission request with code 2, which the shadow
        // also logs as a REQUEST_PERMISSIONS activity start.
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(app).getNextStartedActivity().getAction());

        // -1 is PERMISSION_DENIED and starts nothing. 0 is PERMISSION_GRANTED, and the chooser
        // follows.
        activity.onRequestPermissionsResult(2, new String[]{STORAGE}, new int[]{-1});
        assertNull(shadowOf(app).getNextStartedActivity());
        activity.onRequestPermissionsResult(2, new String[]{STORAGE}, new int[]{0});
        assertAttachDataChooserStarted();
    }

    @Test
    public void rationaleDialogRequestsPermissionOnlyFromPositiveButton() {
        // With a rationale due, the choice opens a dialog before any request.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        chooseWallpaper();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling runs any work the button posted before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getLastRequestedPermission());

        chooseWallpaper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void withNoAppForChooserSetsWallpaperAndToastsOnce() {
        shadowOf(app).grantPermissions(STORAGE);
        // checkActivities makes startActivity fail for intents that no activity resolves, so the
        // chooser finds no app.
        shadowOf(app).checkActivities(true);
        chooseWallpaper();
        // A bitmap set through WallpaperManager shows that the direct path ran.
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));

        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        // The toast comes after the wallpaper-changed broadcast.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        // A second broadcast must not add another toast.
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
