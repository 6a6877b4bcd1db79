// Stand-in for the maker's floating-ball library: a draggable round ball in an overlay window whose tap opens a menu window.
package com.huxq17.floatball.libarary;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.huxq17.floatball.libarary.menu.MenuItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FloatBallManager {

    public interface OnTranslateListener {
        void result(boolean isVertical, int x, int y);
    }

    public interface OnFloatBallClickListener {
        void onFloatBallClick();
    }

    private static Context appContext;
    private static WindowManager windowManager;
    private static ImageView ball;
    private static WindowManager.LayoutParams ballParams;
    private static boolean ballShown = false;
    private static LinearLayout menu;
    private static boolean menuShown = false;

    private static Drawable ballDrawable;
    private static int ballSizeDp = 50;
    private static int menuSizeDp = 35;
    private static List<MenuItem> menuItems = new ArrayList<>();
    private static OnTranslateListener translateListener;
    private static OnFloatBallClickListener clickListener;

    /**
     * Shows the ball, keeping the drag listener given earlier.
     */
    public static void show(Context context) {
        init(context);
        if (!ballShown) {
            applyStyle();
            windowManager.addView(ball, ballParams);
            ballShown = true;
        }
    }

    public static void show(Context context, OnTranslateListener listener) {
        translateListener = listener;
        show(context);
    }

    /**
     * Removes the ball and its menu from the screen; the position is kept for the next show.
     */
    public static void hide() {
        closeMenu();
        if (ballShown) {
            windowManager.removeView(ball);
            ballShown = false;
        }
    }

    public static void style(Context context, int sizeDp, Drawable drawable) {
        ballSizeDp = sizeDp;
        ballDrawable = round(context, drawable, dp(context, sizeDp));
    }

    /**
     * The string is an image file path when such a file exists, otherwise the name of a drawable
     * in the app package.
     */
    public static void style(Context context, int sizeDp, String image) {
        Drawable drawable;
        if (new File(image).exists()) {
            drawable = Drawable.createFromPath(image);
        } else {
            int id = context.getResources().getIdentifier(image, "drawable", context.getPackageName());
            drawable = ContextCompat.getDrawable(context, id);
        }
        style(context, sizeDp, drawable);
    }

    public static void setMenusize_(int dp) {
        menuSizeDp = dp;
    }

    public static void initSinglePageFloatball(Context context, boolean unused1, boolean unused2, List<MenuItem> items) {
        init(context);
        menuItems = items;
    }

    public static int getMenuItemSize() {
        return menuItems.size();
    }

    public static void setOnFloatBallClickListener(OnFloatBallClickListener listener) {
        clickListener = listener;
    }

    /**
     * Applies the current style and menu to a ball that is showing.
     */
    public static void notiyData(Context context) {
        init(context);
        if (ballShown) {
            applyStyle();
            windowManager.updateViewLayout(ball, ballParams);
            if (menuShown) {
                closeMenu();
                openMenu();
            }
        }
    }

    public static void closeMenu() {
        if (menuShown) {
            windowManager.removeView(menu);
            menuShown = false;
        }
    }

    private static void init(Context context) {
        if (ball != null) {
            return;
        }
        appContext = context.getApplicationContext();
        windowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
        ball = new ImageView(appContext);
        ball.setScaleType(ImageView.ScaleType.FIT_XY);
        ballParams = overlayParams();
        ballParams.x = 0;
        ballParams.y = appContext.getResources().getDisplayMetrics().heightPixels / 3;
        ball.setOnTouchListener(new BallTouch(ViewConfiguration.get(appContext).getScaledTouchSlop()));
        ball.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menuShown) {
                    closeMenu();
                } else if (menuItems.size() > 0) {
                    openMenu();
                } else if (clickListener != null) {
                    clickListener.onFloatBallClick();
                }
            }
        });
    }

    private static WindowManager.LayoutParams overlayParams() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.format = PixelFormat.RGBA_8888;
        params.gravity = Gravity.TOP | Gravity.START;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        return params;
    }

    private static void applyStyle() {
        int size = dp(appContext, ballSizeDp);
        ball.setImageDrawable(ballDrawable);
        ballParams.width = size;
        ballParams.height = size;
    }

    /**
     * A row of the menu icons beside the ball: on its right when the ball is on the left half of
     * the screen, otherwise on its left.
     */
    private static void openMenu() {
        int item = dp(appContext, menuSizeDp);
        int pad = dp(appContext, 6);
        menu = new LinearLayout(appContext);
        menu.setOrientation(LinearLayout.HORIZONTAL);
        menu.setPadding(pad, pad, pad, pad);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xEEFFFFFF);
        background.setCornerRadius((item + 2 * pad) / 2f);
        menu.setBackground(background);
        for (final MenuItem menuItem : menuItems) {
            ImageView icon = new ImageView(appContext);
            icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
            icon.setImageDrawable(menuItem.getDrawable());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(item, item);
            lp.leftMargin = pad;
            lp.rightMargin = pad;
            icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    menuItem.action();
                }
            });
            menu.addView(icon, lp);
        }
        int menuWidth = menuItems.size() * (item + 2 * pad) + 2 * pad;
        int menuHeight = item + 2 * pad;
        int screenWidth = appContext.getResources().getDisplayMetrics().widthPixels;
        WindowManager.LayoutParams params = overlayParams();
        if (ballParams.x + ballParams.width / 2 < screenWidth / 2) {
            params.x = ballParams.x + ballParams.width;
        } else {
            params.x = ballParams.x - menuWidth;
        }
        params.y = ballParams.y + (ballParams.height - menuHeight) / 2;
        windowManager.addView(menu, params);
        menuShown = true;
    }

    /**
     * Drags move the window and report the ball's screen position; a touch that never passed the
     * touch slop is a tap.
     */
    private static class BallTouch implements View.OnTouchListener {
        private final int slop;
        private float downX, downY;
        private int startX, startY;
        private boolean dragging;

        BallTouch(int slop) {
            this.slop = slop;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getRawX();
                    downY = event.getRawY();
                    startX = ballParams.x;
                    startY = ballParams.y;
                    dragging = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = event.getRawX() - downX;
                    float dy = event.getRawY() - downY;
                    if (!dragging && (Math.abs(dx) > slop || Math.abs(dy) > slop)) {
                        dragging = true;
                        closeMenu();
                    }
                    if (dragging) {
                        ballParams.x = startX + (int) dx;
                        ballParams.y = startY + (int) dy;
                        windowManager.updateViewLayout(ball, ballParams);
                        report(true);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (dragging) {
                        dragging = false;
                        report(false);
                    } else {
                        v.performClick();
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    if (dragging) {
                        dragging = false;
                        report(false);
                    }
                    break;
            }
            return true;
        }

        private void report(boolean moving) {
            if (translateListener != null) {
                translateListener.result(moving, ballParams.x, ballParams.y);
            }
        }
    }

    /**
     * Draws the drawable centre-cropped into a square bitmap and clips it to a circle.
     */
    private static Drawable round(Context context, Drawable drawable, int size) {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        if (w > 0 && h > 0) {
            float scale = Math.max(size / (float) w, size / (float) h);
            int sw = Math.round(w * scale);
            int sh = Math.round(h * scale);
            drawable.setBounds((size - sw) / 2, (size - sh) / 2, (size - sw) / 2 + sw, (size - sh) / 2 + sh);
        } else {
            drawable.setBounds(0, 0, size, size);
        }
        drawable.draw(canvas);
        RoundedBitmapDrawable rounded = RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
        rounded.setCircular(true);
        return rounded;
    }

    private static int dp(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
