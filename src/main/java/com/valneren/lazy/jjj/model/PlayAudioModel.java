/*
 * A plain holder implementing PlayAudio: it keeps one page's audio link together with its play
 * button, label and seek bar, so that audio code can reach all of them through one object. Every
 * getter returns the value its setter stored, or null until that setter is called, and no setter
 * checks or changes its value.
 */
package com.valneren.lazy.jjj.model;

import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.valneren.lazy.jjj.interfaces.PlayAudio;

public class PlayAudioModel implements PlayAudio {
    private String mp3Url;
    private ImageButton playButton;
    private TextView dateImageText;
    private SeekBar seekBarProgress;

    @Override
    public String getMp3Url() {
        return mp3Url;
    }

    @Override
    public void setMp3Url(String mp3Url) {
        this.mp3Url = mp3Url;
    }

    @Override
    public ImageButton getPlayButton() {
        return playButton;
    }

    @Override
    public void setPlayButton(ImageButton playButton) {
        this.playButton = playButton;
    }

    @Override
    public TextView getDateImageText() {
        return dateImageText;
    }

    @Override
    public void setDateImageText(TextView dateImageText) {
        this.dateImageText = dateImageText;
    }

    @Override
    public SeekBar getSeekBarProgress() {
        return seekBarProgress;
    }

    @Override
    public void setSeekBarProgress(SeekBar seekBarProgress) {
        this.seekBarProgress = seekBarProgress;
    }
}
