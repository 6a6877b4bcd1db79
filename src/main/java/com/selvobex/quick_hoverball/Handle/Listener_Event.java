/*
 * Runs the actions of a floating ball: a toggle that joins successive clipboard copies into one
 * text, a note editor, a countdown timer shown as overlay windows, text recognition on a
 * screenshot that either copies the text or opens map navigation, screenshot sharing and a WeChat
 * scanner shortcut. Every method is static, and all of them coordinate through flags and content
 * kept in FinalData_Util, most of which mark an action as running so that a second call is refused
 * or turns the action off. The timer shares static overlay views between the call that opens it
 * and the call that closes it. Recognition results come back through a HuaOCRSDK callback, which
 * hides the loading indicator and clears the busy flag.
 */
package com.selvobex.quick_hoverball.Handle;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.NumberPicker;

import com.chu.mylibrary.ToolsView.Chu_Loading;
import com.selvobex.quick_hoverball.CustomView.CountDownProgressBar;
import com.selvobex.quick_hoverball.CustomView.Dialog_View;
import com.selvobex.quick_hoverball.Enity.Note_Enity;
import com.selvobex.quick_hoverball.Page.Clip;
import com.selvobex.quick_hoverball.Page.Edit;
import com.selvobex.quick_hoverball.QuickHoverBallApplication;
import com.selvobex.quick_hoverball.R;
import com.selvobex.quick_hoverball.Utils.FinalData_Util;
import com.selvobex.quick_hoverball.Utils.HuaOCRSDK;
import com.selvobex.quick_hoverball.Utils.MapUtil;
import com.selvobex.quick_hoverball.Utils.TimeUtils;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnCancelListener;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnConfirmListener;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.LoadingDialog;
import com.youyi.yyviewsdklibrary.YYSDK;

import java.io.File;
import java.util.Date;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class Listener_Event {

    /**
     * Application context, used for the package comparison, inflating overlays, the clipboard
     * service and sharing on the save path of quickcut.
     */
    private static Context context = QuickHoverBallApplication.getContext();

    /**
     * Two-thread scheduler; only clip1 submits work to it.
     */
    private static ScheduledExecutorService executorService = Executors.newScheduledThreadPool(2);



    /**
     * 判断当前是否在应用内
     */
    private static boolean isCurrentActivityInApp(Context context) {
        // Returns true only when the given context is non-null and reports the same package name
        // as the application context; a null context gives false.
        String packageName = context != null ? context.getPackageName() : null;
        if (packageName != null) {
            if (packageName.equals(Listener_Event.context.getPackageName())) {
                return true;
            }
        }
        return false;

    }

    /**
     * 间断复制
     */
    public static void clip(Context context) {

        // Joining copies is refused unless FinalData_Util.isapp is set.
        if (!FinalData_Util.isapp) {
            ToastUtil.warning("应用外不能使用间断复制功能！");
            return;
        }

        // Starting clears the joined text and registers the listener in clip2 before the flag is
        // raised; stopping goes through Desory_Clip, which relies on clip2 having stored the
        // manager and listener.
        if (!FinalData_Util.is_Clip) {
            FinalData_Util.content_clip = "";
            ToastUtil.info("间断复制已开启");
            clip2();
            FinalData_Util.is_Clip = true;
        } else {
            FinalData_Util.content_clip = "";
            ToastUtil.info("间断复制已关闭");


            Desory_Clip();
            FinalData_Util.is_Clip = false;
        }
    }

    /**
     * Toggles is_Note: if it is already set, the method only warns and clears it without opening
     * anything, so the next call opens Edit; the type argument is not read.
     */
    public static void note(Context context, String type) {

        //  添加笔记
        if (FinalData_Util.is_Note) {
            ToastUtil.warning("笔记已开启！");
            FinalData_Util.is_Note = false;
        } else {
            FinalData_Util.is_Note = true;
            ToastUtil.info("记笔记");
            Intent intent = new Intent(context, Edit.class);
            // Starting an activity from a non-Activity context, such as the application or a
            // service, requires a new task.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            context.startActivity(intent);
        }

    }


    /**
     * Timer state shared between the opening and the closing call of time(): view and
     * cpb_countdown hold the latest countdown overlay, view_time holds the picker dialog, and the
     * pickers are looked up again each time the dialog opens.
     */
    private static CountDownProgressBar cpb_countdown;
    private static View view;
    private static View view_time;
    private static NumberPicker mNumberPickerHours;
    private static NumberPicker mNumberPickerMinutues;
    private static NumberPicker mNumberPickerSeconds;

    /**
     * Total seconds chosen; it stays 0 until ok accepts a nonzero choice, which lets the closing
     * branch tell whether the dialog or the countdown is on screen.
     */
    private static int time = 0;
    /**
     * Used for the finish signal when the float_voice setting is on.
     */
    private static Vibrator mVibrator = (Vibrator) QuickHoverBallApplication.getContext().getSystemService(Context.VIBRATOR_SERVICE);
    /**
     * The first call shows a picker dialog as an overlay; confirming it swaps the dialog for a
     * countdown overlay. A call made while is_Time is set removes whichever of the two is showing.
     */
    private static void time() {
        if (!FinalData_Util.is_Time) {
            ToastUtil.info("快速计时已开启");

            FinalData_Util.is_Time = true;
            time = 0;
            //创建布局参数


            WindowManager.LayoutParams params02 = new WindowManager.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT
            );

            // Inflated with the application context because the view goes into the WindowManager
            // as an overlay, not into an activity.
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            view = layoutInflater.inflate(R.layout.time_dialog02, null);

            Button btn_start = view.findViewById(R.id.btn_start);

            cpb_countdown = view.findViewById(R.id.cpb_countdown);
            // A finished countdown can stay on screen after a new timer is opened, so its close
            // button and delayed removal keep their own views.
            final View countdown = view;
            final CountDownProgressBar progressBar = cpb_countdown;

            /*点击开始事件*/
            btn_start.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is cleared only if this countdown is still the current one, so
                    // closing an old finished countdown does not mark a newer running timer as
                    // closed.
                    if (countdown == view) {
                        FinalData_Util.is_Time = false;
                    }
                    // Listeners are detached from the bar before its view leaves the window.
                    progressBar.clearListeners();
                    QuickHoverBallApplication.getInstance().windowManager.removeView(countdown);

                }
            });

            view_time = Dialog_View.create_custom(context, "快速计时", "取消", "确定", R.layout.time_dialog01, new Dialog_View.OnListener() {
                @Override
                public View.OnClickListener reset(View view) {
                    // Cancel clears the flag and removes the dialog; time stays 0.
                    FinalData_Util.is_Time = false;
                    QuickHoverBallApplication.getInstance().windowManager.removeView(view_time);
                    return null;
                }

                @Override
                public View v() {
                    return null;
                }

                // Converts the pickers to seconds, e.g. 1 h 2 min 3 s gives 3600 + 120 + 3 = 3723
                // s and a duration of 3,723,000 ms; the largest choice, 99:59:59, is 359,999 s, so
                // the millisecond value still fits in an int. A zero total only warns and leaves
                // the dialog open.
                @Override
                public View.OnClickListener ok(View view_dialog) {
                    //获取小时.分钟,秒
                    time=mNumberPickerHours.getValue()*3600+mNumberPickerMinutues.getValue()*60+mNumberPickerSeconds.getValue();

                    // 值为0 说明都没选
                    if (time==0){
                        ToastUtil.warning("你都没有选择时间！");
                        return null;
                    }

                    cpb_countdown.setDuration(time*1000, new CountDownProgressBar.OnFinishListener() {
                        @Override
                        public void onFinish() {
                            FinalData_Util.is_Time = false;



                            // With float_voice on, the device vibrates for 800 ms and the
                            // countdown stays on screen until its button is pressed; otherwise it
                            // is removed 1.5 s after finishing.
                            if (QuickHoverBallApplication.getInstance().getBooleanData("float_voice")){
                                mVibrator.vibrate(800);
                                ToastUtil.info("完成了");
                                return;
                            }
                            ToastUtil.info("完成了");
                            // The Handler is bound to the Looper of the thread that runs onFinish,
                            // and the attach check covers a countdown already closed with its
                            // button.
                            Handler handler = new Handler(new Handler.Callback() {
                                @Override
                                public boolean handleMessage(Message msg) {
                                    if (countdown.isAttachedToWindow()) {
                                        QuickHoverBallApplication.getInstance().windowManager.removeView(countdown);
                                    }
                                    return false;
                                }
                            });
                            handler.sendEmptyMessageDelayed(0,1500);
                        }
                    });
                    // The dialog is removed synchronously before the countdown overlay is added
                    // with the same parameters.
                    QuickHoverBallApplication.getInstance().windowManager.removeViewImmediate(view_time);
                    QuickHoverBallApplication.getInstance().windowManager.addView(view,params02);
                    return null;
                }
            });

            // The pickers are looked up only after the dialog view exists; ok reads them on a
            // later click.
            QuickHoverBallApplication.getInstance().windowManager.addView(view_time,params02);

             mNumberPickerHours = view_time.findViewById(R.id.numberPickerHours);
            mNumberPickerMinutues = view_time.findViewById(R.id.numberPickerMinutues);
            mNumberPickerSeconds = view_time.findViewById(R.id.numberPickerSeconds);

            // 设置最小值和最大值
            mNumberPickerHours.setMinValue(0);
            // Hours range from 0 to 99; minutes and seconds range from 0 to 59.
            mNumberPickerHours.setMaxValue(99);

            mNumberPickerMinutues.setMinValue(0);
            mNumberPickerMinutues.setMaxValue(59);

            mNumberPickerSeconds.setMinValue(0);
            mNumberPickerSeconds.setMaxValue(59);
            // Pads to two digits and adds a unit, e.g. 5 is shown as "05秒".
            mNumberPickerSeconds.setFormatter(new NumberPicker.Formatter() {
                @Override
                public String format(int value) {
                    return String.format("%02d秒", value);
                }
            });
            mNumberPickerMinutues.setFormatter(new NumberPicker.Formatter() {
                @Override
                public String format(int value) {
                    return String.format("%02d分", value);
                }
            });
            mNumberPickerHours.setFormatter(new NumberPicker.Formatter() {
                @Override
                public String format(int value) {
                    return String.format("%02d时", value);
                }
            });


        } else {
            // Closing branch: the flag is cleared first, then the overlay that is currently
            // showing is removed.
            FinalData_Util.is_Time = false;
            ToastUtil.info("快速计时已关闭");
            // A time of 0 means ok never accepted a value, so only the picker dialog is attached.
            if (time==0){
                QuickHoverBallApplication.getInstance().windowManager.removeView(view_time);

            }else {
                cpb_countdown.clearListeners();
                QuickHoverBallApplication.getInstance().windowManager.removeView(view);

            }
        }
    }


    public static void open_op(Context context) {

        // When YYPerUtils.hasOp() is false, a dialog asks for the permission and its confirm
        // button calls openOp; the timer does not start in this call, so the user has to tap
        // again. Cancel does nothing.
        if (!YYPerUtils.hasOp()) {
            YYSDK.getInstance().showSure(context, "是否打开悬浮球权限?", "为了能够正常使用悬浮球功能，\n我们需要使用悬浮球权限！", "取消", "确定", true, true, new OnConfirmListener() {
                @Override
                public void onConfirm() {

                    YYPerUtils.openOp();
                }
            }, new OnCancelListener() {
                @Override
                public void onCancel() {

                }
            });
        } else {
            time();
        }


    }

    /**
     * Only shows a toast.
     */
    public static void speak() {
        ToastUtil.info("口说笔记");
    }


    public static void superclip(Context context, Bitmap bitmap,boolean is_superclip_save) {
        // Refuses a new bitmap while a recognition is still running; is_superclip is raised below
        // and cleared in the callback.
        if (FinalData_Util.is_superclip) {
            ToastUtil.warning("还在识别中，等会儿重新截图");
            return;
        }

        // Without the permission, Chu_Loading is shown on the caller's context; with it,
        // LoadingDialog is shown on the application context. The callback chooses which one to
        // hide by checking hasOp again.
        if (!YYPerUtils.hasOp()) {
            Chu_Loading.setBaccolor(false, Color.GRAY);
            Chu_Loading.set(Color.WHITE, Color.TRANSPARENT, "识别中");
            Chu_Loading.getInstance(context).show();
        } else {

            Log.d("测试", "测试在此咋处理了");

            LoadingDialog.show(QuickHoverBallApplication.getContext(), LoadingDialog.DialogType.CENTER, true, "识别中");
        }

        FinalData_Util.is_superclip = true;
        ToastUtil.info("极速复制");
        HuaOCRSDK.OCRCallback ocrCallback = new HuaOCRSDK.OCRCallback() {
            @Override
            public void result(boolean state, String text) {
                // On success, the recognized text is saved as both data fields when saving is
                // requested, then copied to the clipboard.
                if (state) {
                    if (YYPerUtils.hasOp()) {
                        LoadingDialog.hidden();
                    } else {
                        Chu_Loading.getInstance(context).dismiss();
                    }
                    // 识别成功添加笔记
                    if (is_superclip_save)
                    save_note("极速复制",text,text);
                    // The busy flag is cleared on both paths.
                    FinalData_Util.is_superclip = false;
                    Log.d("测试", "测试在此识别" + text);
                    QuickHoverBallApplication.getInstance().CopyToClipboard(text);
                    ToastUtil.success("复制成功");

                } else {
                    // On failure, text carries the message that is shown as an error.
                    if (YYPerUtils.hasOp()) {
                        LoadingDialog.hidden();
                    } else {
                        Chu_Loading.getInstance(context).dismiss();
                    }
                    FinalData_Util.is_superclip = false;
                    ToastUtil.err(text);


                }
            }

        };
        // Starts recognition; all cleanup happens in the callback.
        HuaOCRSDK.OCRBitmap(bitmap, ocrCallback);
    }

    public static void quickcut(Context context, Bitmap bitmap,boolean is_quickcut_save) {
        // If the flag is already set, the call warns, clears it and returns, so the next call goes
        // ahead.
        if (FinalData_Util.is_qucikcut) {
            ToastUtil.warning("已经在快速截图了");
            FinalData_Util.is_qucikcut = false;
            return;
        } else {
            FinalData_Util.is_qucikcut = true;
        }
        ToastUtil.success("开启截图分享");


        // 保存bitmap
        String img_path = QuickHoverBallApplication.getInstance().saveBitmpToAPPFile(bitmap, TimeUtils.getCurrentTimeByDate(new Date())
        );
        // The bitmap is saved in app storage under a name built from the current time.
        Log.d("测试", "测试在q此" + img_path);
        //保存图片的路径
        Uri uri = Uri.fromFile(new File(img_path));
        //是否保存
        if (is_quickcut_save){
            // The note body is an HTML img tag that points to the file URI at 10% width; data01
            // holds U+FFFC, the object replacement character, in place of the image in plain text.
            save_note("截图分享","<img width=\"10%\" src=\""+uri+"\"><br>\n","\ufffc");
            ToastUtil.success("保存成功！");
            FinalData_Util.is_qucikcut = false;
            // 保存并分享
            QuickHoverBallApplication.getInstance().Share_img(Listener_Event.context,img_path);
            return;

        }
        // Without saving, the flag is cleared and the image is shared directly.
        FinalData_Util.is_qucikcut = false;
        ToastUtil.success("截屏成功！");

        QuickHoverBallApplication.getInstance().Share_img(context,img_path);

    }

    /**
     * 去哪里
     */
    public static void go_where(Context context, Bitmap bitmap) {
        // Rejects a second request while a recognition is running.
        if (FinalData_Util.is_Gowhhere) {
            ToastUtil.warning("该操作正在执行！");
            return;
        }

        if (!YYPerUtils.hasOp()) {
            Chu_Loading.setBaccolor(false, Color.GRAY);
            Chu_Loading.set(Color.WHITE, Color.TRANSPARENT, "识别中");
            Chu_Loading.getInstance(context).show();
        } else {

            LoadingDialog.show(QuickHoverBallApplication.getInstance().getApplicationContext(), LoadingDialog.DialogType.CENTER, true, "识别中");

        }

        // Raised only after the loading indicator is shown; both callback branches clear it.
        FinalData_Util.is_Gowhhere = true;
        HuaOCRSDK.OCRCallback ocrCallback = new HuaOCRSDK.OCRCallback() {
            @Override
            public void result(boolean state, String text) {
                if (state) {
                    FinalData_Util.is_Gowhhere = false;
                    Log.d("测试", "测试在识别此" + text);
                    if (YYPerUtils.hasOp()) {
                        LoadingDialog.hidden();
                    } else {
                        Chu_Loading.getInstance(context).dismiss();
                    }

                    // The text is copied before any map opens, so it remains usable if no map app
                    // starts.
                    QuickHoverBallApplication.getInstance().CopyToClipboard(text);
                    try {
                        // Tries Gaode navigation first; any exception falls back to Tencent Maps,
                        // and a second failure only shows a toast.
                        MapUtil.openGaoDeNavi(context, 0, 0, null, 0, 1, text);

                    } catch (Exception e) {
                        try {
                            MapUtil.openTencentMap(context, 0, 0, null, 0, 0, text);

                        } catch (Exception e1) {
                            ToastUtil.info("没有安装腾讯地图");
                        }
                    }
                } else {
                    FinalData_Util.is_Gowhhere = false;
                    ToastUtil.err(text);
                    if (YYPerUtils.hasOp()) {
                        LoadingDialog.hidden();
                    } else {
                        Chu_Loading.getInstance(context).dismiss();
                    }
                }
            }

        };
        HuaOCRSDK.OCRBitmap(bitmap, ocrCallback);
    }


    /**
     * Opens WeChat's launcher activity directly with a scanner-shortcut extra; NEW_TASK is always
     * added, and any exception, such as the activity not being found, shows a warning instead.
     */
    public static void toWeChatScan(Context context) {
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            //下面的两个参数分别是包名,以及需要打开的activity名
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.putExtra("LauncherUI.From.Scaner.Shortcut", true);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            context.startActivity(intent);
        } catch (Exception e) {
            ToastUtil.warning("您可能没安装微信");
        }
    }




    /**
     * 创建定时任务来打开 Clip 页面
     */
    private static void clip1(Context context) {

        // Builds the Clip intent once; every scheduled run starts that same intent.
        Intent intent = new Intent(context, Clip.class);
        // 非 Activity 启动时需要新任务栈
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // The first run comes 10 s after the call and then every 10 s; a pool thread only posts
        // the start to the handler.
        executorService.scheduleAtFixedRate(new Runnable() {
            // Created when the Runnable is built, so it uses the Looper of the thread that called
            // clip1, and that thread must have one.
            Handler handler = new Handler();

            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        context.startActivity(intent);
                    }
                });
            }
        }, 10, 10, TimeUnit.SECONDS); // 每10秒执行一次
    }


    /**
     * Set by clip2 and read by Desory_Clip to remove the same listener.
     */
    private static ClipboardManager clipboardManager;
    private static ClipboardManager.OnPrimaryClipChangedListener clipboardListener;

    private static void clip2() {

        // 获取 ClipboardManager
        clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

        clipboardListener = new ClipboardManager.OnPrimaryClipChangedListener() {
            @Override
            public void onPrimaryClipChanged() {

                // Reads the first item's text before the checks below; copied is null when the
                // item has no text.
                CharSequence copied = clipboardManager.getPrimaryClip().getItemAt(0).getText();
                String copiedText = String.valueOf(copied);
                Log.d("测试", "测试在此" + "1次数aaa" + copiedText);


                // 这次变化是自己写入剪切板引起的，跳过
                if (FinalData_Util.self_clip == 1) {
                    // Writing the joined text back fires this listener again; the flag makes the
                    // listener skip that one event and then resets.
                    FinalData_Util.self_clip = 0;

                    Log.d("测试", "测试在此" + "kkk");
                    return;
                }

                // A copy whose item holds no text (a picture or a link as a URI) adds nothing.
                if (clipboardManager.hasPrimaryClip() && clipboardManager.getPrimaryClip().getItemCount() > 0
                        && copied != null) {


                    Log.d("测试", "测试在此" + "1" + FinalData_Util.content_clip);
                    // A copy equal to the current joined text is ignored. For example, copying "a"
                    // gives "a", copying "b" gives "ab", and copying "ab" again adds nothing.
                    if (FinalData_Util.content_clip.equals(copiedText)) {
                        return;
                    }

                    // Appends the copy and puts the whole joined text back on the clipboard.
                    FinalData_Util.content_clip = FinalData_Util.content_clip + copiedText;
                    QuickHoverBallApplication.getInstance().CopyToClipboard(FinalData_Util.content_clip);
                    //修改剪切板后给flag换值
                    FinalData_Util.self_clip = 1;


                }

            }
        };

        // 添加剪切板监听器
        clipboardManager.addPrimaryClipChangedListener(clipboardListener);


    }

    // 清空拼接内容并取消监听

    private static void Desory_Clip() {

        // Clears the joined text and removes the listener registered by clip2; it must not run
        // before clip2 has stored both fields.
        FinalData_Util.content_clip = "";


        clipboardManager.removePrimaryClipChangedListener(clipboardListener);


    }


    /**
     * 保存数据库
     */

    private static void save_note(String type, String data,String data01) {

        // Builds a note stamped with the current time. The title is the type plus "--" plus a
        // second read of the time, e.g. "极速复制--" followed by the time string.
        Note_Enity note_enity01 = new Note_Enity();
        note_enity01.setTime(TimeUtils.getCurrentTimeByDate(new Date()));
        note_enity01.setType(type);
        note_enity01.setData(data);
        note_enity01.setTitle(type+"--"+TimeUtils.getCurrentTimeByDate(new Date()));
        note_enity01.setData01(data01);

        QuickHoverBallApplication.getInstance().insertData(note_enity01);
    }


}
