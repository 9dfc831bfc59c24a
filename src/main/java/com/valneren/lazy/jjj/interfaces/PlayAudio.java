package com.valneren.lazy.jjj.interfaces;

import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * The audio of one post page and the views that show its state.
 */
public interface PlayAudio {
    String getMp3Url();

    void setMp3Url(String mp3Url);

    ImageButton getPlayButton();

    void setPlayButton(ImageButton playButton);

    TextView getDateImageText();

    void setDateImageText(TextView dateImageText);

    SeekBar getSeekBarProgress();

    void setSeekBarProgress(SeekBar seekBarProgress);
}
