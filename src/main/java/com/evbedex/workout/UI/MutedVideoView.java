/*
 * Every prepared listener passes through the overriding setter. That setter wraps the listener in
 * one that silences the player first and then calls it.
 */
package com.evbedex.workout.UI;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * A VideoView that plays without sound: it takes no audio focus, and its player is muted as soon
 * as it is prepared, before any listener that the screen sets.
 */
public class MutedVideoView extends VideoView {

    public MutedVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAudioFocusRequest(AudioManager.AUDIOFOCUS_NONE);
        // Installs the muting wrapper even when the screen never sets a listener of its own. When
        // prepared, the wrapper skips a null listener.
        setOnPreparedListener(null);
    }

    @Override
    public void setOnPreparedListener(final MediaPlayer.OnPreparedListener listener) {
        super.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Setting both channels to 0 silences the player whatever the device volume is.
                mp.setVolume(0.0f, 0.0f);
                if (listener != null) listener.onPrepared(mp);
            }
        });
    }
}
