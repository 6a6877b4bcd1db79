// Stand-in helper for the maker's SDKs: the running Application (found through ActivityThread) and a main-thread runner.
package com.youyi.yyviewsdklibrary;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

public class AppContext {

    public static Application get() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
