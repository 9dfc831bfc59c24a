/*
 * Keeps one process-wide MediaPlayer together with a prepared flag and a stored duration value
 * that callers set and read. getInstance and getMediaPlayer each create their object on the first
 * call and return that same object afterwards. reset clears the prepared flag before resetting the
 * player, and creates the player if none exists yet.
 */
package com.valneren.lazy.jjj.util;

import android.media.MediaPlayer;

public class MediaManager {

    private static MediaManager mediaManager;
    private MediaPlayer mediaPlayer;
    private boolean isPrepare;
    private int currentDuration;

    private MediaManager() {
    }

    public static MediaManager getInstance() {
        if (mediaManager == null) {
            mediaManager = new MediaManager();
        }
        return mediaManager;
    }

    public MediaPlayer getMediaPlayer() {
        if (mediaPlayer == null) mediaPlayer = new MediaPlayer();
        return mediaPlayer;
    }

    public boolean isPrepare() {
        return isPrepare;
    }

    public void setPrepare(boolean prepare) {
        isPrepare = prepare;
    }

    public void reset() {
        setPrepare(false);
        getMediaPlayer().reset();
    }

    public int getCurrentDuration() {
        return currentDuration;
    }

    public void setCurrentDuration(int currentDuration) {
        this.currentDuration = currentDuration;
    }
}
