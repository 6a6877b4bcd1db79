// Stand-in for the maker's view library: a Spinner of the layout's android:entries that reports selections.
package com.chu.mylibrary.CustomView;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.Spinner;

public class MySpinnerView extends FrameLayout {

    public interface onItemClickListener {
        void onItemSelected(int position);

        void onItemClick(View view);
    }

    private final Spinner spinner;
    private int reported = AdapterView.INVALID_POSITION;
    private onItemClickListener listener;

    public MySpinnerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.entries});
        CharSequence[] entries = a.getTextArray(0);
        a.recycle();
        spinner = new Spinner(context);
        ArrayAdapter<CharSequence> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, entries);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        addView(spinner, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnItemClickListener(final onItemClickListener listener) {
        this.listener = listener;
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Like a Spinner on a device: each change once, even where a test host reports
                // a selection both at once and again after layout.
                if (position != reported) {
                    reported = position;
                    listener.onItemSelected(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    public void setSelection(int position) {
        // Reports the position at once, even when it does not change (callers skip that one report).
        spinner.setSelection(position, false);
        reported = position;
        listener.onItemSelected(position);
    }
}
