package com.dalribex.makisukesoft.notoreirokatati;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the device's part for the tests: a surface that hands out a canvas over a bitmap and
 * reports its size, taps, and waits for the drawing threads.
 */
public class Device {
    @Implements(SurfaceView.class)
    public static class Surface extends ShadowSurfaceView {
        private final Holder holder = new Holder();

        @Implementation
        protected SurfaceHolder getHolder() {
            return holder;
        }
    }

    /**
     * lockCanvas gives null until show and again after hide, so a drawing thread sees no surface
     * in those periods.
     */
    static class Holder extends ShadowSurfaceView.FakeSurfaceHolder {
        volatile Bitmap screen;
        volatile Canvas posted;

        @Override
        public void emitSurfaceChanged(int format, int width, int height) {
            // The bitmap is made before the callbacks run, so a thread woken by surfaceChanged can
            // lock a canvas at once.
            screen = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            super.emitSurfaceChanged(format, width, height);
        }

        @Override
        public Canvas lockCanvas() {
            // Each lock gives a new Canvas, so each posted frame keeps only its own text history
            // and frames can be told apart by identity.
            return screen == null ? null : new Canvas(screen);
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
            // Only the last posted frame is kept; the fields are volatile because the drawing
            // thread writes them and the test thread reads them.
            posted = canvas;
        }
    }

    static final int WIDTH = 1080, HEIGHT = 1770;

    /** Gives the surface its size, as the window system does once it is laid out. */
    static void show(SurfaceView view) {
        ((Holder) view.getHolder()).emitSurfaceChanged(0, WIDTH, HEIGHT);
    }

    /** Takes the surface away, as the window system does when the screen is left. */
    static void hide(SurfaceView view) {
        Holder holder = (Holder) view.getHolder();
        holder.getCallbacks().forEach(callback -> callback.surfaceDestroyed(holder));
        // From here lockCanvas gives null until the next show.
        holder.screen = null;
    }

    static void tap(View view, float x, float y) {
        // Sends only ACTION_DOWN, with no ACTION_UP.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
    }

    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Polls for at most 500 × 20 ms, about 10 s, then asserts once more so a timeout fails the
        // test.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The last frame that the surface's thread posted. */
    static Canvas frame(SurfaceView view) {
        return ((Holder) view.getHolder()).posted;
    }

    /** The texts of the last frame that the surface's thread posted. */
    static List<String> texts(SurfaceView view) {
        return texts(frame(view));
    }

    static List<String> texts(Canvas canvas) {
        List<String> texts = new ArrayList<>();
        // A null canvas, before any frame is posted, gives an empty list.
        ShadowCanvas shadow = canvas == null ? null : shadowOf(canvas);
        for (int i = 0; shadow != null && i < shadow.getTextHistoryCount(); i++) {
            texts.add(shadow.getDrawnTextEvent(i).text);
        }
        return texts;
    }
}
