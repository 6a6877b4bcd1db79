// Stand-in for the maker's view library: one list row's data (icon, shown text, extra text).
package com.chu.mylibrary.Enity;

import android.graphics.drawable.Drawable;

public class Chu_Recyle01 {

    private final Drawable icon;
    private final String t1;
    private final String t2;

    public Chu_Recyle01(Drawable icon, String t1, String t2) {
        this.icon = icon;
        this.t1 = t1;
        this.t2 = t2;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getT1() {
        return t1;
    }

    public String getT2() {
        return t2;
    }
}
