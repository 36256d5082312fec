/*
 * A seek bar with transport buttons and time labels that follows either a local VideoView or a
 * DLNA push session. Each call picks between them by whether MediaLocalHolder reports loaded
 * media. For local playback, startProgress sets the bar maximum and posts a Handler runnable that
 * calls updateProgress once per playback second, saving each position to shared preferences, until
 * the player stops. Dragging the bar seeks the VideoView live, or, with loaded media, seeks the
 * push session once on release. Clicks reach an outside listener first; then mute and repeat
 * update their own icons, and repeat cycles three modes.
 */
package com.aldenex.remote.multivv.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.ixsavo.baselibrary.util.LocaleUtils;
import com.ixsavo.baselibrary.util.Logger;
import com.ixsavo.baselibrary.util.SpUtils;
import com.ixsavo.baselibrary.util.TimeUtils;
import com.aldenex.remote.multivv.R;
import com.aldenex.remote.multivv.account.DlnaPushManager;
import com.aldenex.remote.multivv.account.MediaLocalHolder;

public class U6VideoProgressView extends RelativeLayout implements View.OnClickListener {

    ImageView stopButton;
    ImageView prevButton;
    ImageView nextButton;
    public ImageView playButton;
    public ImageView singleButton;
    public ImageView muteButton;
    public SeekBar seekBar;
    TextView currentTimeView;//播放时间
    TextView durationView;//媒体时长时间
    private View.OnClickListener clickListener;
    private VideoView mediaPlayer;


    private RelativeLayout rootLayout;
    /**
     * Set from index 0 of the VideoProgressView attribute, defaulting to true. Music mode hides
     * stop, shows repeat and turns on local drag handling.
     */
    private boolean musicMode = true;
    private Handler progressHandler = new Handler();
    /**
     * singleModeIndex counts repeat presses from 1; its remainder mod 3 gives the mode, and
     * singleMode is true only at remainder 1.
     */
    boolean singleMode = true;
    private int singleModeIndex = 1;


    /**
     * This constructor does not inflate the layout, so the child views stay null and the
     * null-checked setters do nothing.
     */
    public U6VideoProgressView(Context context) {
        super(context);
    }

    public U6VideoProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
        initView();
    }

    private void readAttributes(AttributeSet attributeSet) {
        if (attributeSet != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet, R.styleable.VideoProgressView);
            musicMode = typedArray.getBoolean(0, true);
            typedArray.recycle();
        }
    }

    private void initView() {
        View rootView = LayoutInflater.from(getContext()).inflate(2131427587, this);
        rootLayout = (RelativeLayout) rootView.findViewById(R.id.music_progress_layout);
        stopButton = (ImageView) rootView.findViewById(R.id.button_stop);
        prevButton = (ImageView) rootView.findViewById(R.id.button_prev);
        nextButton = (ImageView) rootView.findViewById(R.id.button_next);
        playButton = (ImageView) rootView.findViewById(R.id.button_play_pause);
        singleButton = (ImageView) rootView.findViewById(R.id.repeat_button);
        muteButton = (ImageView) rootView.findViewById(R.id.mute_button);
        seekBar = (SeekBar) rootView.findViewById(R.id.seek_bar);
        currentTimeView = (TextView) rootView.findViewById(R.id.current_time);
        durationView = (TextView) rootView.findViewById(R.id.duration);

        // in right-to-left layouts the previous and next icons are swapped
        boolean rtl = LocaleUtils.isRightToLeft();
        prevButton.setImageResource(rtl ? 2131492994 : 2131492999);
        nextButton.setImageResource(rtl ? 2131492999 : 2131492994);

        stopButton.setOnClickListener(this);
        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        singleButton.setOnClickListener(this);
        muteButton.setOnClickListener(this);

        rootLayout.setOnClickListener(this);

        // Music mode shows repeat in place of stop; mute is shown in both modes.
        stopButton.setVisibility(musicMode ? GONE : VISIBLE);
        singleButton.setVisibility(musicMode ? VISIBLE : GONE);
        muteButton.setVisibility(VISIBLE);

        bindSeekBar();

        // A mute button that is already selected after inflation gets the muted icon at once.
        if (isMuted()) {
            setMuteImage(true);
        }
    }

    Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            scheduleProgress();
        }
    };

    /**
     * Needs a player set. The tick chain ends when playback stops, because updateProgress also
     * removes pending callbacks then.
     */
    private void scheduleProgress() {

        if (mediaPlayer != null) {
            // Each tick reschedules itself at the next whole second of playback, while the player
            // plays. Ticking stops once it is paused.
            int position = updateProgress();
            if (mediaPlayer.isPlaying()) {
                progressHandler.postDelayed(progressUpdater, 1000 - position % 1000);
            }
        }
    }

    public void setMaxDuration(long maxDuration) {
        if (seekBar != null) {
            seekBar.setMax((int) maxDuration);
        }
    }

    public void bindSeekBar() {

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags with no loaded media seek the local player, so setProgress calls
                // from the tick do not cause a seek.
                if (fromUser && !MediaLocalHolder.getInstance().isLoaded()) {
                    setCurrentProgress(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Stops the tick while dragging so it does not move the thumb under the finger.
                if (!MediaLocalHolder.getInstance().isLoaded() && musicMode) {
                    removeProgressUpdates();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (!MediaLocalHolder.getInstance().isLoaded() && musicMode) {
                    // A paused player needs only one refresh. A playing player, or none at all,
                    // goes through startProgress, which checks again.
                    if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                        updateProgress();
                    } else {
                        startProgress();
                    }

                } else {
                    Logger.logInfo("max == " + seekBar.getMax() + ",progress == " + seekBar.getProgress());
                    // Here the bar is taken as seconds: progress 90 seeks the push session to
                    // 90000. This branch also runs for unloaded media when musicMode is false.
                    DlnaPushManager.getInstance().seekTo(seekBar.getProgress() * 1000);
                }

                Logger.logInfo("progress === " + seekBar.getProgress() + ",mediaManager.push ==- " + MediaLocalHolder.getInstance().isLoaded() + ",isMusic == " + musicMode);
            }
        });
    }

    /**
     * Same setup as startProgress, but it also writes the current position and posts no tick.
     */
    public void initFromVideo() {
        if (mediaPlayer != null) {
            setMaxDuration(mediaPlayer.getDuration());
            setDuration(TimeUtils.formatDuration(mediaPlayer.getDuration()));
            setProgress(mediaPlayer.getCurrentPosition());
            setCurrentText(TimeUtils.formatDuration(mediaPlayer.getCurrentPosition()));
        }
    }

    public View.OnClickListener getListener() {
        return clickListener;
    }

    public VideoView getMediaPlayer() {
        return mediaPlayer;
    }

    public boolean isMuted() {
        return muteButton != null && muteButton.isSelected();
    }

    /**
     * Together these three queries name the repeat button's three states; setSingleImage drives
     * the cycle.
     */
    public boolean isSingleOff() {
        return singleButton != null && !singleButton.isSelected() && !singleMode;
    }

    public boolean isSingleSelected() {
        return singleButton != null && singleButton.isSelected();
    }

    public boolean isRepeatMode() {
        return singleButton != null && !singleButton.isSelected() && singleMode;
    }

    public void removeProgressUpdates() {
        if (progressHandler != null) {
            progressHandler.removeCallbacks(progressUpdater);
        }
    }

    /**
     * Needs mediaPlayer set; callers in this class check that first. The returned position lets
     * scheduleProgress align its next tick.
     */
    public int updateProgress() {


        int position = mediaPlayer.getCurrentPosition();
        Log.i("U6VideoProgressView", "position: " + position);

        if (mediaPlayer.isPlaying()) {

            // In the final second the bar fills to the full duration while the text keeps the real
            // position: at 59400 of 60000 ms the bar is full.
            if (mediaPlayer.getDuration() - position < 1000) {
                setProgress(mediaPlayer.getDuration());
                setCurrentText(TimeUtils.formatDuration(position));
            } else {
                setProgress(position);
                setCurrentText(TimeUtils.formatDuration(position));
            }
            // Each tick overwrites the saved position under the video_play_progress key.
            SpUtils.putInt(getContext(), "video_play_progress", position);
            Log.i("U6VideoProgressView", "seekBarProgress: " + SpUtils.getInt2(getContext(), "video_play_progress", 0));
        } else {
            // A stopped player cancels any pending tick.
            progressHandler.removeCallbacks(progressUpdater);
            Log.i("U6VideoProgressView", "else: " + position);
        }


        return position;
    }


    @Override
    public void onClick(View v) {
        // The outside listener sees every click, the root layout included, before the local icon
        // updates below.
        if (clickListener != null) {
            clickListener.onClick(v);
        }

        int id = v.getId();
        if (id == R.id.mute_button) {
            setMuteImage(!muteButton.isSelected());
        } else if (id == R.id.repeat_button) {
            setSingleImage(!singleButton.isSelected());
            Log.d("U6VideoProgressView", "onClick1: " + stopButton.isSelected());
        }
    }

    public void setMediaPlayer(VideoView mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }


    public void startProgress() {
        // Does nothing while media is loaded in the holder or no player is set. The first tick is
        // posted with no delay.
        if (!MediaLocalHolder.getInstance().isLoaded() && mediaPlayer != null) {
            int duration = mediaPlayer.getDuration();
            setMaxDuration(duration);
            setDuration(TimeUtils.formatDuration(duration));

            progressHandler.post(progressUpdater);
        }
    }

    /**
     * Position is in milliseconds, as VideoView.seekTo expects.
     */
    public void setCurrentProgress(int progress) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(progress);
        }
    }

    public void setCurrentText(String text) {
        if (currentTimeView != null) {
            currentTimeView.setText(text);
        }
    }
    public void setDuration(String text) {
        if (durationView != null) {
            durationView.setText(text);
        }
    }

    public void setListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    public void setMuteImage(boolean muted) {
        if (muteButton != null) {
            muteButton.setImageResource(muted ? 2131492995 : 2131493002);
            // The selected state is the mute flag read by isMuted and by the click toggle.
            muteButton.setSelected(muted);
        }
    }

    public void setPlayOrPause(boolean playing) {
        if (playButton != null) {
            playButton.setImageResource(playing ? 2131492998 : 2131492997);
        }
    }

    public void setProgress(int progress) {
        if (seekBar != null) {
            seekBar.setProgress(progress);
        }
    }

    // cycles through three modes; the button is selected only in the second one
    public void setSingleImage(boolean switchMode) {
        // Starting from index 1, a click passing true moves to 2: singleMode false and button
        // selected, so isSingleSelected. The next click passes false and moves to 3: singleMode
        // false and not selected, so isSingleOff. The next passes true and moves to 4, remainder
        // 1: singleMode true and not selected, so isRepeatMode, and the cycle repeats.
        if (singleButton != null) {
            ++singleModeIndex;
            if (singleModeIndex % 3 == 1) {
                singleMode = true;
            } else {
                singleMode = false;
            }

            int imageResId;
            if (switchMode && singleModeIndex % 3 == 2) {
                imageResId = 2131493001;
            } else {
                imageResId = singleMode ? 2131493028 : 2131493004;
            }
            singleButton.setImageResource(imageResId);
            // Passing false at remainder 2 leaves the button unselected with the singleMode-off
            // icon.
            singleButton.setSelected(switchMode && singleModeIndex % 3 == 2);
        }
    }
}
