/*
 * Wallpaper service whose engine paints the whole surface black each time the wallpaper becomes
 * visible and each time its surface changes.
 */
package com.selvobex.quick_hoverball.Utils;

import android.graphics.Canvas;
import android.graphics.Color;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

/**
 * The "wallpaper guard": a live wallpaper that keeps the app's process around. It fills the
 * screen with one colour.
 */
public class LiveWallpaperService extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new ColorEngine();
    }

    private class ColorEngine extends Engine {

        @Override
        public void onVisibilityChanged(boolean visible) {
            // Draws only when becoming visible; hiding the wallpaper draws nothing.
            if (visible) {
                draw();
            }
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            // Redrawn after every size or format change, since the surface content is not kept
            // across those changes.
            draw();
        }

        private void draw() {
            SurfaceHolder holder = getSurfaceHolder();
            // lockCanvas returns null while the surface is not ready, and in that case nothing is
            // drawn.
            Canvas canvas = holder.lockCanvas();
            if (canvas != null) {
                canvas.drawColor(Color.BLACK);
                // Each successful lock has to be paired with unlockCanvasAndPost, which both
                // releases the surface and shows the frame.
                holder.unlockCanvasAndPost(canvas);
            }
        }
    }
}
