/*
 * Plays a list of local videos in an embedded VideoView and lets the user push the current item to
 * a bound TV over DLNA, with one progress control driving either the local player or the TV.
 * initView loads the item at the intent's "position" index from MediaLocalHolder and starts it
 * locally. The pushing flag, copied from the title view on push start and stop, decides whether
 * the prev, next and play buttons act on the VideoView or on DlnaPushManager. TV state arrives as
 * EventBus string messages whose JSON updates progress, the play icon and MediaLocalHolder's
 * loaded flag. Many methods read that loaded flag to pick the play icon, so the order of setLoaded
 * calls matters.
 */
package com.aldenex.remote.multivv.activity.media;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.VideoView;

import androidx.core.content.FileProvider;

import com.zalmevik.multiscreen.dlna.enums.DLNAMediaType;
import com.ixsavo.baselibrary.BaseApplication;
import com.ixsavo.baselibrary.bean.event.BaseIntMsg;
import com.ixsavo.baselibrary.bean.event.BaseStringMsg;
import com.ixsavo.baselibrary.common.ImageLoader;
import com.ixsavo.baselibrary.media.MediaLocalInfo;
import com.ixsavo.baselibrary.util.CollectionUtils;
import com.ixsavo.baselibrary.util.JsonUtils;
import com.ixsavo.baselibrary.util.LocaleUtils;
import com.ixsavo.baselibrary.util.Logger;
import com.ixsavo.baselibrary.util.SpUtils;
import com.ixsavo.baselibrary.util.TimeUtils;
import com.ixsavo.baselibrary.util.ToastUtils;
import com.ixsavo.baselibrary.view.U6VideoCustomTitleView;
import com.aldenex.remote.multivv.R;
import com.aldenex.remote.multivv.account.DlnaPushManager;
import com.aldenex.remote.multivv.account.MediaLocalHolder;
import com.aldenex.remote.multivv.account.Navigator;
import com.aldenex.remote.multivv.account.RemoteStateManager;
import com.aldenex.remote.mqtt.DeviceConnectManager;
import com.aldenex.remote.mqtt.MqttCommandSender;
import com.aldenex.remote.multivv.activity.BaseActivity;
import com.aldenex.remote.multivv.bean.MediaInfo;
import com.aldenex.remote.multivv.bean.VolumeInfo;
import com.aldenex.remote.multivv.keys.RemoteKeys;
import com.aldenex.remote.multivv.view.IconMessageDialog;
import com.aldenex.remote.multivv.view.U6VideoProgressView;
import com.aldenex.remote.multivv.view.UnderlinedLinkSecondDialog;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;

/**
 * Passes itself to the progress view as its click listener, so onClick handles the prev, next,
 * play/pause and mute ids routed from there.
 */
public class U6VideoPlayActivity extends BaseActivity implements View.OnClickListener {
    private U6VideoProgressView progressView;

    private LinearLayout controlsLayout;
    /**
     * The item shown now. It is set by loadMediaAt from MediaLocalHolder.getMediaAt, and by
     * playNext and playPrevious.
     */
    MediaLocalInfo currentMedia;
    /**
     * Stays -1 until initView reads the "position" extra. playNext, playPrevious and the
     * single-off branch of updateProgress wrap it around the list.
     */
    private int currentIndex = -1;
    /**
     * Passed to startActivityForResult when a file is handed to an external player.
     */
    private int requestCode = 1001;

    ImageView coverImage;
    VideoView videoView;
    private U6VideoCustomTitleView titleView;

    /**
     * The TV position in seconds, taken from the seek bar in handleVideoState. onPushStop
     * multiplies it by 1000, so 42 becomes seekTo(42000) ms on the local player.
     */
    private int savedProgress = 0;
    /**
     * Set by updateProgress in repeat mode when the TV reaches the end. The next play tap then
     * re-pushes the file instead of resuming, and clears the flag.
     */
    private boolean playbackEnded = false;
    /**
     * Set when next is tapped while the local video is playing. playNext turns it into
     * resumeNeeded once the new path is set and the view reports not playing.
     */
    private boolean pendingResume = false;


    /**
     * Set only by playNext and playPrevious, and read by onClick. When it is true and
     * pendingResume is false, onClick restarts local playback after switching items.
     */
    private boolean resumeNeeded;
    // Set while the user has stopped pushing the video to the TV
    private boolean pushStopped = false;


    @Override
    protected void initView() {
        setContentView(R.layout.activity_u_6_video_play);
        registerEventBus();
        // The VideoView is created in code, not inflated, and fills controlsLayout. Hiding
        // controlsLayout therefore hides the video itself.
        videoView = new VideoView(this);
        progressView = findViewById(R.id.ll_widget_video_progress);
        progressView.setListener(this);

        controlsLayout = findViewById(R.id.ll_video_play_controls);
        controlsLayout.addView(videoView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));

        coverImage = findViewById(R.id.coverImage);
        titleView = findViewById(R.id.u_video_title);
        initTitleListener();

        initVideoListeners();

        // Prepares the MQTT sender before anything below can send stopDlna or key commands.
        MqttCommandSender.getInstance().initDevice();

        currentIndex = getIntent().getIntExtra("position", -1);
        LocaleUtils.isRightToLeft();
        // Applies the cached volume JSON so the mute icon is right before any 1013 message
        // arrives.
        handleVolumeState(RemoteStateManager.getInstance().getVolumeJson());
        // loadMediaAt sets the path and cover before the progress view is bound to the player and
        // playback starts.
        loadMediaAt(currentIndex);
        progressView.setMediaPlayer(videoView);
        playLocalMedia();
        // onPrepared seeks to this stored value. Prepare finishes later, so a freshly opened
        // screen starts at 0.
        SpUtils.putInt(context, "video_play_progress", 0);
        // pushing is copied from the title view once here. It does not follow the title view
        // afterwards; the push listener copies it again.
        setPushing(titleView.getPushingState());

        if (controlDialog != null && controlDialog.isShowing()) {
            controlDialog.dismiss();
        }
    }

    /**
     * Wires the title view's push toggle. Both callbacks copy the title view's state into pushing
     * after doing their work.
     */
    private void initTitleListener() {
        titleView.setListener(new U6VideoCustomTitleView.VideoPushListener() {

            @Override
            public void onPushStart() {
                // With no bound device, the dialog only offers the device screen. The push below
                // is still attempted, and its callback reports the failure.
                if (DeviceConnectManager.getInstance().getBoundDevice() == null) {
                    showOptionsDialog();
                }

                pushStopped = false;
                // The name suggests a status query, but this pushes currentMedia to the TV. Its
                // callback sets the loaded flag.
                requestVideoStatus();
                //获取推送状态
                setPushing(titleView.getPushingState());

            }

            @Override
            public void onPushStop() {
                // Stops handleVideoState from forcing the play icon back to paused while the user
                // has ended the push.
                pushStopped = true;
                stopTvPlayback();
                setPushing(titleView.getPushingState());
                MediaLocalHolder.getInstance().setLoaded(false);
                coverImage.setVisibility(View.VISIBLE);  // 停止推送后显示封面
                controlsLayout.setVisibility(View.GONE);
                // Puts the local player at the last TV position (seconds converted to ms) and
                // leaves it paused behind the cover.
                videoView.seekTo(savedProgress * 1000);
                videoView.pause();
                Log.i("U6VideoPlayActivity", "stopPushVideo: " + titleView.getPushingState());
            }

        });
    }

    UnderlinedLinkSecondDialog controlDialog;

    /**
     * Disables RemoteStateManager for as long as the dialog is up. Confirm, cancel and dismiss all
     * re-enable it, and confirm and cancel also post event 1085.
     */
    private void showControlDialog() {
        RemoteStateManager.getInstance().setEnabled(false);
        // setEnabled(false) runs before this check, so a repeated 1008 message keeps control
        // disabled without opening a second dialog.
        if (controlDialog != null && controlDialog.isShowing()) return;
        controlDialog = new UnderlinedLinkSecondDialog(context);
        controlDialog.setConfirmListener(v -> {
            switch (v.getId()) {
                case R.id.confirm:
                    RemoteStateManager.getInstance().setEnabled(true);
                    EventBus.getDefault().post(new BaseIntMsg(1085));
                    controlDialog.dismiss();

                    break;
                case R.id.underline_text:
                    Navigator.openDevice(context);
                    controlDialog.dismiss();
                    break;

            }
        });
        controlDialog.setOnCancelListener(dialog -> {
            RemoteStateManager.getInstance().setEnabled(true);
            EventBus.getDefault().post(new BaseIntMsg(1085));
        });
        controlDialog.setOnDismissListener(dialog -> {
            RemoteStateManager.getInstance().setEnabled(true);

        });
        controlDialog.show();
    }

    /**
     * Resets only the progress widgets. The VideoView position is left alone.
     */
    private void resetProgressView() {
        progressView.setPlayOrPause(false);   // 恢复 play 图标

        progressView.setProgress(0);          // 进度归零
        progressView.setCurrentText(          // 时间文本归零
                TimeUtils.formatDuration(0)
        );
    }

    private void openWithExternalPlayer() {
        if (currentMedia == null) return;


        // The authority, package name plus ".provider", has to match a FileProvider declared for
        // this app. getUriForFile throws IllegalArgumentException when the file is outside its
        // configured paths.
        Uri uri = FileProvider.getUriForFile(
                this,
                getApplicationContext().getPackageName() + ".provider",
                new File(currentMedia.path)
        );

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "video/*");
        // Lets the receiving player open the content URI without the app's own storage permission.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        startActivityForResult(intent, requestCode);
    }

    /**
     * Clears the loaded flag first, so the play icon set just below shows the paused state. It
     * runs from onPushStop, finish and onDestroy.
     */
    private void stopTvPlayback() {


        MediaLocalHolder.getInstance().setLoaded(false);
        titleView.setPushImageState(false);
        progressView.setPlayOrPause(MediaLocalHolder.getInstance().isLoaded());

        // DLNA and MQTT stop commands are sent only when a device is bound.
        if (DeviceConnectManager.getInstance().getBoundDevice() != null) {
            DlnaPushManager.getInstance().stopPlayback();
            MqttCommandSender.getInstance().stopDlna();
        }
        Log.i("U6VideoPlayActivity", "stopOnTV: " + MediaLocalHolder.getInstance().isLoaded());


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_prev:
                // While pushing, the new item is pushed to the TV and the local player stays
                // paused behind the cover.
                if (isPushing()) {
                    controlsLayout.setVisibility(View.GONE);
                    playPrevious();
                    pauseLocalMedia();
                    coverImage.setVisibility(View.VISIBLE);
                    requestVideoStatus();
                    break;
                }
                // When the local video is idle, the new item is only shown as a cover. When it is
                // playing, just the path changes, which stops the old clip.
                if (!videoView.isPlaying()) {
                    controlsLayout.setVisibility(View.GONE);
                    playPrevious();
                    coverImage.setVisibility(View.VISIBLE);
                } else {
                    playPrevious();
                }
                // Restarts local playback in the new item when playNext or playPrevious recorded
                // resumeNeeded.
                if (!pendingResume && resumeNeeded) {
                    controlsLayout.setVisibility(View.VISIBLE);
                    videoView.start();
                    coverImage.setVisibility(View.GONE);
                }

                break;
            case R.id.button_next:
                if (isPushing()) {
                    controlsLayout.setVisibility(View.GONE);
                    playNext();
                    coverImage.setVisibility(View.VISIBLE);
                    pauseLocalMedia();
                    requestVideoStatus();
                    break;
                }
                if (!videoView.isPlaying()) {
                    controlsLayout.setVisibility(View.GONE);
                    playNext();
                    coverImage.setVisibility(View.VISIBLE);
                } else {
                    // Marks that local playback was running, so playNext can arrange for it to
                    // resume in the next clip.
                    pendingResume = true;
                    playNext();
                }

                if (!pendingResume && resumeNeeded) {
                    controlsLayout.setVisibility(View.VISIBLE);
                    videoView.start();
                    coverImage.setVisibility(View.GONE);
                }

                break;
            case R.id.button_play_pause:
                Log.i("U6VideoPlayActivity", "onClick: " + isPushing());
                if (isPushing()) {

                    // While pushing, the loaded flag stands for "TV is playing". Tapping toggles
                    // between pausing the TV and either resuming it or re-pushing after an end.
                    if (MediaLocalHolder.getInstance().isLoaded()) {

                        progressView.setPlayOrPause(false);
                        DlnaPushManager.getInstance().pausePlayback();
                        MediaLocalHolder.getInstance().setLoaded(false);
                    } else {


                        if (playbackEnded) {
                            requestVideoStatus();
                            // Flips true to false, so only the first tap after an end re-pushes
                            // the file.
                            playbackEnded = !playbackEnded;
                        } else {
                            progressView.setPlayOrPause(true);
                            DlnaPushManager.getInstance().resumePlayback();

                        }
                    }
                } else {

                    if (videoView.isPlaying()) {
                        pauseLocalMedia();
                    } else {
                        controlsLayout.setVisibility(View.VISIBLE);
                        // Only mp4, avi and 3gp play inline. For example "clip.MKV" maps to 3004
                        // and goes to an external player.
                        if (isSupportedFormat(currentMedia)) {
                            playLocalMedia();
                        } else {
                            openWithExternalPlayer();
                        }
                    }

                }
                break;

            case R.id.mute_button:
                MqttCommandSender.getInstance().sendKey(RemoteKeys.MUTE_KEY);
                break;
            default:
                break;
        }
    }


    /**
     * Pushes currentMedia's path to the TV as a video. The callback's view updates are posted to
     * the UI thread because they touch widgets.
     */
    public void requestVideoStatus() {
        DlnaPushManager.getInstance().pushMedia(
                currentMedia.getPath(),
                new DlnaPushManager.PushCallback() {
                    @Override
                    public void onResult(boolean success, int errorCode) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {


                                // On failure, the toast appears only when no device is bound. Its
                                // text depends on the run mode, and the TV is told to pause.
                                if (!success) {
                                    //只有未连接设备才提示
                                    if (DeviceConnectManager.getInstance().getBoundDevice() == null) {
                                        int msg = BaseApplication.mode == BaseApplication.RunMode.NORMAL ? R.string.device_disconnected : R.string.device_disconnected_test_mode;

                                        ToastUtils.getInstance().showToastResDuration(U6VideoPlayActivity.this,
                                                msg, Gravity.BOTTOM);

                                    }
                                    DlnaPushManager.getInstance().pausePlayback();
                                    progressView.setVisibility(View.VISIBLE);
                                    // success is false in this branch, so the TV is recorded as
                                    // not playing.
                                    MediaLocalHolder.getInstance().setLoaded(success);

                                } else {
                                    progressView.setVisibility(View.VISIBLE);
                                    MediaLocalHolder.getInstance().setLoaded(success);
                                    // Once the TV has the file, local playback is paused so only
                                    // one screen plays.
                                    pauseLocalMedia();

                                }
                            }

                        });
                    }

                },
                DLNAMediaType.MEDIA_TYPE_VIEDO
        );
    }


    private boolean pushing;


    private boolean isPushing() {
        return pushing;
    }

    /**
     * Returns false for a null item, which sends it to the external-player path.
     */
    private boolean isSupportedFormat(MediaLocalInfo media) {
        if (media == null) return false;
        int code = getVideoFormatCode(media.path);
        switch (code) {
            case 3001:
            case 3002:
            case 3003:
                return true;
            default:
                return false;
        }
    }

    // 3001 = mp4, 3002 = avi, 3003 = 3gp, 3004 = other
    private int getVideoFormatCode(String url) {
        // Searches the whole path, so "/dir.v2/clip" yields "v2/clip" and code 3004. The match
        // ignores case, so "movie.MP4" gives 3001.
        int extensionIndex = url.lastIndexOf(".");
        if (extensionIndex == -1) {
            return 3004;
        }

        String extension = url.substring(extensionIndex + 1);
        if ("mp4".equalsIgnoreCase(extension)) {
            return 3001;
        } else if ("avi".equalsIgnoreCase(extension)) {
            return 3002;
        } else if ("3gp".equalsIgnoreCase(extension)) {
            return 3003;
        } else {
            return 3004;
        }
    }

    /**
     * The TV reports times in seconds. They are multiplied by 1000 for the text, while the seek
     * bar uses raw seconds.
     */
    private void updateProgress(MediaInfo info) {
        if (progressView != null) {
            progressView.setDuration(TimeUtils.formatDuration((int) info.getTotaltime() * 1000));
            progressView.setMaxDuration(info.getTotaltime());
            progressView.setProgress((int) info.getCurtime());
            progressView.setCurrentText(TimeUtils.formatDuration((int) info.getCurtime() * 1000));


            // The end is detected when a non-zero total equals the current time. In single mode
            // the same file is pushed again.
            if (progressView.isSingleSelected() && info.getTotaltime() != 0 && info.getCurtime() == info.getTotaltime()) {
                requestVideoStatus();
            }

            // Single-off advances with wrap-around: with 3 items, index 2 goes to 0. The new item
            // is then pushed.
            if (progressView.isSingleOff() && info.getTotaltime() != 0 && info.getCurtime() == info.getTotaltime()) {

                ArrayList<MediaLocalInfo> list = (ArrayList<MediaLocalInfo>) MediaLocalHolder.getInstance().getFallbackMediaList();
                if (!CollectionUtils.isListEmpty(list)) {
                    currentIndex = (currentIndex == list.size() - 1) ? 0 : currentIndex + 1;
                    list.get(currentIndex);
                    videoView.setVideoPath(list.get(currentIndex).getPath());
                    loadMediaAt(currentIndex);
                    requestVideoStatus();
                }


            }


            // Repeat mode only marks the end and shows the play icon. The play button re-pushes
            // the file.
            if (progressView.isRepeatMode() && info.getTotaltime() != 0 && info.getCurtime() == info.getTotaltime()) {
                MediaLocalHolder.getInstance().setLoaded(false);
                progressView.setPlayOrPause(false);  // 恢复 play 图标
                playbackEnded = true;                // 标记已到末尾

            }

        }

    }

    /**
     * Handles a 1011 JSON state message. With an empty list, it only makes the progress view
     * visible.
     */
    private void handleVideoState(String json) {
        Logger.logInfo("info ===== " + json);
        MediaInfo info = JsonUtils.fromJson(json, MediaInfo.class);

        ArrayList<MediaLocalInfo> list = (ArrayList<MediaLocalInfo>) MediaLocalHolder.getInstance().getFallbackMediaList();
        if (CollectionUtils.isListEmpty(list)) {
            progressView.setVisibility(View.VISIBLE);
            return;
        }
        if (TextUtils.equals(info.getStatetype(), "mediadlna")) {
            if (TextUtils.equals("video", info.getMediatype())) {
                // Progress is applied only when the reported name matches a list item whose path
                // is also currentMedia's. A name match on another item is ignored.
                if (TextUtils.equals(info.getPlaystate(), "start") || TextUtils.equals(info.getPlaystate(), "play")) {

                    for (int i = 0; i < list.size(); i++) {
                        if (TextUtils.equals(info.getName(), list.get(i).getName())) {
                            if (currentMedia != null && TextUtils.equals(currentMedia.getPath(), list.get(i).getPath())) {

                                progressView.setVisibility(View.VISIBLE);
                                MediaLocalHolder.getInstance().setLoaded(true);
                                updateProgress(info);

                                currentIndex = i;
                                progressView.setPlayOrPause(true);
                                MediaLocalHolder.getInstance().resetScanned(true);
                                //更新拖动条位置
                                savedProgress = progressView.seekBar.getProgress();
                                return;
                            }
                        }
                    }

                } else if (TextUtils.equals(info.getPlaystate(), "pause")) {
                    progressView.setPlayOrPause(false);

                    MediaLocalHolder.getInstance().resetScanned(false);
                    MediaLocalHolder.getInstance().setLoaded(false);
                    Log.i("U6VideoPlayActivity", "handleVideoState: false");
                } else {
                    progressView.setVisibility(View.VISIBLE);
                }
            } else {
                progressView.setVisibility(View.VISIBLE);
            }
        } else {
            Log.i("U6VideoPlayActivity", "handleVideoState ===> ");
            progressView.setVisibility(View.VISIBLE);
            if (!pushStopped) {
                Log.i("U6VideoPlayActivity", "handleVideoState2 ===> ");

                progressView.setPlayOrPause(false);

            }

            MediaLocalHolder.getInstance().setLoaded(false);

        }


    }

    private void handleVolumeState(String json) {

        // Only volume_type 2 is used. setMuteImage gets true when the value is 1.
        VolumeInfo volumeInfo = RemoteStateManager.getInstance().parseVolume(json);
        if (volumeInfo != null) {
            if (volumeInfo.getVolume_type() == 2) {
                progressView.setMuteImage(volumeInfo.getVolume_value() == 1);
            }
        }
    }


    private void initVideoListeners() {
        if (videoView != null) {
            // Local playback starts after prepare only when not pushing. While pushing, the cover
            // stays up.
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    int duration = mp.getDuration();
                    // Returns true for every info event on this MediaPlayer, so none are passed
                    // on.
                    mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                        @Override
                        public boolean onInfo(MediaPlayer mp, int what, int extra) {

                            return true;
                        }
                    });
                    Log.i("U6VideoPlayActivity", "onPrepared: " + duration);

                    progressView.initFromVideo();
                    if (!pushing) {
                        videoView.seekTo(SpUtils.getInt2(context, "video_play_progress", 0));
                        Log.i("U6VideoPlayActivity", "seekBarProgress: " + SpUtils.getInt2(context, "video_play_progress", 0));
                        playLocalMedia();
                    } else {
                        coverImage.setVisibility(View.VISIBLE);

                    }
                }
            });


            videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    return false;
                }
            });

            videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {

                    videoView.stopPlayback();
                    // Returning true means VideoView shows no default error dialog; the player is
                    // just stopped.
                    return true;
                }
            });
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {

                    // The completion mode picks what happens next: single replays the item, repeat
                    // resets the widgets, and single-off advances.
                    progressView.setVisibility(View.VISIBLE);
                    if (progressView.isSingleSelected()) {
                        replayCurrent();
                    }

                    if (progressView.isRepeatMode()) {
                        resetProgressView();

                    }
                    if (progressView.isSingleOff()) {
                        playNextOrOpen();

                    }
                }
            });


        }
    }

    /**
     * Advances, then plays inline or hands off by format, like the play button.
     */
    private void playNextOrOpen() {
        playNext();
        if (isSupportedFormat(currentMedia)) {
            playLocalMedia();
        } else {
            openWithExternalPlayer();
        }
    }

    private void pauseLocalMedia() {
        if (videoView != null) {
            videoView.pause();
            progressView.removeProgressUpdates();
            // While the TV holds the file, the icon reflects the TV state, so local pause changes
            // it only when nothing is loaded there.
            if (!MediaLocalHolder.getInstance().isLoaded()) {
                progressView.setPlayOrPause(false);
            }
            Log.i("U6VideoPlayActivity", "pauseLocalMedia: " + MediaLocalHolder.getInstance().isLoaded());
        }
    }

    private void playLocalMedia() {
        if (videoView != null) {
            // Rebinds the progress view to the player and restarts its updates. The icon changes
            // only when the TV is not loaded.
            videoView.start();
            coverImage.setVisibility(View.GONE);
            progressView.setMediaPlayer(videoView);
            progressView.startProgress();
            if (!MediaLocalHolder.getInstance().isLoaded()) {

                progressView.setPlayOrPause(true);
            }
            Log.i("U6VideoPlayActivity", "playLocalMedia: " + MediaLocalHolder.getInstance().isLoaded());
        }
    }

    /**
     * Sets the same path again, which restarts the current item from the beginning.
     */
    private void replayCurrent() {
        videoView.setVideoPath(currentMedia.getPath());
        loadMediaAt(currentIndex);
        playLocalMedia();
    }

    private void playNext() {
        ArrayList<MediaLocalInfo> list = (ArrayList<MediaLocalInfo>) MediaLocalHolder.getInstance().getFallbackMediaList();
        if (CollectionUtils.isListEmpty(list)) return;
        // Wraps around: with 4 items, index 3 goes to 0, and index -1 goes to 0.
        currentIndex = (currentIndex == list.size() - 1) ? 0 : currentIndex + 1;
        currentMedia = list.get(currentIndex);
        videoView.setVideoPath(currentMedia.getPath());
        loadMediaAt(currentIndex);
        // Converts pendingResume into resumeNeeded when not pushing. This covers the case where a
        // playing clip was replaced.
        if (!isPushing() && !videoView.isPlaying() && pendingResume) {
            controlsLayout.setVisibility(View.GONE);
            coverImage.setVisibility(View.VISIBLE);
            pendingResume = false;
            resumeNeeded = true;
        }
    }

    private void playPrevious() {
        ArrayList<MediaLocalInfo> list = (ArrayList<MediaLocalInfo>) MediaLocalHolder.getInstance().getFallbackMediaList();
        if (CollectionUtils.isListEmpty(list)) return;
        // Index 0 wraps to the last item.
        currentIndex = (currentIndex == 0) ? list.size() - 1 : currentIndex - 1;
        currentMedia = list.get(currentIndex);
        videoView.setVideoPath(currentMedia.getPath());
        loadMediaAt(currentIndex);
        if (!isPushing() && !videoView.isPlaying() && pendingResume) {
            controlsLayout.setVisibility(View.GONE);
            coverImage.setVisibility(View.VISIBLE);
            pendingResume = false;
            resumeNeeded = true;
        }
    }

    /**
     * Loads the item at index and sets the cover from the file URI, using no_picture as
     * placeholder and error image. Nothing changes except currentMedia when the holder returns
     * null.
     */
    private void loadMediaAt(int index) {
        currentMedia = MediaLocalHolder.getInstance().getMediaAt(index);
        if (currentMedia != null) {
            videoView.setVideoPath(currentMedia.path);
            final File selectedFile = new File(currentMedia.path);
            Uri mImageUri = Uri.fromFile(selectedFile);
            ImageLoader.getInstance().loadImageWithSize(this, mImageUri, coverImage, R.mipmap.no_picture, R.mipmap.no_picture);
        }

    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any TV push when the screen is destroyed.
        stopTvPlayback();

        if (videoView != null) {
            videoView.suspend();
            videoView.setOnErrorListener(null);
            videoView.setOnPreparedListener(null);
            videoView.setOnCompletionListener(null);
            // After finish has nulled videoView, this release block is skipped.
            videoView = null;

        }
        Log.i("U6VideoPlayActivity", "onDestroy ===> ");
        unregisterEventBus();
    }

    @Override
    public void finish() {
        super.finish();
        // super.finish runs first, then the TV push is stopped and the player released. videoView
        // is nulled so onDestroy skips the release.
        stopTvPlayback();

        if (videoView != null) {
            videoView.stopPlayback();
            videoView.suspend();
            videoView.setOnErrorListener(null);
            videoView.setOnPreparedListener(null);
            videoView.setOnCompletionListener(null);
            videoView = null;

        }
        unregisterEventBus();
        Log.i("U6VideoPlayActivity", "finish: ===>");
    }

    @Override
    public void onIntMsg(BaseIntMsg msg) {
        super.onIntMsg(msg);
        if (msg != null) {
            int type = msg.getType();
            switch (type) {
                // 1006 closes the control dialog. 1008 opens it and shows the play icon.
                case 1006:
                    if (controlDialog != null && controlDialog.isShowing()) {
                        controlDialog.dismiss();
                    }

                    break;
                case 1008:
                    showControlDialog();
                    progressView.setPlayOrPause(false);
                    break;
            }
        }
    }

    /**
     * The only writer of pushing. Its callers pass titleView.getPushingState().
     */
    private void setPushing(boolean pushing) {
        this.pushing = pushing;
    }

    /**
     * Shown on push start when no device is bound. Confirm opens the device screen.
     */
    private void showOptionsDialog() {

        IconMessageDialog dialog = new IconMessageDialog(this);
        dialog.setTitleText(R.string.ok);
        dialog.setShowMessage(true);
        dialog.setShowIcon(false);
        dialog.setMessageText(R.string.setup_box_not_found);
        dialog.setConfirmText(R.string.ok);
        dialog.setConfirmListener(view -> {


            Navigator.openDevice(U6VideoPlayActivity.this);
            dialog.dismiss();
        });
        dialog.show();
    }

    @Override
    public void onStringMsg(BaseStringMsg msg) {
        super.onStringMsg(msg);
        int type = msg.getType();
        switch (type) {
            // 1011 carries playback-state JSON and 1013 carries volume JSON. Other types are
            // ignored here.
            case 1011:
                handleVideoState(msg.getT());
                break;
            case 1013:
                handleVolumeState(msg.getT());
                break;

        }


    }


}
