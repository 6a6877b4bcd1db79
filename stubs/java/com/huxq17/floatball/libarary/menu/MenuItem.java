// Stand-in for the maker's floating-ball library: one entry of the ball's menu, an icon and an action.
package com.huxq17.floatball.libarary.menu;

import android.graphics.drawable.Drawable;

public abstract class MenuItem {
    private Drawable drawable;

    public MenuItem(Drawable drawable) {
        this.drawable = drawable;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    /**
     * Runs when the entry is tapped in the open menu.
     */
    public abstract void action();
}
