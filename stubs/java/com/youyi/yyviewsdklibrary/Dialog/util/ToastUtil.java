// Stand-in for the maker's toast helper: short toasts on the application context, from any thread.
package com.youyi.yyviewsdklibrary.Dialog.util;

import android.widget.Toast;

import com.youyi.yyviewsdklibrary.AppContext;

public class ToastUtil {

    public static void info(String msg) {
        show(msg);
    }

    public static void warning(String msg) {
        show(msg);
    }

    public static void success(String msg) {
        show(msg);
    }

    public static void err(String msg) {
        show(msg);
    }

    private static void show(String msg) {
        AppContext.runOnMain(() -> Toast.makeText(AppContext.get(), msg, Toast.LENGTH_SHORT).show());
    }
}
