// Stand-in for the maker's colour picker: a dialog with a grid of colour swatches (the initial colour outlined).
package com.youyi.yycolorpickerlibrary.Core;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.GridLayout;

public class YYColorPickerSDK {

    public interface OnColorListener {
        void result(int color, String hex);
    }

    private static final int[] COLORS = {
            Color.RED, 0xFFFF9800, Color.YELLOW, 0xFF8BC34A,
            Color.GREEN, Color.CYAN, 0xFF2196F3, Color.BLUE,
            0xFF9C27B0, Color.MAGENTA, Color.GRAY, Color.BLACK};

    private static final YYColorPickerSDK INSTANCE = new YYColorPickerSDK();

    public static YYColorPickerSDK getInstance() {
        return INSTANCE;
    }

    public void choseColor(Context context, int initialColor, boolean cancelable, OnColorListener onColorListener) {
        float density = context.getResources().getDisplayMetrics().density;
        int size = (int) (48 * density);
        int margin = (int) (8 * density);
        GridLayout grid = new GridLayout(context);
        grid.setColumnCount(4);
        grid.setPadding(margin, margin, margin, margin);
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle("选择颜色").setView(grid).setCancelable(cancelable).create();
        for (int color : COLORS) {
            View swatch = new View(context);
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(color);
            bg.setCornerRadius(6 * density);
            if (color == initialColor) {
                bg.setStroke((int) (3 * density), Color.DKGRAY);
            }
            swatch.setBackground(bg);
            swatch.setOnClickListener(v -> {
                dialog.dismiss();
                onColorListener.result(color, String.format("#%06X", color & 0xFFFFFF));
            });
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
            lp.width = size;
            lp.height = size;
            lp.setMargins(margin, margin, margin, margin);
            grid.addView(swatch, lp);
        }
        dialog.show();
    }
}
