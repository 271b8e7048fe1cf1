package com.peltavex.megaplay.utilities;

import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A ProgressBar that is the media (STREAM_MUSIC) volume: its max is the stream's max volume, its
 * progress the stream's volume, and setting the progress sets the volume.
 */
public class VolBar extends ProgressBar {

    private final AudioManager audioManager;

    public VolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        super.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Override
    public synchronized int getProgress() {
        // The volume keys change the volume too, so the stream is read each time.
        return audioManager == null ? super.getProgress() : audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // ProgressBar's own constructor sets a progress before audioManager is assigned.
        if (audioManager != null) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
        }
    }
}
