/*
 * A TextView subclass that adds nothing of its own; both constructors only pass through, and the
 * second allows use in XML layouts.
 */
package com.valneren.lazy.jjj.custom.textview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The text view of a post's content.
 */
public class CustomTextView extends TextView {

    public CustomTextView(Context context) {
        super(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
