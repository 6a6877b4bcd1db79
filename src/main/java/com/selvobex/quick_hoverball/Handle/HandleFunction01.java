package com.selvobex.quick_hoverball.Handle;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.selvobex.quick_hoverball.BuildConfig;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;

/**
 * Drawer actions: feedback, update check, web pages, and opening a screen.
 */
public class HandleFunction01 {

    public static void feedback(Context context) {
        final EditText editText = new EditText(context);
        editText.setHint("请输入您的反馈");
        new AlertDialog.Builder(context)
                .setTitle("问题反馈")
                .setView(editText)
                .setPositiveButton("提交", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (editText.getText().toString().trim().equals("")) {
                            ToastUtil.warning("反馈内容不能为空！");
                        } else {
                            ToastUtil.success("感谢您的反馈！");
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    public static void go_new(Context context) {
        ToastUtil.info("已是最新版本：" + BuildConfig.VERSION_NAME);
    }

    public static void Jump_web(Activity activity, String title, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        activity.startActivity(Intent.createChooser(intent, title));
    }

    public static void Jump_Common(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
