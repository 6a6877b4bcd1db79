// Stand-in for the maker's dialog handle: wraps a shown dialog so the caller can dismiss it.
package com.youyi.yyviewsdklibrary.Dialog.core;

import android.app.Dialog;

public class XDialog {

    private final Dialog dialog;

    public XDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
