/*
 * A playback control bar with a seek bar, time labels and play, mute, shuffle, order and repeat
 * buttons. With a local MediaPlayer attached and nothing loaded in MediaLocalHolder,
 * startProgressUpdate sets the range from the player's duration. A handler loop then refreshes the
 * position and time text until the player stops, and drags seek the player. When MediaLocalHolder
 * reports loaded, or the bar is not in music mode, releasing the seek bar sends a seek to
 * DlnaPushManager instead. Clicks go first to an external listener, after which mute and repeat
 * toggle their own state here; the repeat and single buttons share one counter that cycles three
 * loop modes.
 */
package com.aldenex.remote.multivv.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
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

public class U6MusicProgressView extends RelativeLayout implements View.OnClickListener {
    ImageView shuffleButton, orderButton, singleButton, repeatButton;
    public ImageView playPauseButton;
    public ImageView muteButton;
    public SeekBar progressBar;
    TextView currentTimeText,durationText;
    private View.OnClickListener clickListener;
    private MediaPlayer mediaPlayer;
    private RelativeLayout controlLayout;
    /**
     * Read from the layout attribute before initView runs, so it decides which of the repeat and
     * single buttons is shown.
     */
    private boolean isMusic = true;

    public U6MusicProgressView(Context context) {
        super(context);
    }

    public U6MusicProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
        initView();
    }

    private void readAttributes(AttributeSet attributeSet) {
        if (attributeSet != null) {
            Context context = getContext();
            TypedArray a = context.obtainStyledAttributes(attributeSet, R.styleable.MusicProgressView);
            // Index 0 is the first attribute of the MusicProgressView styleable; when the
            // attribute is missing, the value is true.
            isMusic = a.getBoolean(0, true);
            a.recycle();
        }
    }

    private void initView() {
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.u6_music_progress_view, this);
        controlLayout = inflate.findViewById(R.id.control_layout);
        repeatButton = inflate.findViewById(R.id.repeat_button);
        shuffleButton = inflate.findViewById(R.id.shuffle_button);
        orderButton = inflate.findViewById(R.id.order_button);
        playPauseButton = inflate.findViewById(R.id.play_or_pase_button);
        singleButton = inflate.findViewById(R.id.single_button);
        muteButton = inflate.findViewById(R.id.mute_button);
        progressBar = inflate.findViewById(R.id.seek_bar);
        currentTimeText = inflate.findViewById(R.id.current_position_text);
        durationText = inflate.findViewById(R.id.duration_text);

        // In right-to-left locales the shuffle and order buttons swap icons.
        boolean isRtl = LocaleUtils.isRightToLeft();
        shuffleButton.setImageResource(isRtl ? R.drawable.button_selector_13 : R.drawable.button_selector_12);
        orderButton.setImageResource(isRtl ? R.drawable.button_selector_12 : R.drawable.button_selector_13);

        repeatButton.setOnClickListener(this);
        shuffleButton.setOnClickListener(this);
        orderButton.setOnClickListener(this);
        playPauseButton.setOnClickListener(this);
        singleButton.setOnClickListener(this);
        muteButton.setOnClickListener(this);
        controlLayout.setOnClickListener(this);

        repeatButton.setVisibility(isMusic ? VISIBLE : GONE);
        singleButton.setVisibility(isMusic ? GONE : VISIBLE);
        muteButton.setVisibility(VISIBLE);

        setSeekListener();

        // Picks up a selected state the mute button may already have from the layout.
        if (isMuted()) {
            setMuteImage(true);
        }
    }

    /**
     * Schedules the next tick at the next whole second of playback. At position 3400 ms, 3400 %
     * 1000 = 400, so the delay is 600 ms and the next update lands near 4000. The loop ends once
     * the player is paused or detached.
     */
    private void updateProgress() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            handler.postDelayed(progressUpdater, 1000 - (syncProgress() % 1000));
        }
    }

    public void setMaxProgress(long duration) {
        if (progressBar != null) {
            // For the local player the duration is in milliseconds, so the bar's range is in
            // milliseconds too; the cast truncates values beyond int range.
            progressBar.setMax((int) duration);
        }
    }

    public void setSeekListener() {
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags during local playback seek the player, and they do so on every
                // change.
                if (fromUser && !MediaLocalHolder.getInstance().isLoaded())
                    setCurrentProgress(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Stops the updater during a drag so it does not move the thumb back under the
                // finger.
                if (!MediaLocalHolder.getInstance().isLoaded() && isMusic)
                    stopProgressUpdate();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // After a drag on local music, a paused player shows the new position once and a
                // playing one restarts the update loop. In every other case, including non-music
                // local playback, the final progress scaled by 1000 is sent as a DLNA seek.
                if (!MediaLocalHolder.getInstance().isLoaded() && isMusic) {
                    if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                        syncProgress();
                    } else
                        startProgressUpdate();
                } else {
                    Logger.logInfo("max == "+seekBar.getMax()+",progress == "+seekBar.getProgress());
                    DlnaPushManager.getInstance().seekTo(seekBar.getProgress() * 1000);
                }
                Logger.logInfo("progress === "+seekBar.getProgress()+",mediaManager.push ==- "+ MediaLocalHolder.getInstance().isLoaded()+",isMusic == "+isMusic);
            }
        });
    }

    public View.OnClickListener getListener() {
        return clickListener;
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public boolean isMuted() {
        return muteButton != null && muteButton.isSelected();
    }

    /**
     * True in list-loop mode; changed by setPeatImage and setSingleImage.
     */
    boolean normalMode = true;

    /**
     * The three queries split the modes by the repeat button's selection and normalMode. Selected
     * means single-track repeat, unselected with normalMode means list loop, and unselected
     * without it means no loop.
     */
    public boolean isLoopEnabled() {
        return repeatButton != null && !repeatButton.isSelected() && normalMode; // 列表循环模式
    }

    public boolean isRepeatOn() {
        return repeatButton != null && repeatButton.isSelected();   // 单曲模式
    }

    public boolean isRepeatOff() {
        return repeatButton != null && !repeatButton.isSelected() && !normalMode; // 不循环模式
    }

    /**
     * Bound to the looper of the thread that constructs the view; progressUpdater runs there.
     */
    private Handler handler = new Handler();

    public void stopProgressUpdate() {
        if (handler != null) {
            handler.removeCallbacks(progressUpdater);
        }
    }

    /**
     * Requires a non-null media player. Returns the position in milliseconds so that
     * updateProgress can align the next tick.
     */
    public int syncProgress() {
        int currentPosition = mediaPlayer.getCurrentPosition();
        setProgress(currentPosition);
        String currentText = TimeUtils.formatDuration(currentPosition);
        setCurrentText(currentText);
        return currentPosition;
    }

    Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
        }
    };

    /**
     * Does nothing when MediaLocalHolder reports loaded or no player is set; posting the updater
     * starts the loop on the handler's thread.
     */
    public void startProgressUpdate() {
        if (!MediaLocalHolder.getInstance().isLoaded()) {
            if (mediaPlayer != null) {
                int duration = mediaPlayer.getDuration();
                setMaxProgress(duration);
                setDuration(TimeUtils.formatDuration(duration));
                handler.post(progressUpdater);
            }
        }
    }

    /**
     * Shared by setPeatImage and setSingleImage; each call advances it, and its value modulo 3
     * picks the mode, starting at 1 (list loop).
     */
    private int modeIndex = 1;

    @Override
    public void onClick(View v) {
        // The external listener sees every click first, before mute and repeat update their own
        // state.
        if (clickListener != null) {
            clickListener.onClick(v);
        }
        switch (v.getId()) {
            case R.id.mute_button:
                setMuteImage(!muteButton.isSelected());
                break;
            case R.id.repeat_button:
                setPeatImage(!repeatButton.isSelected());
                Log.d("U6MusicProgressView", "onClick1: " + repeatButton.isSelected());
                break;
        }
    }

    public void setCurrentProgress(int currentProgress) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(currentProgress);
        }
    }

    public void setCurrentText(String current) {
        if (currentTimeText != null) {
            currentTimeText.setText(current);
        }
    }

    public void setDuration(String maxDuration) {
        if (durationText != null) {
            durationText.setText(maxDuration);
        }
    }

    public void setListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setMediaPlayer(MediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }

    /**
     * The selected flag set here is what isMuted reads.
     */
    public void setMuteImage(boolean isMute) {
        if (muteButton != null) {
            muteButton.setImageResource(isMute ? R.drawable.button_selector_09 : R.drawable.button_selector_10);
            muteButton.setSelected(isMute);
        }
    }

    /**
     * From the initial modeIndex of 1, the first click makes it 2: the button is selected, giving
     * single repeat. The second click makes 3, remainder 0: unselected with normalMode false,
     * giving no loop. The third makes 4, remainder 1: normalMode true, giving list loop. Selection
     * needs both isLoop and remainder 2, and onClick passes the opposite of the current selection.
     */
    public void setPeatImage(boolean isLoop) {
        if (repeatButton != null) {
            modeIndex = modeIndex + 1;
            normalMode = modeIndex % 3 == 1 ? true : false;
            repeatButton.setImageResource(isLoop && modeIndex % 3 == 2 ? R.drawable.button_selector_16_1 : normalMode ? R.drawable.button_selector_15 : R.drawable.button_selector_14_1);
            repeatButton.setSelected(isLoop && modeIndex % 3 == 2 ? true : false);
        }
    }

    public void setPlayOrPause(boolean isPlay) {
        if (playPauseButton != null) {
            playPauseButton.setImageResource(isPlay ? R.drawable.button_selector_08 : R.drawable.button_selector_11);
        }
    }

    public void setProgress(int progress) {
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }
    }

    /**
     * Advances the same counter as setPeatImage, so calls to the two methods share one cycle;
     * remainder 2 together with isSingle selects the single button.
     */
    public void setSingleImage(boolean isSingle) {
        if (singleButton != null) {
            modeIndex = modeIndex + 1;
            normalMode = modeIndex % 3 == 1 ? true : false;
            singleButton.setImageResource(isSingle && modeIndex % 3 == 2 ? R.drawable.button_selector_14_1 : normalMode ? R.drawable.button_selector_0_2 : R.drawable.button_selector_15);
            singleButton.setSelected(isSingle && modeIndex % 3 == 2 ? true : false);
        }
    }
}
