/*
 * A playback control bar that wraps a progress view and handles its button clicks. Most clicks go
 * to outside listeners, but mute sends a remote key over MQTT directly. Play/pause is resolved
 * from two modes: when pushingState is set, the pushing flag picks PushListener.onStart or onStop;
 * otherwise the playing flag picks LocalListener.onPlay or onPause. A VideoView given through
 * setPlayVideoView feeds the progress bar and time text, and a Handler runnable refreshes them on
 * whole-second boundaries while the video plays.
 */
package com.aldenex.remote.multivv.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.VideoView;

import com.ixsavo.baselibrary.util.TimeUtils;
import com.aldenex.remote.multivv.R;
import com.aldenex.remote.mqtt.MqttCommandSender;
import com.aldenex.remote.multivv.keys.RemoteKeys;

public class U6VideoControlView extends LinearLayout implements View.OnClickListener {

  private ControlListener controlListener;
  private LocalListener localListener;
  private PushListener pushListener;
  public U6MusicProgressView progressView;
  private VideoView videoView;

  /**
   * playing and pushing drive the play/pause icon; pushingState picks which of the two the
   * play/pause button reads.
   */
  private boolean playing = false;
  private boolean pushing = false;
  private boolean pushingState = false;


  public U6VideoControlView(Context context, AttributeSet attrs) {
    super(context, attrs);

    initView();
  }

  private void initView() {
    View rootView = LayoutInflater.from(getContext()).inflate(2131427554, this);
    progressView = (U6MusicProgressView) rootView.findViewById(R.id.progress_layout);

    // The progress view reports its button clicks to this view's onClick.
    progressView.setListener(this);
  }

  private Handler handler = new Handler();

  Runnable progressUpdater = new Runnable() {
    @Override
    public void run() {
      updateProgress();
    }
  };

  /**
   * Needs a VideoView first; without one it does nothing and schedules nothing.
   */
  private void updateProgress() {
    if (videoView != null) {
      if (videoView.isPlaying()) {
        // Delays until the next whole second of playback: at position 3250 ms the next tick comes
        // after 750 ms, near 4000 ms.
        handler.postDelayed(progressUpdater, 1000 - syncProgress() % 1000);
      } else {
        // When stopped, the bar and time text reset to zero and any pending tick is removed, which
        // ends the loop.
        progressView.setProgress(0);
        progressView.setCurrentText(TimeUtils.formatDuration(0));
        handler.removeCallbacks(progressUpdater);
      }
    }
  }

  public boolean isPlaying() {
    return playing;
  }

  public boolean isPushing() {
    return pushing;
  }

  public boolean isPushingState() {
    return pushingState;
  }

  /**
   * Assumes videoView is set. In the final second the bar is filled to the full duration while the
   * text keeps the real position: duration 60000 with position 59400 puts the bar at 60000 and the
   * text at 59400 ms.
   */
  public int syncProgress() {
    int position = videoView.getCurrentPosition();
    Log.i("U6VideoControlView", "position: " + position);
    if (videoView.getDuration() - position < 1000) {
      setProgress(videoView.getDuration());
      progressView.setCurrentText(TimeUtils.formatDuration(position));
    } else {
      setProgress(position);
      progressView.setCurrentText(TimeUtils.formatDuration(position));
    }

    return position;
  }


  public ControlListener getListener() {
    return controlListener;
  }

  public LocalListener getLocalListener() {
    return localListener;
  }

  /**
   * Loads the duration as bar maximum and duration text, then the current position, from the
   * VideoView. It is skipped when none is set.
   */
  public void getLocalVideo() {
    Log.i("U6VideoControlView", "getCurrentPosition: " + (videoView != null));
    if (videoView != null) {
      progressView.setMaxProgress(videoView.getDuration());
      progressView.setDuration(TimeUtils.formatDuration(videoView.getDuration()));

      Log.i("U6VideoControlView", "playVideoView.getDuration(): " + videoView.getDuration());

      progressView.setProgress(videoView.getCurrentPosition());
      progressView.setCurrentText(TimeUtils.formatDuration(videoView.getCurrentPosition()));
    }
  }

  public PushListener getPushListener() {
    return pushListener;
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.button_next:
        if (controlListener != null) {
          controlListener.onNext();
        }
        break;
      case R.id.mute_button:
        // Mute only sends the key; the icon changes through setMuteImage.
        MqttCommandSender.getInstance().sendKey(RemoteKeys.MUTE_KEY);
        break;
      case R.id.button_prev:
        if (controlListener != null) {
          controlListener.onPrevious();
        }
        break;
      case R.id.button_play_pause:
        // The click does not flip playing or pushing here; they change only through setPlaying and
        // setPushing.
        if (isPushingState()) {
          if (isPushing()) {
            if (pushListener != null) {
              pushListener.onStop();
            }
          } else {
            if (pushListener != null) {
              pushListener.onStart();
            }
          }
        } else {

          if (isPlaying()) {
            if (localListener != null) {
              localListener.onPause();
            }
          } else {
            if (localListener != null) {
              localListener.onPlay();
            }
          }
        }

        break;
      case R.id.repeat_button:
        // Toggles against the progress view's current selected state of its single button.
        progressView.setSingleImage(!progressView.singleButton.isSelected());
        break;
      default:
        break;
    }
  }

  /**
   * Seeks the VideoView to a position in milliseconds; ignored without one.
   */
  public void setCurrentProgress(int progress) {
    if (videoView != null) {
      videoView.seekTo(progress);
    }
  }

  public void setListener(ControlListener listener) {
    this.controlListener = listener;
  }

  public void setLocalListener(LocalListener listener) {
    this.localListener = listener;
  }

  public void setMuteImage(boolean muted) {
    if (progressView != null) {
      progressView.setMuteImage(muted);
    }
  }

  public void setPlayVideoView(VideoView videoView) {
    this.videoView = videoView;
  }

  public void setPlaying(boolean isplaying) {
    this.playing = isplaying;
    if (progressView != null) {
      progressView.setPlayOrPause(isplaying);
    }
  }

  /**
   * Writes the bar directly, so progressView must already be inflated.
   */
  public void setProgress(int progress) {
    if (progressView.progressBar != null) {
      progressView.progressBar.setProgress(progress);
    }
  }

  public void setPushListener(PushListener pushHander) {
    this.pushListener = pushHander;
  }

  /**
   * Shares the play/pause icon with setPlaying, so whichever was set last decides it.
   */
  public void setPushing(boolean pushing) {
    this.pushing = pushing;
    if (progressView != null) {
      progressView.setPlayOrPause(pushing);
    }
  }

  public void setPushingState(boolean pushingState) {
    this.pushingState = pushingState;
  }

  public interface ControlListener {
    void onNext();

    void onPrevious();
  }

  public interface LocalListener {
    void onPlay();

    void onPause();
  }

  public interface PushListener {
    void onStart();

    void onStop();
  }
}
