// Stand-in for the maker's view library: a switch that reports user taps to a listener.
package com.chu.mylibrary.CustomView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Switch;

/**
 * A tap (or a drag of the thumb to the other side) toggles the switch, then calls
 * onChecked(isChecked()) and onItemClick(this). setChecked from code changes the state without
 * calling the listener.
 */
public class MySwitchView extends Switch {

    public interface onItemClickListener {
        void onChecked(boolean isChecked);

        void onItemClick(View view);
    }

    private onItemClickListener listener;

    public MySwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        this.listener = listener;
        // performClick toggles first and then calls the click listener; setChecked does not.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                report();
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean before = isChecked();
        boolean handled = super.onTouchEvent(ev);
        // A tap toggles later through performClick; only a thumb drag changes the state here.
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && isChecked() != before && listener != null) {
            report();
        }
        return handled;
    }

    private void report() {
        listener.onChecked(isChecked());
        listener.onItemClick(this);
    }
}
