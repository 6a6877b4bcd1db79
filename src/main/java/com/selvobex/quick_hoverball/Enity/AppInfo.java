/*
 * Plain holder that the application's launcher query fills, one object per launcher activity.
 */
package com.selvobex.quick_hoverball.Enity;

import android.graphics.drawable.Drawable;

/**
 * One launchable app.
 */
public class AppInfo {
    public Drawable icon;
    public String label;
    public String package_name;
}
