// Stand-in for the maker's view SDK: a titled bar with back, title and menu (title from android:text, menu text from android:hint).
package com.youyi.yyviewsdklibrary.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TitleBarView extends LinearLayout {

    public interface onItemClickListener {
        void onBackClick(View view);

        void onMenuClick(View view);

        void onTitleClick(View view);
    }

    private onItemClickListener listener;

    public TitleBarView(Context context) {
        this(context, null);
    }

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // obtainStyledAttributes needs the attribute ids in ascending order: text < hint.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text, android.R.attr.hint});
        CharSequence title = a.getText(0);
        CharSequence menu = a.getText(1);
        a.recycle();

        TextView back = item(context, "返回");
        back.setOnClickListener(v -> listener.onBackClick(v));
        addView(back, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

        TextView titleView = item(context, title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setSingleLine(true);
        titleView.setOnClickListener(v -> listener.onTitleClick(v));
        addView(titleView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));

        TextView menuView = item(context, menu);
        menuView.setVisibility(menu == null || menu.length() == 0 ? GONE : VISIBLE);
        menuView.setOnClickListener(v -> listener.onMenuClick(v));
        addView(menuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    private static TextView item(Context context, CharSequence text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, 0, pad, 0);
        return view;
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        this.listener = listener;
    }
}
