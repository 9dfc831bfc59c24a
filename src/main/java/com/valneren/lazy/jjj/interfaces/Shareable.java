/*
 * Share actions for the post at a given position.
 */
package com.valneren.lazy.jjj.interfaces;

public interface Shareable {
    void shareViaFacebook(int position);

    void shareViaTwitter(int position);

    void shareViaMail(int position);
}
