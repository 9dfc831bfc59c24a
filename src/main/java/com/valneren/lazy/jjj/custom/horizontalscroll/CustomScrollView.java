/*
 * A ScrollView that forwards every scroll position change to an optional listener set with
 * setMovable, after the base class has handled the change.
 */
package com.valneren.lazy.jjj.custom.horizontalscroll;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.valneren.lazy.jjj.interfaces.ScrollViewMovable;

/**
 * A ScrollView that reports each scroll change to its ScrollViewMovable.
 */
public class CustomScrollView extends ScrollView {
    private ScrollViewMovable movable;

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMovable(ScrollViewMovable movable) {
        this.movable = movable;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The listener is optional; until setMovable is called, scrolling behaves as a plain
        // ScrollView.
        if (movable != null) {
            movable.onScrollChanged(l, t, oldl, oldt);
        }
    }
}
