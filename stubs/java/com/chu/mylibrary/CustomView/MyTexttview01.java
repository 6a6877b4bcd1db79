// Stand-in for the maker's view library: a text whose "知道了" part is a coloured, clickable link.
package com.chu.mylibrary.CustomView;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class MyTexttview01 extends TextView {

    private static final String KEY = "知道了";

    public interface OnclickColorTextListner {
        void newTextClick(String str);

        void newTextClick02(String str);
    }

    private OnclickColorTextListner listner;

    public MyTexttview01(Context context, AttributeSet attrs) {
        super(context, attrs);
        SpannableString text = new SpannableString(getText());
        int start = text.toString().indexOf(KEY);
        if (start >= 0) {
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (listner != null) {
                        listner.newTextClick(KEY);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(Color.parseColor("#1E88E5"));
                    ds.setUnderlineText(false);
                }
            }, start, start + KEY.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(text);
        setMovementMethod(LinkMovementMethod.getInstance());
        setHighlightColor(Color.TRANSPARENT);
    }

    public void setNewclick(OnclickColorTextListner listner) {
        this.listner = listner;
    }
}
