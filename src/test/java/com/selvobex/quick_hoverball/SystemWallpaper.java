package com.selvobex.quick_hoverball;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The system's wallpaper for every Robolectric run (robolectric.properties names it; Robolectric's
 * own shadow can't load on SDK 35: it names API 36's WallpaperDescription). No live wallpaper runs
 * until the chooser sets one; clear() brings back the static default.
 */
@Implements(WallpaperManager.class)
public class SystemWallpaper {
    static WallpaperInfo live;

    @Implementation
    protected WallpaperInfo getWallpaperInfo() {
        return live;
    }

    @Implementation
    protected void clear(int which) {
        live = null;
    }
}
