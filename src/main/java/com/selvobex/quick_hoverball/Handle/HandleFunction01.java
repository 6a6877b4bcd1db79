/*
 * Static helpers, each of which starts an intent from the context it is given. feedback collects
 * text in a dialog and sends it through a share chooser; go_new opens the store listing for this
 * package; Jump_web opens a URL through a chooser; Jump_Common starts a screen by its class.
 */
package com.selvobex.quick_hoverball.Handle;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;

/**
 * Drawer actions: feedback, update check, web pages, and opening a screen.
 */
public class HandleFunction01 {

    /**
     * Showing the AlertDialog needs an Activity context. The EditText is final so that the button
     * listener can read it.
     */
    public static void feedback(Context context) {
        final EditText editText = new EditText(context);
        editText.setHint("请输入您的反馈");
        new AlertDialog.Builder(context)
                .setTitle("问题反馈")
                .setView(editText)
                .setPositiveButton("提交", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // trim makes text that is only whitespace count as empty. The dialog still
                        // closes after the warning, because the positive button dismisses it.
                        if (editText.getText().toString().trim().equals("")) {
                            ToastUtil.warning("反馈内容不能为空！");
                        } else {
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("text/plain");
                            intent.putExtra(Intent.EXTRA_SUBJECT, "问题反馈");
                            // The text is sent untrimmed, exactly as typed.
                            intent.putExtra(Intent.EXTRA_TEXT, editText.getText().toString());
                            // There is no fixed recipient: the chooser lets the user pick a mail
                            // app or any other app that accepts plain-text sends.
                            context.startActivity(Intent.createChooser(intent, "问题反馈"));
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * Opens this app's page in the app store, which tells whether a newer version exists.
     */
    public static void go_new(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        // Checking resolveActivity first turns "no app handles market: URIs" into a warning
        // instead of an ActivityNotFoundException.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            ToastUtil.warning("没有可以打开应用商店的应用！");
            return;
        }
        context.startActivity(intent);
    }

    public static void Jump_web(Activity activity, String title, String url) {
        // The URL needs a scheme such as https for a browser to resolve it; the chooser then lists
        // the apps that accept it.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        activity.startActivity(Intent.createChooser(intent, title));
    }

    public static void Jump_Common(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        // The platform throws when a non-Activity context starts an activity without
        // FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
