/*
 * Combines a seek bar, elapsed and total time labels and a row of playback buttons into one player
 * strip, which works in one of two modes chosen by an XML boolean: music mode shows the repeat and
 * push buttons, and the other mode shows the music-mode and mute buttons. While MediaLocalHolder
 * reports nothing loaded, progress comes from a MediaPlayer supplied through setMediaPlayer. In
 * that case startProgressUpdates reads the player's duration, and a Handler loop then re-reads its
 * position once per second while it plays. Otherwise a drag on the bar sends the position to
 * DlnaPushManager in seconds. Button clicks go to one external OnClickListener, and the view
 * itself only toggles the repeat icon.
 */
package com.aldenex.remote.multivv.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixsavo.baselibrary.util.LocaleUtils;
import com.ixsavo.baselibrary.util.Logger;
import com.ixsavo.baselibrary.util.TimeUtils;
import com.aldenex.remote.multivv.R;
import com.aldenex.remote.multivv.account.DlnaPushManager;
import com.aldenex.remote.multivv.account.MediaLocalHolder;

public class MusicProgressView extends RelativeLayout implements View.OnClickListener {

    RelativeLayout controlLayout;
    ImageView shuffleImage;
    ImageView loopImage;
    ImageView muteImage;
    ImageView musicModeImage;
    ImageView pushImage;
    ImageView playPauseImage;
    ImageView repeatImage;
    TextView durationText;
    TextView currentTimeText;
    SeekBar progressBar;
    /**
     * Read from the first styleable attribute and left true for instances built in code; initViews
     * uses it to decide which buttons are shown.
     */
    private boolean isMusic = true;
    private MediaPlayer mediaPlayer;
    private Handler progressHandler = new Handler();
    /**
     * Each run re-posts itself through scheduleNextUpdate, so the loop lasts only while the player
     * reports that it is playing. Once the player pauses the loop ends, and startProgressUpdates
     * must be called again to resume it.
     */
    Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            scheduleNextUpdate();
        }
    };
    private OnClickListener clickListener;

    /**
     * Inflates no layout, so every child view stays null and the null-guarded setters below do
     * nothing for an instance built this way.
     */
    public MusicProgressView(Context context) {
        super(context);
    }

    public MusicProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
        initViews();
    }

    private void readAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.MusicProgressView);
            // Index 0 of the MusicProgressView styleable; music mode is the default when the
            // attribute is unset.
            isMusic = a.getBoolean(0, true);
            a.recycle();
        }
    }

    private void bindSeekBarListener() {
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Live seeking during a drag happens only in local playback. setCurrentProgress
                // passes the bar value straight to MediaPlayer.seekTo, so local progress is in
                // milliseconds.
                if (fromUser && !MediaLocalHolder.getInstance().isLoaded()) {
                    setCurrentProgress(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (!MediaLocalHolder.getInstance().isLoaded() && isMusic) {
                    // Stops the timed loop so that it does not pull the thumb back to the player
                    // position during the drag.
                    cancelProgressUpdates();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (!MediaLocalHolder.getInstance().isLoaded() && isMusic) {
                    // A paused player only refreshes the bar and the time label once. A playing
                    // player restarts the loop, and with no player the restart call does nothing.
                    if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                        syncProgressAndTime();
                    } else {
                        startProgressUpdates();
                    }
                } else {
                    Logger.logInfo("max == " + seekBar.getMax() + ",progress == " + seekBar.getProgress());
                    // On this path the bar holds seconds, so a progress of 90 becomes 90000
                    // milliseconds for the remote seek.
                    DlnaPushManager.getInstance().seekTo(seekBar.getProgress() * 1000);
                }
                Logger.logInfo("progress === " + seekBar.getProgress() + ",mediaManager.push ==- " + MediaLocalHolder.getInstance().isLoaded() + ",isMusic == " + isMusic);
            }
        });
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.music_progress, this);
        repeatImage = view.findViewById(R.id.image_repeat);
        controlLayout = view.findViewById(R.id.layout_control);
        shuffleImage = view.findViewById(R.id.image_shuffle);
        loopImage = view.findViewById(R.id.image_loop);
        playPauseImage = view.findViewById(R.id.image_play_pause);
        pushImage = view.findViewById(R.id.image_push);
        musicModeImage = view.findViewById(R.id.image_music_mode);
        muteImage = view.findViewById(R.id.image_mute);
        progressBar = view.findViewById(R.id.progress_bar);
        currentTimeText = view.findViewById(R.id.text_current_time);
        durationText = view.findViewById(R.id.text_duration);

        // In right-to-left locales the shuffle and loop buttons swap icons; each button keeps its
        // own id and click meaning.
        boolean isRightToLeft = LocaleUtils.isRightToLeft();
        shuffleImage.setImageResource(isRightToLeft ? R.mipmap.music_loop : R.mipmap.music_order);
        loopImage.setImageResource(isRightToLeft ? R.mipmap.music_order : R.mipmap.music_loop);
        repeatImage.setOnClickListener(this);
        shuffleImage.setOnClickListener(this);
        loopImage.setOnClickListener(this);
        playPauseImage.setOnClickListener(this);
        pushImage.setOnClickListener(this);
        musicModeImage.setOnClickListener(this);
        muteImage.setOnClickListener(this);
        controlLayout.setOnClickListener(this);
        // Music mode shows repeat and push and hides music-mode and mute; the other mode shows the
        // opposite pair.
        repeatImage.setVisibility(isMusic ? VISIBLE : GONE);
        pushImage.setVisibility(isMusic ? VISIBLE : GONE);
        musicModeImage.setVisibility(isMusic ? GONE : VISIBLE);
        muteImage.setVisibility(isMusic ? GONE : VISIBLE);
        bindSeekBarListener();
        // Starts with repeat off so that the icon and the selected state agree before the first
        // click.
        setPeatImage(false);
    }

    private void scheduleNextUpdate() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            // Schedule the next update at the start of the next whole second.
            int totalMs = syncProgressAndTime();
            // Example: at 12345 ms the delay is 1000 - 345 = 655 ms, so the next tick lands at
            // 13000 ms and the seconds label changes on time.
            progressHandler.postDelayed(progressUpdater, 1000 - (totalMs % 1000));
        }
    }

    private int syncProgressAndTime() {
        // Requires a non-null mediaPlayer. The position in milliseconds goes to both the bar and
        // the formatted label, and is returned so the caller can schedule the next tick.
        int position = mediaPlayer.getCurrentPosition();
        setProgress(position);
        setCurrentText(TimeUtils.formatDuration(position));
        return position;
    }


    public void setMaxProgress(long max) {
        if (progressBar != null) {
            // The long is narrowed to int to fit SeekBar's int range.
            progressBar.setMax((int) max);
        }
    }

    public OnClickListener getListener() {
        return clickListener;
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public void cancelProgressUpdates() {
        if (progressHandler != null) {
            progressHandler.removeCallbacks(progressUpdater);
        }
    }

    public void startProgressUpdates() {
        // Does nothing while MediaLocalHolder reports loaded or while no player is set. The bar
        // maximum becomes the duration in milliseconds, which matches the unit of the positions
        // the loop writes.
        if (!MediaLocalHolder.getInstance().isLoaded() && mediaPlayer != null) {
            int duration = mediaPlayer.getDuration();
            setMaxProgress(duration);
            setDuration(TimeUtils.formatDuration(duration));
            progressHandler.post(progressUpdater);
        }
    }

    @Override
    public void onClick(View v) {
        // The external listener runs before the repeat toggle, so it sees the repeat button's
        // selected state as it was before this click.
        if (clickListener != null) {
            clickListener.onClick(v);
        }
        if (v.getId() == R.id.image_repeat) {
            // The selected flag holds the repeat state, and setPeatImage updates the icon and the
            // flag together.
            setPeatImage(!repeatImage.isSelected());
        }
    }

    public void setCurrentProgress(int progress) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(progress);
        }
    }

    public void setCurrentText(String progress) {
        if (currentTimeText != null) {
            currentTimeText.setText(progress);
        }
    }

    public void setDuration(String duration) {
        if (durationText != null) {
            durationText.setText(duration);
        }
    }

    public void setListener(OnClickListener listener) {
        clickListener = listener;
    }

    public void setMediaPlayer(MediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }

    public void setMuteImage(boolean isMute) {
        if (muteImage != null) {
            // true shows music_mute and false shows music_mute_activity.
            muteImage.setImageResource(isMute ? R.mipmap.music_mute : R.mipmap.music_mute_activity);
        }
    }

    public void setPeatImage(boolean isPeat) {
        if (repeatImage != null) {
            repeatImage.setImageResource(isPeat ? R.mipmap.music_repeat_activity : R.mipmap.music_repeat);
            repeatImage.setSelected(isPeat);
        }
    }

    public void setPlayOrPause(boolean isPlay) {
        if (playPauseImage != null) {
            // true shows the music_play image and false shows music_pause.
            playPauseImage.setImageResource(isPlay ? R.mipmap.music_play : R.mipmap.music_pause);
        }
    }

    public void setProgress(int progress) {
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }

    }

    public void setPush(boolean isCast) {
        if (pushImage != null) {
            pushImage.setImageResource(isCast ? R.mipmap.multivv_selected3 : R.mipmap.multivv_selected);
        }
    }
}
