// Stand-in for the maker's screen-capture SDK: captures what this app shows (the resumed activity's window) into a bitmap.
package com.youyi.yyscreencutlibrary.SDK;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.youyi.yyviewsdklibrary.AppContext;

public class YYScreenCutSDK {

    public interface OnCutListener {
        void result(boolean isSuccess, Bitmap bitmap);
    }

    private static YYScreenCutSDK instance;
    private Activity resumed;

    public static synchronized YYScreenCutSDK getInstance() {
        if (instance == null) {
            instance = new YYScreenCutSDK();
            AppContext.get().registerActivityLifecycleCallbacks(instance.new Tracker());
        }
        return instance;
    }

    public void cutFull(Context context, OnCutListener onCutListener) {
        cutRect(context, null, onCutListener);
    }

    public void cutRect(Context context, Rect rect, OnCutListener onCutListener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (resumed == null) {
                onCutListener.result(false, null);
                return;
            }
            View decor = resumed.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            if (rect != null) {
                bitmap = Bitmap.createBitmap(bitmap, rect.left, rect.top, rect.width(), rect.height());
            }
            onCutListener.result(true, bitmap);
        });
    }

    private class Tracker implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityResumed(Activity activity) {
            resumed = activity;
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (resumed == activity) {
                resumed = null;
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
