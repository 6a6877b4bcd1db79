/*
 * Builds a PopupMenu anchored to a view, with one entry per string in list order, and passes the
 * clicked entry back through Onpoptener.
 */
package com.selvobex.quick_hoverball.CustomView;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import java.util.List;

/**
 * A popup menu under an anchor view, one entry per string.
 */
public class Pop_tools {

    public interface Onpoptener {
        void result(boolean selected, MenuItem item);
    }

    public static void showPopupMenu(Context context, View anchor, List<String> list, Onpoptener onpoptener) {
        PopupMenu popupMenu = new PopupMenu(context, anchor);
        for (int i = 0; i < list.size(); i++) {
            // The item id and the order are both the list index, so item.getItemId() in the
            // callback gives the position of the chosen string.
            popupMenu.getMenu().add(Menu.NONE, i, i, list.get(i));
        }
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // selected is always true here, because the callback runs only on a click;
                // dismissing the menu does not call it.
                onpoptener.result(true, item);
                return true;
            }
        });
        popupMenu.show();
    }
}
