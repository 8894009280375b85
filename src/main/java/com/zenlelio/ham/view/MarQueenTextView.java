/*
 * Always reports itself as focused, so TextView behavior that depends on focus, such as marquee
 * scrolling, runs without the view actually holding focus.
 */
package com.zenlelio.ham.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public class MarQueenTextView extends AppCompatTextView {
    public MarQueenTextView(Context context) {
        super(context);
    }

    public MarQueenTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MarQueenTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final boolean isFocused() {
        return true;
    }
}
