/*
 * An EditText that reports paste actions from the text context menu to an optional callback, then
 * lets the normal handling run so the paste still happens.
 */
package com.selvobex.quick_hoverball.CustomView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 自定义EditText实现监听Edittext中复制粘贴命令监听
 */
public class EditText01 extends EditText {
    private OnPasteCallback mOnPasteCallback;

    public EditText01(Context context) {
        super(context);
    }

    public EditText01(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditText01(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        //粘贴监听
        if (id == android.R.id.paste && mOnPasteCallback != null) {
            mOnPasteCallback.onPaste();
        }

        return super.onTextContextMenuItem(id);
    }

    public interface OnPasteCallback {
        void onPaste();
    }

    public void setOnPasteCallback(OnPasteCallback pasteCallback) {
        mOnPasteCallback = pasteCallback;
    }
}
