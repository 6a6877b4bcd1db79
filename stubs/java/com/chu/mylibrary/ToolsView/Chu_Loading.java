// Stand-in for the maker's view library: a loading dialog with a spinning progress bar and a text.
package com.chu.mylibrary.ToolsView;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * One dialog per context. setBaccolor and set change how the next show() looks: whether back
 * or a tap outside cancels it, the box colour, the text colour, the colour around the box and
 * the text.
 */
public class Chu_Loading {

    private static Chu_Loading instance;
    private static boolean cancelable;
    private static int boxColor = Color.GRAY;
    private static int textColor = Color.WHITE;
    private static int outsideColor = Color.TRANSPARENT;
    private static String text = "加载中";

    private final Context context;
    private final Dialog dialog;

    private Chu_Loading(Context context) {
        this.context = context;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (!(context instanceof Activity)) {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        }
    }

    public static Chu_Loading getInstance(Context context) {
        if (instance == null || instance.context != context) {
            instance = new Chu_Loading(context);
        }
        return instance;
    }

    public static void setBaccolor(boolean cancelable, int boxColor) {
        Chu_Loading.cancelable = cancelable;
        Chu_Loading.boxColor = boxColor;
    }

    public static void set(int textColor, int outsideColor, String text) {
        Chu_Loading.textColor = textColor;
        Chu_Loading.outsideColor = outsideColor;
        Chu_Loading.text = text;
    }

    public void show() {
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (20 * density);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(boxColor);
        bg.setCornerRadius(8 * density);
        box.setBackground(bg);
        box.addView(new ProgressBar(context));
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(textColor);
        tv.setPadding(0, pad / 2, 0, 0);
        box.addView(tv);
        dialog.setContentView(box);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(outsideColor));
        dialog.setCancelable(cancelable);
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
