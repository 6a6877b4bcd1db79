/*
 * Shows inflated layouts as system overlay windows through a WindowManager held in static fields.
 * init must run first to store a context and its WindowManager; each ShowSys call checks for that
 * context, inflates a view, adds it with the one shared LayoutParams object and hands the view and
 * manager to a callback, which then owns removing the view.
 */
package com.selvobex.quick_hoverball.CustomView;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.selvobex.quick_hoverball.R;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;

public class Define_tools {
    private static Context context;
    private static WindowManager windowManager;
    /**
     * One LayoutParams instance is shared by every window added here: wrap-content, non-focusable,
     * translucent, of the application overlay type, which Android only allows from API 26 and with
     * the draw-over-other-apps permission granted.
     */
    private static WindowManager.LayoutParams layoutParams=new WindowManager.LayoutParams(
            WindowManager.LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            PixelFormat.TRANSLUCENT);
    public Define_tools() {

    }






    /**
     * Must be called before either ShowSys; stores the context and its WindowManager service.
     */
    public static void init(Context context_) {
        context=context_;
        windowManager=(WindowManager) context_.getSystemService(Context.WINDOW_SERVICE);
    }

    public static void ShowSys(Context context_,int layout,DefineListner01 defineListner01) {
        if (context==null) {
            ToastUtil.info("没有初始化！");
            return;
        }
        // The view is inflated with the caller's context, while the window manager comes from the
        // context given to init.
        View view= LayoutInflater.from(context_).inflate(layout,null);
        // This gravity change is made on the shared params and stays set, so the confirm dialog
        // below also opens at the bottom once this method has run.
        layoutParams.gravity= Gravity.BOTTOM;
        windowManager.addView(view,layoutParams);
        defineListner01.result(view,windowManager);
    }


    public static void ShowSys(Context context_, final String title, String msg, final DefineListne02 defineListne02) {
        if (context==null) {
            ToastUtil.info("没有初始化！");
            return;
        }
        final View view= LayoutInflater.from(context_).inflate(R.layout.chu_center,null);
        windowManager.addView(view,layoutParams);
        Button ok=view.findViewById(R.id.chu_center_ok);
        Button cancle=view.findViewById(R.id.chu_center_cancle);
        final TextView input=view.findViewById(R.id.chu_center_input);
        final TextView titles=view.findViewById(R.id.chu_center_title);
        input.setText(msg);
        titles.setText(title);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming leaves the window attached; the callback gets the view and manager so
                // it can remove it.
                defineListne02.result(true,view,windowManager);
            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                defineListne02.result(false,view,windowManager);
                // Cancel removes the window after the callback has seen the view.
                windowManager.removeView(view);
            }
        });
    }






    public interface DefineListner01 {
        void result(View view, WindowManager windowManager);
    }
    public interface DefineListne02 {
        void result(boolean yes,View view, WindowManager windowManager);
    }

}
