// Stand-in for the ad SDK: a plain ad (a toast) that reports it finished, plus the maker's server settings.
package com.selvobex.quick_hoverball.AD;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.selvobex.quick_hoverball.BuildConfig;
import com.youyi.yyviewsdklibrary.AppContext;

public class ADSDK {

    public static String HOST = System.getProperty("quick_hoverball.host", "http://127.0.0.1:18765");
    public static String appFlag = "quick_hoverball";
    public static boolean mIsGDT = false;
    public static String nowCheckVersion = BuildConfig.FLAVOR;

    public interface OnADFinishListener {
        void result(boolean isFinished);
    }

    private static final ADSDK INSTANCE = new ADSDK();

    public static ADSDK getInstance() {
        return INSTANCE;
    }

    public void showAD(Context context, boolean isReward, OnADFinishListener onADFinishListener) {
        AppContext.runOnMain(() -> Toast.makeText(AppContext.get(), "广告", Toast.LENGTH_SHORT).show());
        new Handler(Looper.getMainLooper()).post(() -> onADFinishListener.result(true));
    }
}
