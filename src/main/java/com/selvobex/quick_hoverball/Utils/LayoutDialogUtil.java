package com.selvobex.quick_hoverball.Utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

/**
 * Dialogs holding one layout, shown straight away.
 */
public class LayoutDialogUtil {

    /**
     * Full-width dialog at the bottom of the screen.
     */
    public static Dialog createButtomDialog(Context context, int layout) {
        Dialog dialog = create(context, layout, Gravity.BOTTOM);
        dialog.show();
        return dialog;
    }

    /**
     * Centred overlay dialog, so it can open from the application context (needs the overlay
     * permission).
     */
    public static Dialog createSysDailog(Context context, int layout) {
        Dialog dialog = create(context, layout, Gravity.CENTER);
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        dialog.show();
        return dialog;
    }

    private static Dialog create(Context context, int layout, int gravity) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        window.setGravity(gravity);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        return dialog;
    }
}
