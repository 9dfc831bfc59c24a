package com.valneren.lazy.jjj.interfaces;

/**
 * Told of each scroll change of a CustomScrollView.
 */
public interface ScrollViewMovable {
    void onScrollChanged(int l, int t, int oldl, int oldt);
}
