/*
 * Builds a dialog-style view without showing it: each overload inflates R.layout.ceshi as a frame
 * with a title, a content area and two buttons, puts the content into the frame, wires both
 * buttons to an OnListener and returns the frame for the caller to display. The overloads differ
 * only in the content, an inflated layout or a plain TextView, and in whether button texts are
 * given.
 */
package com.selvobex.quick_hoverball.CustomView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selvobex.quick_hoverball.R;

public  class Dialog_View {
    /**
     * Static widget references are overwritten on each call, so they only ever point at the most
     * recently built dialog.
     */
    private static TextView mCeshiT1;
    private static Button mCehsi1Reset,mCehsi1Ok;
    private static FrameLayout mCeshi1Layout;

    /**
     * Uses the button texts from the frame layout and places the inflated content layout inside
     * it.
     */
    public static View create_custom(Context context,
                                     final String title,
                                     final int layout,
                                     final OnListener onListener
    ) {
        final View contentView= LayoutInflater.from(context).inflate(layout,null);
        final View dialogView = LayoutInflater.from(context).inflate(R.layout.ceshi, null);
        mCeshiT1=dialogView.findViewById(R.id.ceshi_t1);
        mCehsi1Reset=dialogView.findViewById(R.id.cehsi1_reset);
        mCehsi1Ok=dialogView.findViewById(R.id.cehsi1_ok);
        // This local variable shadows the static field, so the field is not updated by this
        // overload.
        FrameLayout mCeshi1Layout=dialogView.findViewById(R.id.ceshi1_layout);
        mCeshiT1.setText(title);
        mCeshi1Layout.addView(contentView);
        mCehsi1Reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onListener.reset(view);
            }
        });
        mCehsi1Ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onListener.ok(view);
            }
        });
        return dialogView;
    }

    /**
     * Same as the first overload, but with the two button texts set by the caller.
     */
    public static View create_custom(Context context,
                                     final String title,
                                     final String reset,
                                     final String ok,
                                     final int layout,
                                     final OnListener onListener
    ) {
         final View contentView= LayoutInflater.from(context).inflate(layout,null);
         final View dialogView = LayoutInflater.from(context).inflate(R.layout.ceshi, null);
         mCeshiT1=dialogView.findViewById(R.id.ceshi_t1);
         mCehsi1Reset=dialogView.findViewById(R.id.cehsi1_reset);
         mCehsi1Ok=dialogView.findViewById(R.id.cehsi1_ok);
         mCeshi1Layout=dialogView.findViewById(R.id.ceshi1_layout);
         mCeshiT1.setText(title);
         mCeshi1Layout.addView(contentView);
        // Button texts are set after the content is attached; the reset button gets the reset
        // string and the ok button the ok string.
        mCehsi1Reset.setText(reset);
        mCehsi1Ok.setText(ok);
        mCehsi1Reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onListener.reset(view);
            }
        });
        mCehsi1Ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onListener.ok(view);
                if (ok.equals("确定")) {

                }

            }
        });
        return dialogView;
    }


    /**
     * For a plain message: the body is a new TextView holding msg instead of an inflated layout.
     */
    public static View create_custom(Context context,
                                      final String title,
                                     final String msg,
                                              final OnListener onListener
    ){
        TextView tv=new TextView(context);
        tv.setText(msg);
        final View dialogView = LayoutInflater.from(context).inflate(R.layout.ceshi, null);
        mCeshiT1=dialogView.findViewById(R.id.ceshi_t1);
        mCehsi1Reset=dialogView.findViewById(R.id.cehsi1_reset);
        mCehsi1Ok=dialogView.findViewById(R.id.cehsi1_ok);
        FrameLayout mCeshi1Layout=dialogView.findViewById(R.id.ceshi1_layout);
        mCeshiT1.setText(title);
        mCeshi1Layout.addView(tv);
        mCehsi1Reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onListener.reset(view);
            }
        });
        mCehsi1Ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onListener.ok(view);

            }
        });
        return dialogView;
    }

    /**
     * Both button callbacks are called with the clicked button; the OnClickListener they return is
     * ignored by this class, and v is never called here.
     */
    public interface OnListener {
         View.OnClickListener reset(View view);
         View.OnClickListener ok(View view);
         View v();
    }

}
