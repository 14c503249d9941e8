/*
 * Robolectric tests for the launcher grid screen and the photo screen it opens. Each test clears
 * the thumbnail cache singleton, starts Gallery89289 through start(), and then checks the results
 * through the views and shadows. The checks cover the toolbar title, the grid column count and
 * size, cached thumbnails, the long-press menu, the tap intent with the decoded photo, and the
 * banner reload. start() and longPressMenu are static, so WallpaperTest reuses them to build the
 * same screen and menu.
 */
package com.evretec.buddha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.internal.view.menu.ContextMenuBuilder;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class Gallery89289Test {
    /**
     * Set by startScreen, so each test must call it before using these fields.
     */
    private Gallery89289 activity;
    private RecyclerView recycler;

    @Before
    public void startEmpty() throws Exception {
        // The thumbnail cache is a process-wide singleton: each test starts with an empty one.
        Field instance = ThumbnailCache.class.getDeclaredField("instance");
        // The field is private and static, so it is made accessible and set to null with no
        // instance as target.
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Starts the launcher screen and waits, bounded, until every thumbnail is shown. */
    static Gallery89289 start() throws InterruptedException {
        // setup runs the activity through create, start, resume and visible, which binds the grid
        // and starts the thumbnail loads.
        Gallery89289 activity = Robolectric.buildActivity(Gallery89289.class).setup().get();
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        // Polls at most 200 times with 10 ms sleeps, about two seconds. Each pass idles the main
        // looper so finished loads can post their drawables, and it stops once every shown child
        // has one.
        for (int i = 0; i < 200 && loadedThumbnails(recycler) < recycler.getChildCount(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    private void startScreen() throws InterruptedException {
        activity = start();
        recycler = activity.findViewById(R.id.recycler);
    }

    private static int loadedThumbnails(RecyclerView recycler) {
        int loaded = 0;
        for (int i = 0; i < recycler.getChildCount(); i++) {
            // Counts adapter positions 0 to childCount - 1, which match the children only while
            // the grid is unscrolled.
            loaded += thumbnail(recycler, i).getDrawable() != null ? 1 : 0;
        }
        return loaded;
    }

    private static ImageView thumbnail(RecyclerView recycler, int position) {
        // Throws NullPointerException if no holder is laid out at that position.
        return recycler.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.thumbnail);
    }

    /** The menu that a long-press on the thumbnail at this position builds. */
    static ContextMenuBuilder longPressMenu(Gallery89289 activity, int position) {
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        ContextMenuBuilder menu = new ContextMenuBuilder(activity);
        // createContextMenu has the item view's listener fill the menu as a long-press would,
        // without showing it.
        recycler.findViewHolderForAdapterPosition(position).itemView.createContextMenu(menu);
        return menu;
    }

    @Test
    @Config(qualifiers = "w1920dp-h1080dp-mdpi")
    public void startShowsTitledGridOfLoadedThumbnailsAndAd() throws Exception {
        startScreen();
        assertEquals("Buddha Wallpaper", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        // 1920x1080: a third of 1080 is 360, 1920 / 360 = 5.33 rounds up to 6 columns of 320.
        assertEquals(6, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
        // All four photos fit on screen at once.
        assertEquals(4, recycler.getChildCount());
        assertEquals(4, loadedThumbnails(recycler));
        // The thumbnail width equals the 320 px column width at mdpi.
        assertEquals(320, thumbnail(recycler, 0).getLayoutParams().width);
        // One banner is already in the ad area before the delayed load fires.
        assertEquals(1, ((LinearLayout) activity.findViewById(R.id.contentAdLayout)).getChildCount());

        // A second bind of the same photos is served from memory, not decoded again.
        Drawable first = thumbnail(recycler, 2).getDrawable();
        // Rebinding position 2 must find the photo in the cache, so the same drawable object comes
        // back.
        recycler.getAdapter().bindViewHolder(recycler.findViewHolderForAdapterPosition(2), 2);
        assertNull(thumbnail(recycler, 2).getTag());
        assertSame(first, thumbnail(recycler, 2).getDrawable());
    }

    @Test
    public void longPressMenuOffersWallpaperForThatPhoto() throws Exception {
        startScreen();
        ContextMenuBuilder menu = longPressMenu(activity, 2);
        assertEquals("Photo", menu.getHeaderTitle());
        // Exactly one entry, with fixed group and item ids and the wallpaper title.
        assertEquals(1, menu.size());
        assertEquals(1, menu.getItem(0).getGroupId());
        assertEquals(2, menu.getItem(0).getItemId());
        assertEquals("Set as wallpaper", menu.getItem(0).getTitle());
    }

    @Test
    public void tapOpensThatPhoto() throws Exception {
        startScreen();
        // The click goes to the item listener, and the shadow records the started intent instead
        // of launching it.
        recycler.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery89289_Content.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("index_position", -1));
        // Masked, so other flags may be set as well.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Builds the photo screen from that same intent, as the system would after the tap.
        Gallery89289_Content content = Robolectric.buildActivity(Gallery89289_Content.class, intent).setup().get();
        Bitmap photo = ((BitmapDrawable) ((ImageView) content.findViewById(R.id.photo)).getDrawable()).getBitmap();
        // The second photo is a blue square in the middle.
        int middle = photo.getPixel(photo.getWidth() / 2, photo.getHeight() / 2);
        // Checks colour ranges, not an exact pixel, so small decoding differences still pass.
        assertTrue(Color.blue(middle) > 150 && Color.red(middle) < 80);
    }

    @Test
    public void delayedAdLoadLoadsTheBannerAgain() throws Exception {
        startScreen();
        LinearLayout adLayout = activity.findViewById(R.id.contentAdLayout);
        Object firstBanner = adLayout.getChildAt(0);
        // Two seconds passes the one-second ad load posted on start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, adLayout.getChildCount());
        // The reload clears the area and adds a new view: still one child, but a different object.
        assertNotSame(firstBanner, adLayout.getChildAt(0));
    }
}
