// Stand-in for the maker's view SDK: a two-button confirm dialog and a dialog holding a given layout.
package com.youyi.yyviewsdklibrary;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.youyi.yyviewsdklibrary.Dialog.core.XDialog;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnCancelListener;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnConfirmListener;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnViewBack;

public class YYSDK {

    private static final YYSDK INSTANCE = new YYSDK();

    public static YYSDK getInstance() {
        return INSTANCE;
    }

    public void showSure(Context context, String title, String msg, String cancelText, String okText, boolean cancelable,
                         boolean cancelOnTouchOutside, OnConfirmListener onConfirmListener, OnCancelListener onCancelListener) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setNegativeButton(cancelText, (d, which) -> onCancelListener.onCancel())
                .setPositiveButton(okText, (d, which) -> onConfirmListener.onConfirm())
                .setCancelable(cancelable)
                .create();
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        show(context, dialog);
    }

    public void showDefine(Context context, boolean cancelable, boolean cancelOnTouchOutside, int layout, OnViewBack onViewBack) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(dialog.getContext()).inflate(layout, null);
        dialog.setContentView(view);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        onViewBack.result(new XDialog(dialog), view);
        show(context, dialog);
    }

    // From a context that is not an Activity the dialog needs an overlay window.
    private static void show(Context context, Dialog dialog) {
        if (!(context instanceof Activity)) {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        }
        dialog.show();
    }
}
