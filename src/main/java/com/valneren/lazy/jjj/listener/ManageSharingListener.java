/*
 * A click listener that calls the Facebook, Twitter or mail action of a Shareable, chosen by a
 * string tag, for a post position fixed when the listener is built.
 */
package com.valneren.lazy.jjj.listener;

import android.view.View;

import com.valneren.lazy.jjj.interfaces.Shareable;

/**
 * Calls the share method that the view's tag names: share_via_mail, share_via_twitter or
 * share_via_face.
 */
public class ManageSharingListener implements View.OnClickListener {
    private final Shareable shareable;
    private final View view;
    private final int position;

    public ManageSharingListener(Shareable shareable, View view, int position) {
        this.shareable = shareable;
        this.view = view;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The tag is read from the view given to the constructor, not from the clicked view v. A
        // tag matching none of the three names does nothing.
        Object tag = view.getTag();
        if ("share_via_mail".equals(tag)) {
            shareable.shareViaMail(position);
        } else if ("share_via_twitter".equals(tag)) {
            shareable.shareViaTwitter(position);
        } else if ("share_via_face".equals(tag)) {
            shareable.shareViaFacebook(position);
        }
    }
}
