/*
 * A DLNA playback panel whose progress view and close text report clicks here. Previous and next
 * go to a VideoControlListener. Play/pause pauses or resumes the push session according to the
 * playing flag, the repeat button seeks the session back to the start, and mute sends a remote key
 * over MQTT. Closing hides the panel before notifying the listener.
 */
package com.aldenex.remote.multivv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldenex.remote.multivv.R;
import com.aldenex.remote.multivv.account.DlnaPushManager;
import com.aldenex.remote.mqtt.MqttCommandSender;
import com.aldenex.remote.multivv.keys.RemoteKeys;

public class VideoControlView extends LinearLayout implements View.OnClickListener{

  private VideoControlListener listener;
  private MusicProgressView progressView;
  private TextView closeView;

  /**
   * Set only through setPlaying; togglePlay reads it but never changes it, so flag and icon follow
   * what setPlaying was last given.
   */
  private boolean playing = false;

  public VideoControlView(Context context, AttributeSet attrs) {
    super(context, attrs);

    initView();
  }

  private void initView() {
    View rootView = LayoutInflater.from(getContext()).inflate(2131427589, this);
    closeView = (TextView) rootView.findViewById(R.id.tv_close);
    progressView = (MusicProgressView) rootView.findViewById(R.id.progress_layout);

    closeView.setOnClickListener(this);
    progressView.setListener(this);
  }


  @Override
  public void onClick(View v) {
    switch (v.getId()){
      case R.id.tv_close:
        setVisibility(View.GONE);
        if (listener != null) {
          listener.onClosed();
        }
        break;
      case R.id.button_next:
        if (listener != null) {
          listener.onNext();
        }
        break;
      case R.id.button_prev:
        if (listener != null) {
          listener.onPrevious();
        }
        break;
      case R.id.button_play_pause:
        togglePlay();
        break;
      case R.id.repeat_button:
        // Seeks the push session to position zero rather than changing a repeat mode.
        DlnaPushManager.getInstance().seekTo(0L);
        break;
      case R.id.mute_button:
        MqttCommandSender.getInstance().sendKey(RemoteKeys.MUTE_KEY);
        break;
    }
  }

  /**
   * A panel flagged as playing pauses the session; otherwise it resumes.
   */
  private void togglePlay(){
    if (isPlaying()) {
      DlnaPushManager.getInstance().pausePlayback();
    } else {
      DlnaPushManager.getInstance().resumePlayback();
    }
  }

  public boolean isPlaying() {
    return playing;
  }

  public VideoControlListener getListener() {
    return listener;
  }

  public void setListener(VideoControlListener listener) {
    this.listener = listener;
  }

  public void setMuteImage(boolean muted) {
    if (progressView != null) {
      progressView.setMuteImage(muted);
    }
  }

  public void setPlaying(boolean isplaying) {
    this.playing = isplaying;
    if (progressView != null) {
      progressView.setPlayOrPause(isplaying);
    }
  }

  public interface VideoControlListener{

    void onPrevious();
    void onNext();
    void onBack();
    void onClosed();
  }

}
