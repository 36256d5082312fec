/*
 * A bottom bar with close, play/pause and mute areas for video playback. Close and play toggles go
 * to a BottomListener. Mute sends a remote key over MQTT without changing any icon. The playing
 * flag flips locally on each play click, so setPlaying must keep it in step when playback changes
 * elsewhere.
 */
package com.aldenex.remote.multivv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixsavo.baselibrary.media.MediaLocalInfo;
import com.aldenex.remote.multivv.R;
import com.aldenex.remote.mqtt.MqttCommandSender;
import com.aldenex.remote.multivv.keys.RemoteKeys;

public class VideoBottomView extends LinearLayout implements View.OnClickListener {

  public MediaLocalInfo info;
  private ImageView playImage;
  private ImageView muteImage;
  private LinearLayout closeLayout, playLayout, remoteLayout;
  /**
   * Public and shared between the click toggle and setPlaying; each click inverts this value.
   */
  public boolean playing = false;
  private BottomListener listener;

  public VideoBottomView(Context context) {
    super(context);
    initView();
  }

  public VideoBottomView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView();

  }

  private void initView() {
    View rootView = LayoutInflater.from(getContext()).inflate(2131427609, this);
    closeLayout = (LinearLayout) rootView.findViewById(R.id.slide_menu_button_close);
    ImageView cast_imageView = (ImageView) rootView.findViewById(R.id.cast_button);
    playImage = (ImageView) rootView.findViewById(R.id.button_play_pause);
    muteImage = (ImageView) rootView.findViewById(R.id.mute_button);
    playLayout = (LinearLayout) rootView.findViewById(R.id.pause_play);
    remoteLayout = (LinearLayout) rootView.findViewById(R.id.mute);

    // Clicks are bound on the wrapping layouts, so onClick sees their ids rather than the inner
    // image ids.
    closeLayout.setOnClickListener(this);
    playLayout.setOnClickListener(this);
    remoteLayout.setOnClickListener(this);
  }


  public MediaLocalInfo getInfo() {
    return info;
  }

  public BottomListener getListener() {
    return listener;
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.slide_menu_button_close:

        if (listener != null) {
          listener.onClose();
        }

        break;
      case R.id.pause_play:

        // The flag flips and the icon updates before the listener hears the new state.
        playing = !playing;
        setPlayImageState(playing);

        if (listener != null) {
          listener.onPlayToggle(playing);
        }

        break;
      case R.id.mute:
        MqttCommandSender.getInstance().sendKey(RemoteKeys.MUTE_KEY);
        break;
    }
  }

  public void setInfo(MediaLocalInfo info) {
    this.info = info;

  }

  public void setListener(BottomListener listener) {
    this.listener = listener;
  }

  public void setMuteImage(boolean muted) {
    if (muteImage != null) {
      muteImage.setImageResource(muted ? 2131492952 : 2131492953);
    }
  }

  public void setPlayImageState(boolean playText) {
    playImage.setImageResource(playText ? 2131493129 : 2131493130);
  }

  /**
   * Changes only the flag; the icon stays as it was until setPlayImageState is called.
   */
  public void setPlaying(boolean playing) {
    this.playing = playing;
  }

  public interface BottomListener {
    void onClose();

    void onPlayToggle(boolean playing);
  }
}
