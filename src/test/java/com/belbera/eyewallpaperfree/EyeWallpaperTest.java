/*
 * Robolectric tests for the EyeWallpaper live wallpaper service, run on native graphics so that
 * drawing into a Bitmap yields real pixels. startService creates the service before each test,
 * engine gets a sized engine from it, and drawn renders that engine into an off-screen bitmap
 * whose sampled pixels are compared with pixels of decoded drawables. Time is driven only by
 * idling the main looper, so frame changes and queued redraws are checked to the millisecond
 * without real delays.
 */
package com.belbera.eyewallpaperfree;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperInfo;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.service.wallpaper.WallpaperService;
import java.time.Duration;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;

/**
 * NATIVE mode is needed because the assertions read back actual colours that the engine painted.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EyeWallpaperTest {
    private ServiceController<EyeWallpaper> controller;
    private EyeWallpaper service;

    @Before
    public void startService() {
        controller = Robolectric.buildService(EyeWallpaper.class).create();
        service = controller.get();
    }

    /**
     * Every call makes a new engine from the same service; onSurfaceChanged with format 0 gives it
     * its size before any draw.
     */
    private EyeWallpaper.WPEngine engine(int width, int height) {
        EyeWallpaper.WPEngine engine = (EyeWallpaper.WPEngine) service.onCreateEngine();
        engine.onSurfaceChanged(engine.getSurfaceHolder(), 0, width, height);
        return engine;
    }

    /**
     * The tests expect this draw to throw a RuntimeException once the engine's bitmaps have been
     * recycled.
     */
    private static Bitmap drawn(EyeWallpaper.WPEngine engine, int width, int height) {
        Bitmap surface = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        engine.draw(new Canvas(surface));
        return surface;
    }

    /** The pixel at the centre of a 480 by 800 surface the engine draws: the frame it shows. */
    private static int centreShown(EyeWallpaper.WPEngine engine) {
        return drawn(engine, 480, 800).getPixel(240, 400);
    }

    /**
     * Pixel (32, 32) stands for the whole drawable, so each frame or the background is identified
     * by one colour.
     */
    private int centreOf(int drawable) {
        return BitmapFactory.decodeResource(service.getResources(), drawable).getPixel(32, 32);
    }

    /**
     * Runs every main-looper task due within ms and advances the looper clock by that much.
     */
    private static void waitMs(long ms) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * The looper reports Duration.ZERO when no task is scheduled, so this proves that no redraw is
     * pending.
     */
    private static void assertNothingQueued() {
        assertEquals(Duration.ZERO, shadowOf(getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void pickerListsTheWallpaper() throws Exception {
        PackageManager pm = service.getPackageManager();
        // GET_META_DATA is needed so that WallpaperInfo can read the wallpaper's label,
        // description and thumbnail.
        List<ResolveInfo> found = pm.queryIntentServices(
                new Intent(WallpaperService.SERVICE_INTERFACE), PackageManager.GET_META_DATA);
        assertEquals(1, found.size());
        assertEquals(EyeWallpaper.class.getName(), found.get(0).serviceInfo.name);
        assertEquals(Manifest.permission.BIND_WALLPAPER, found.get(0).serviceInfo.permission);
        WallpaperInfo info = new WallpaperInfo(service, found.get(0));
        assertEquals(service.getString(R.string.app_name), info.loadLabel(pm).toString());
        assertEquals(service.getString(R.string.description), info.loadDescription(pm).toString());
        assertEquals(48, info.loadThumbnail(pm).getIntrinsicWidth());
    }

    @Test
    public void serviceDecodesFramesAtStartAndRecyclesThemAtEnd() {
        EyeWallpaper.WPEngine engine = engine(480, 800);
        assertEquals(centreOf(R.drawable.sq0000), centreShown(engine));
        // Destroying the service recycles the decoded frames, so a later draw throws.
        controller.destroy();
        assertThrows(RuntimeException.class, () -> drawn(engine, 480, 800));
    }

    @Test
    public void animationStepsEvery28msInOrderAndStopsWhenHidden() {
        // This assumes that the 60 frame ids follow sq0000 in consecutive order.
        int[] frames = new int[60];
        for (int i = 0; i < 60; i++) {
            frames[i] = centreOf(R.drawable.sq0000 + i);
        }
        EyeWallpaper.WPEngine engine = engine(480, 800);
        assertEquals(frames[0], centreShown(engine));
        engine.onVisibilityChanged(true);
        // Becoming visible has already advanced the display to frame 1. Steps 60 and 61 check the
        // wrap-around to frames 0 and 1, and the final 1 ms wait leaves frame 2 showing.
        for (int step = 1; step <= 61; step++) {
            assertEquals(frames[step % 60], centreShown(engine));
            waitMs(27);
            assertEquals(frames[step % 60], centreShown(engine));
            waitMs(1);
        }
        // Each offset draws and advances at once; still only one draw stays queued.
        engine.onOffsetsChanged(0.5f, 0, 0, 0, 0, 0);
        engine.onOffsetsChanged(0.5f, 0, 0, 0, 0, 0);
        // Starting from frame 2, the two offset calls advance it twice to frame 4.
        assertEquals(frames[4], centreShown(engine));
        waitMs(28);
        assertEquals(frames[5], centreShown(engine));

        // Hiding the wallpaper must remove the pending draw, so after 1000 ms frame 5 still shows,
        // and showing it again advances at once to frame 6.
        engine.onVisibilityChanged(false);
        assertNothingQueued();
        waitMs(1000);
        assertEquals(frames[5], centreShown(engine));
        engine.onVisibilityChanged(true);
        assertEquals(frames[6], centreShown(engine));
        // Once the surface is gone, an offset change neither draws nor queues a draw, so frame 6
        // stays.
        engine.onSurfaceDestroyed(engine.getSurfaceHolder());
        assertNothingQueued();
        engine.onOffsetsChanged(0.5f, 0, 0, 0, 0, 0);
        assertNothingQueued();
        assertEquals(frames[6], centreShown(engine));
    }

    @Test
    public void scrollingShiftsTheBackgroundLeftByScaleXTimesOffset() {
        int background = centreOf(R.drawable.sq);
        // 700 * 320 / 480 is 466 in integer maths: at offset 1 the background ends at x = 334.
        EyeWallpaper.WPEngine engine = engine(700, 400);
        // xOffset is 1 and xOffsetStep is 0.5, so the background is shifted by its full 466
        // pixels.
        engine.onOffsetsChanged(1f, 0, 0.5f, 0, 0, 0);
        Bitmap surface = drawn(engine, 700, 400);
        assertEquals(background, surface.getPixel(0, 1));
        assertEquals(background, surface.getPixel(333, 1));
        assertEquals(Color.BLACK, surface.getPixel(334, 1));
        assertEquals(Color.BLACK, surface.getPixel(699, 1));
        // The animation frame at the centre is not shifted by the scroll.
        assertEquals(centreOf(R.drawable.sq0000), surface.getPixel(350, 200));
    }

    @Test
    public void engineEndRecyclesOnlyItsOwnBackground() {
        // Both engines come from one service. Ending the visible one must cancel its queued draw
        // and make it unusable, while the other still draws both the shared frame and its own
        // background.
        EyeWallpaper.WPEngine ending = engine(480, 800);
        EyeWallpaper.WPEngine other = engine(480, 800);
        ending.onVisibilityChanged(true);
        ending.onDestroy();
        assertNothingQueued();
        assertThrows(RuntimeException.class, () -> drawn(ending, 480, 800));
        Bitmap surface = drawn(other, 480, 800);
        assertEquals(centreOf(R.drawable.sq0000), surface.getPixel(240, 400));
        assertEquals(centreOf(R.drawable.sq), surface.getPixel(0, 0));
    }
}
