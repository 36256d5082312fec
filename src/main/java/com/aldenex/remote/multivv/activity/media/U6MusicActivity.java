/*
 * Plays a list of local music files, either through a local MediaPlayer or by pushing the selected
 * file over DLNA to a bound device, and keeps the list rows, title push icon and progress view in
 * step with the remote state. List taps, the title push button and the progress-view buttons lead
 * to togglePlayAt for local playback, or to pushMusic and pushOrStop for remote playback; the
 * MediaLocalHolder loaded flag decides which. Remote state arrives as EventBus string messages
 * that handleMusicState parses. It checks the matching row and feeds updateProgress, which pushes
 * the next track by the current play mode once the reported time reaches the total. Local playback
 * uses the adapter's selected flag and remote playback uses each item's checked flag, tied
 * together by the shared currentIndex, lastIndex, pushing and pendingSeek fields. finish pauses
 * and releases the player, unregisters from EventBus, and stops any push.
 */
package com.aldenex.remote.multivv.activity.media;

import android.content.DialogInterface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.zalmevik.multiscreen.dlna.enums.DLNAMediaType;
import com.ixsavo.baselibrary.BaseApplication;
import com.ixsavo.baselibrary.bean.event.BaseIntMsg;
import com.ixsavo.baselibrary.bean.event.BaseStringMsg;
import com.ixsavo.baselibrary.media.MediaLocalInfo;
import com.ixsavo.baselibrary.util.CollectionUtils;
import com.ixsavo.baselibrary.util.JsonUtils;
import com.ixsavo.baselibrary.util.Logger;
import com.ixsavo.baselibrary.util.PermissionUtils;
import com.ixsavo.baselibrary.util.RecyclerViewUtils;
import com.ixsavo.baselibrary.util.TimeUtils;
import com.ixsavo.baselibrary.util.ToastUtils;
import com.ixsavo.baselibrary.view.U6MusicCustomTitleView;
import com.aldenex.remote.multivv.R;
import com.aldenex.remote.multivv.account.DebouncedClickListener;
import com.aldenex.remote.multivv.account.DlnaPushManager;
import com.aldenex.remote.multivv.account.MediaLocalHolder;
import com.aldenex.remote.multivv.account.Navigator;
import com.aldenex.remote.multivv.account.RemoteStateManager;
import com.aldenex.remote.mqtt.DeviceConnectManager;
import com.aldenex.remote.mqtt.MqttCommandSender;
import com.aldenex.remote.multivv.activity.BaseActivity;
import com.aldenex.remote.multivv.adapter2.MediaSelectAdapter;
import com.aldenex.remote.multivv.bean.MediaInfo;
import com.aldenex.remote.multivv.bean.VolumeInfo;
import com.aldenex.remote.multivv.keys.RemoteKeys;
import com.aldenex.remote.multivv.view.IconMessageDialog;
import com.aldenex.remote.multivv.view.U6MusicProgressView;
import com.aldenex.remote.multivv.view.UnderlinedLinkSecondDialog;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Implements View.OnClickListener so that both the progress view and the title view can route
 * their button taps into onClick.
 */
public class U6MusicActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "U6MusicActivity";

    U6MusicCustomTitleView titleView;
    LinearLayout emptyView;
    UnderlinedLinkSecondDialog dialog;
    /**
     * Assigned only when loadMediaList receives a non-empty list; handleMusicState resets the
     * remote state while it is still empty.
     */
    ArrayList<MediaLocalInfo> mediaList;
    RecyclerView recyclerView;
    MediaSelectAdapter adapter;
    private MediaPlayer mediaPlayer;
    private U6MusicProgressView progressView;
    /**
     * Row targeted by the remote push, or -1 before any push. pushOrStop sets it directly, and a
     * successful pushMusic callback sets it again.
     */
    int currentIndex = -1;
    /**
     * Previous currentIndex, saved by pushMusic, so that handleMusicState can clear the old row's
     * check mark when a new track starts.
     */
    private int lastIndex = -1;
    /**
     * Set when the push button is pressed with no local selection. The next local start in
     * togglePlayAt then prepares a fresh player and seeks to the progress bar position.
     */
    private boolean pendingSeek = false;
    /**
     * Set true on every push request and false only in the stop branch of pushOrStop; onClick,
     * playNext and playPrevious read it to choose remote or local handling.
     */
    private boolean pushing = false;

    public void setPushing(boolean pushing) {
        this.pushing = pushing;
    }

    /**
     * 播放指定索引的音乐
     *
     * @param index 要播放的音乐在列表中的索引
     */
    private void playIndex(int index) {

        // 没有选中 或者 超出索引
        if (index == -1 || index >= adapter.getItems().size()) {
            return;
        }

        // 从适配器中获取对应索引的音乐信息
        MediaLocalInfo music = adapter.getItems().get(index);
        // Unlike togglePlayAt, this re-prepares and starts from the beginning without touching the
        // selected or checked flags, so the row that just finished can be replayed.
        String path = music.path;

        // 准备并播放指定的音乐
        prepareMedia(path);

        // 平滑滚动到指定位置
        recyclerView.smoothScrollToPosition(index);

        // 开始播放
        startPlayback();

    }


    /**
     * Builds the views, applies the last known remote state, wires the click handlers and loads
     * the media list, but only once the storage permission is held.
     */
    @Override
    protected void initView() {
        setContentView(R.layout.activity_music_player);

        // 注册 eventBus
        registerEventBus();
        recyclerView = findViewById(R.id.music_list);
        progressView = findViewById(R.id.player_controls);
        progressView.setVisibility(View.GONE);
        progressView.setListener(this);
        titleView = findViewById(R.id.header);
        titleView.setListener(this);
        emptyView = findViewById(R.id.empty_state_container);
        RecyclerViewUtils.createLinearLayoutManager(recyclerView, RecyclerView.VERTICAL);
        adapter = new MediaSelectAdapter();
        // A zero change duration stops the frequent notifyItemChanged calls from cross-fading
        // rows.
        recyclerView.getItemAnimator().setChangeDuration(0);
        recyclerView.setAdapter(adapter);

        // mediaList is not assigned yet because loadMediaList runs further down, so this first
        // pass reflects only the empty-list branch of handleMusicState.
        handleMusicState(RemoteStateManager.getInstance().getInfo());

        adapter.setListener(new MediaSelectAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Logger.logInfo("position === " + position);
                // While a push is active, tapping a different row pushes it instead. Otherwise a
                // tap plays the row locally. A tap on the row that is already selected is ignored,
                // since togglePlayAt would pause it.
                if (MediaLocalHolder.getInstance().isLoaded()) {
                    if (position != currentIndex) {
                        pushMusic(position);
                        setPushing(true);
                    }
                } else {
                    if (!adapter.getItems().get(position).isSelected()) {
                        togglePlayAt(position);
                    }
                }


            }
        });

        // 权限判断
        if (!PermissionUtils.hasPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {

            // Request code 1003 is matched in onRequestPermissionsResult, which loads the list
            // once the permission is granted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                PermissionUtils.requestPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE", 1003);
            }
        } else {
            loadMediaList();
        }

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        titleView.pushImageView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View view) {
                Log.i("U6MusicActivity", "onClick_A ==>true");
                // Without a bound device the settings prompt is shown, but the method still goes
                // on to pushOrStop below.
                if (DeviceConnectManager.getInstance().getBoundDevice() == null) {
                    showSettingsDialog();
                }
                int position = adapter.getSelectedPosition();
                Log.i("U6MusicActivity", "onClick_B ==>" + position);
                // With no active push, the row to push comes from the local selection; if nothing
                // is selected, row 0 is used and pendingSeek is set. With an active push, only the
                // progress view is hidden, and pushOrStop toggles the push on currentIndex.
                if (!MediaLocalHolder.getInstance().isLoaded()) {
                    if (position == -1) {
                        pendingSeek = true;
                        currentIndex = 0;
                    } else {
                        currentIndex = position;
                    }
                } else {
                    Log.i("U6MusicActivity", "onClick_C ==>" + position);
                    progressView.setVisibility(View.GONE);
                }
                pushOrStop(currentIndex);
            }
        });

    }

    /**
     * Prompts that no device is connected; confirming opens the device screen and closes the
     * prompt.
     */
    private void showSettingsDialog() {
        IconMessageDialog messageDialog = new IconMessageDialog(this);
        messageDialog.setTitleText(R.string.device_title);
        messageDialog.setShowMessage(true);
        messageDialog.setShowIcon(false);
        messageDialog.setMessageText(R.string.message_no_connect);
        messageDialog.setConfirmText(R.string.device_title);
        messageDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openDevice(U6MusicActivity.this);
                messageDialog.dismiss();
            }
        });
        messageDialog.show();
    }

    @Override
    public void onIntMsg(BaseIntMsg msg) {
        super.onIntMsg(msg);
        if (msg != null) {
            switch (msg.getType()) {
                case 1006:
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    break;
                case 1008:
                    showPlayerDialog();
                    break;
                default:
                    break;
            }
        }
    }

    private void showPlayerDialog() {
        // Disabling happens before the already-showing check, so a repeated request still disables
        // the manager. The dismiss listener below re-enables it on every way the dialog closes.
        RemoteStateManager.getInstance().setEnabled(false);

        if (dialog != null && dialog.isShowing()) {
            return;
        }
        dialog = new UnderlinedLinkSecondDialog(context);
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.underline_text:
                        Navigator.openDevice(context);
                        dialog.dismiss();
                        break;
                    // Confirm and cancel also post message 1085; the underlined link only opens
                    // the device screen.
                    case R.id.confirm:
                        RemoteStateManager.getInstance().setEnabled(true);
                        EventBus.getDefault().post(new BaseIntMsg(1085));
                        dialog.dismiss();
                        break;
                    default:
                        break;
                }

            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                RemoteStateManager.getInstance().setEnabled(true);
                EventBus.getDefault().post(new BaseIntMsg(1085));
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                RemoteStateManager.getInstance().setEnabled(true);
            }
        });
        dialog.show();

    }



    // 取消DLNA推送
    private void stopPush() {
        Log.d(TAG, "stopPush: " + progressView.progressBar.getProgress());

        MediaLocalHolder.getInstance().setLoaded(false);
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                progressView.setPlayOrPause(true);
                progressView.startProgressUpdate();
            } else {
                progressView.setPlayOrPause(false);
            }
        } else {
            progressView.setPlayOrPause(false);
        }

        if (DeviceConnectManager.getInstance().getBoundDevice() != null) {
            DlnaPushManager.getInstance().stopPlayback();
            MqttCommandSender.getInstance().stopDlna();

        }

    }

    private void prepareMedia(String dataPath) {
        try {

            // The first call creates the player and attaches the listeners. Later calls reset the
            // existing player, since setDataSource is only valid from the idle state that reset
            // returns to.
            if (mediaPlayer == null) {
                Log.i(TAG, "createMedia1 ==> true");
                mediaPlayer = new android.media.MediaPlayer();

                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                initMediaListener();

            } else {
                Log.i(TAG, "createMedia2 ==> true");
                mediaPlayer.reset();
            }

            mediaPlayer.setDataSource(dataPath);
            // prepare is synchronous, so it blocks the UI thread until the file is ready. Any
            // exception is only logged, and the caller continues.
            mediaPlayer.prepare();

            progressView.setMediaPlayer(mediaPlayer);

        } catch (IOException e) {
            Logger.logError("IOException == " + e.toString());
        } catch (Exception e) {
            Logger.logError("e == " + e.toString());
        }

    }

    @Override
    public void onStringMsg(BaseStringMsg msg) {
        super.onStringMsg(msg);
        // Type 1013 carries volume state and type 1011 carries playback state, both as JSON
        // strings.
        switch (msg.getType()) {
            case 1013:
                handleVolume(msg.getT());
                break;
            case 1011:
                handleMusicState(msg.getT());
                break;
            default:
                break;
        }
    }

    private void handleMusicState(String state) {
        Logger.logInfo("info ===== " + state);

        MediaInfo info = JsonUtils.fromJson(state, MediaInfo.class);

        // Remote state is applied only while a push is active, which is when the loaded flag is
        // set.
        if (MediaLocalHolder.getInstance().isLoaded()) {

            if (CollectionUtils.isListEmpty(mediaList)) {
                Logger.logInfo("music list is null");
                resetPlayingState();
                return;
            }

            if (TextUtils.equals("mediadlna", info.getStatetype()) && TextUtils.equals("music", info.getMediatype())) {
                if (TextUtils.equals("start", info.getPlaystate()) || TextUtils.equals("play", info.getPlaystate())) {

                    // Relies on currentIndex being a valid row, as set by pushOrStop or a
                    // successful pushMusic.
                    MediaLocalInfo check = adapter.getItems().get(currentIndex);
                    if (-1 != lastIndex) {
                        adapter.getItems().get(lastIndex).setChecked(false);
                        adapter.notifyItemChanged(lastIndex);
                    }
                    // The row becomes checked and the UI switches to remote mode only when the
                    // reported name equals the pushed item's name. The scanned flag set here later
                    // makes the play button pause rather than resume.
                    if (TextUtils.equals(info.getName(), check.getName())) {
                        check.setChecked(true);
                        adapter.notifyDataSetChanged();
                        MediaLocalHolder.getInstance().setLoaded(true);
                        titleView.setPush(true);
                        progressView.setVisibility(View.VISIBLE);
                        MediaLocalHolder.getInstance().setScanned(true);
                        progressView.setPlayOrPause(true);
                        updateProgress(info);
                    }
                    Logger.logInfo("play");
                } else {
                    // Pause keeps the push but clears the scanned flag, so the next play tap
                    // resumes. Any other play state drops the push through resetPlayingState.
                    if (TextUtils.equals("pause", info.getPlaystate())) {
                        Logger.logInfo("pause");
                        progressView.setPlayOrPause(false);
                        MediaLocalHolder.getInstance().setScanned(false);
                    } else {
                        resetPlayingState();
                    }

                }
                Log.i(TAG, "handleMusicState2 ===>== DLNA ==");
            } else {
                Logger.logInfo("is not music");
                Log.i(TAG, "handleMusicState1: true");
                resetPlayingState();
                updateProgress(info);
            }

        }
    }

    /**
     * Copies the remote times into the progress view. When the current time equals a non-zero
     * total, it pushes the next track according to whichever play mode the view reports.
     */
    private void updateProgress(MediaInfo info) {
        if (progressView != null) {
            // Remote times are treated as seconds: the bar takes them as they are, while
            // formatDuration gets them times 1000; for example, a total of 215 gives a bar maximum
            // of 215 and a label built from 215000.
            progressView.setDuration(TimeUtils.formatDuration((int) info.getTotaltime() * 1000));
            progressView.setMaxProgress(info.getTotaltime());
            progressView.setProgress((int) info.getCurtime());
            progressView.setCurrentText(TimeUtils.formatDuration((int) info.getCurtime() * 1000));
            if (progressView.isRepeatOff()) {
                if ((info.getTotaltime() != 0) && (info.getCurtime() == info.getTotaltime())) {
                    // In this mode the same row is pushed again.
                    pushMusic(currentIndex);
                    setPushing(true);
                }
            }

            if (progressView.isLoopEnabled()) {
                if ((info.getTotaltime() != 0) && (info.getCurtime() == info.getTotaltime())) {

                    // Wraps to the first row after the last one; for example, with 5 rows and
                    // currentIndex 4 the next push is row 0.
                    pushMusic(currentIndex >= adapter.getItems().size() - 1 ? 0 : currentIndex + 1);
                    setPushing(true);
                }
            }

            if (progressView.isRepeatOn()) {
                if ((info.getTotaltime() != 0) && (info.getCurtime() == info.getTotaltime())) {

                    // 生成随机数范围是 0 到 size
                    Random random = new Random();
                    // nextInt(size) picks any row from 0 to size minus 1, which may be the one
                    // that just ended.
                    pushMusic(random.nextInt(adapter.getItems().size()));
                    setPushing(true);
                }
            }

        }
    }

    private void handleVolume(String state) {
        VolumeInfo volumeState = RemoteStateManager.getInstance().parseVolume(state);
        if (volumeState == null) {
            return;
        }
        // Only type 2 updates the UI, and a value of 1 shows the mute image.
        if (volumeState.getVolume_type() == 2) {
            progressView.setMuteImage(volumeState.getVolume_value() == 1);
        }
    }

    /**
     * 初始化媒体监听器，设置媒体准备完成、错误和完成的监听
     */
    private void initMediaListener() {


        if (mediaPlayer != null) {
            Log.i(TAG, "initMediaListener_A===> " + pendingSeek);
            mediaPlayer.setOnPreparedListener(new android.media.MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(android.media.MediaPlayer mp) {

                }

            });

            // 设置媒体错误监听器
            mediaPlayer.setOnErrorListener(new android.media.MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(android.media.MediaPlayer mp, int what, int extra) {
                    // Returning false makes MediaPlayer call the completion listener as well, so a
                    // failed track advances by the current play mode.
                    return false;
                }
            });

            // 设置媒体播放完成监听器
            mediaPlayer.setOnCompletionListener(new android.media.MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(android.media.MediaPlayer mp) {

                    // Each mode has its own path: the first replays the selected row through
                    // playIndex, the second moves to the next row, and the third picks a random
                    // row.
                    if (progressView.isRepeatOff()) {

                        playIndex(adapter.getSelectedPosition());
                    } else if (progressView.isLoopEnabled()) {
                        orderPlay();
                    } else if (progressView.isRepeatOn()) {
                        playRandom();
                    }

                }
            });
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // The mute key goes to the device over MQTT, not to the local player.
            case R.id.mute_button:
                MqttCommandSender.getInstance().sendKey(RemoteKeys.MUTE_KEY);
                break;
            // As the layout names stand, shuffle_button goes back one track and order_button goes
            // forward one.
            case R.id.shuffle_button:
                playPrevious();
                break;

            case R.id.play_or_pase_button:
                // During a push, the scanned flag chooses between remote pause and remote resume.
                // If the push flag is set but loaded is not, the current row is pushed again.
                // Without a push, the locally selected row is toggled.
                if (isPushing()) {
                    if (MediaLocalHolder.getInstance().isLoaded()) {
                        if (MediaLocalHolder.getInstance().isScanned()) {
                            DlnaPushManager.getInstance().pausePlayback();
                        } else {
                            DlnaPushManager.getInstance().resumePlayback();
                        }

                    } else {
                        pushOrStop(currentIndex);

                    }
                } else {
                    int mPosition = adapter.getSelectedPosition();
                    togglePlayAt(mPosition);
                    Log.i(TAG, "playOrPause: " + mediaPlayer.getCurrentPosition());
                }

                break;
            case R.id.order_button:

                playNext();
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1003) {
            // Only the first permission is checked, and a result of 0 is
            // PackageManager.PERMISSION_GRANTED.
            if (permissions != null && permissions.length > 0 && grantResults != null && grantResults.length > 0
                    && permissions[0].equals("android.permission.WRITE_EXTERNAL_STORAGE") && grantResults[0] == 0) {
                loadMediaList();
            } else {
                ToastUtils.getInstance().showToastRes(this, R.string.manually_permission);
            }
        }

    }

    @Override
    public void finish() {
        // releasePlayer nulls the player before stopPush runs, so stopPush always shows the paused
        // icon here.
        super.finish();
        pausePlayback();
        releasePlayer();
        unregisterEventBus();
        stopPush();
    }

    public void loadMediaList() {


        MediaLocalHolder.getInstance().loadMediaList(new MediaLocalHolder.MediaListCallback() {
            @Override
            public void onMediaListLoaded(final List<MediaLocalInfo> items) {
                // The list can arrive off the main thread, so the views are touched through
                // runOnUiThread. The cast requires the holder to hand over an ArrayList.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!CollectionUtils.isListEmpty(items)) {
                            emptyView.setVisibility(View.GONE);
                            mediaList = (ArrayList<MediaLocalInfo>) items;
                            adapter.addItems(mediaList);


                        } else {
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        }, this);
    }

    /*循环播放逻辑*/
    private void orderPlay() {
        // 顺序播放
        int position = adapter.getSelectedPosition();
        // Only logs the selected row; the move and the wrap-around are handled by playNext.
        Log.i(TAG, "orderPlay(): " + position);
        playNext();
    }

    /**
     * 暂停当前播放的音乐
     */
    private void pausePlayback() {
        if (mediaPlayer != null) {
            // 标记为非播放状态
            mediaPlayer.pause();
            // 停止进度更新
            progressView.stopProgressUpdate();
            // During a push the icon follows the remote state, so the local player does not change
            // it.
            if (!MediaLocalHolder.getInstance().isLoaded()) {
                progressView.setPlayOrPause(false);
            }

        }
    }

    /**
     * 开始播放当前选中的音乐。
     */
    private void startPlayback() {
        if (mediaPlayer != null) {
            // 标记为播放状态
            mediaPlayer.start();
            progressView.startProgressUpdate();
            if (!MediaLocalHolder.getInstance().isLoaded()) {
                progressView.setPlayOrPause(true);
            }
        }
    }

    /**
     * 播放下一首音乐
     */
    private void playNext() {
        // Starts from the local selection, or from currentIndex during a push. Row 2 of 3 wraps to
        // 0, and -1 becomes 0.
        int currentPosition = adapter.getSelectedPosition();
        Log.i(TAG, "playNext3: " + adapter.getSelectedPosition());

        if (MediaLocalHolder.getInstance().isLoaded()) {
            currentPosition = currentIndex;
        }
        int nextPosition;
        if (currentPosition >= adapter.getItems().size() - 1) {
            nextPosition = 0;
        } else {
            nextPosition = currentPosition + 1;
        }

        if (MediaLocalHolder.getInstance().isLoaded()) {
            pushMusic(nextPosition);
            setPushing(true);
            Log.i(TAG, "playNext: true");
        } else {
            // A set push flag with loaded cleared means the push was dropped, so the remote side
            // is told to stop and nothing plays locally.
            if (isPushing()) {
                ToastUtils.getInstance().showToastResDuration(this, R.string.device_connection_disconnected, Gravity.BOTTOM);
                DlnaPushManager.getInstance().stopPlayback();
                MqttCommandSender.getInstance().stopDlna();
                progressView.setPlayOrPause(false);
                Log.i(TAG, "playNext1: true");
            } else {
                togglePlayAt(nextPosition);
                Log.i(TAG, "playNext3: " + nextPosition);
                Log.i(TAG, "playNext2: false");
            }

        }

    }

    /**
     * 播放或暂停指定位置的音乐
     *
     * @param position 要播放或暂停的音乐在列表中的位置
     */
    private void togglePlayAt(int position) {
        // Three cases. A different row while another is selected switches playback to it. The
        // selected row pauses. An unselected row starts, preparing a new source only after
        // pendingSeek or when nothing was selected.
        int currentPosition = adapter.getSelectedPosition();
        Log.i(TAG, "currentPosition ===> " + currentPosition);
        Log.i(TAG, "position ===> " + position);
        // 无效位置检查
        if (position >= adapter.getItems().size() || position == -1 ) {
            return;
        }

        MediaLocalInfo music = adapter.getItems().get(position);

        // The new row is flagged before stopItem pauses the shared player and clears the old row.
        // The player is then re-prepared for the new path.
        if (position != currentPosition && currentPosition != -1) {
            music.setSelected(true);
            // 处理之前选中的音乐
            stopItem(currentPosition);

            adapter.notifyItemChanged(position);
            // 准备并播放新选中的音乐
            prepareMedia(music.path);
            recyclerView.smoothScrollToPosition(position);
            progressView.setVisibility(View.VISIBLE);
            startPlayback();

        } else {
            if (music.isSelected()) {
                stopItem(position);
            } else {
                if (pendingSeek) {
                    Log.i(TAG, "playOrPause2 ===> " + pendingSeek);
                    prepareMedia(music.path);
                    // Attaches the listeners again; a player first created in pushMusic never got
                    // them from prepareMedia, whose reset branch skips initMediaListener.
                    initMediaListener();
                    // seekTo takes milliseconds and the bar holds seconds, so a bar at 42 seeks to
                    // 42000 ms and local audio continues where the remote bar stood.
                    mediaPlayer.seekTo(progressView.progressBar.getProgress() * 1000);
                    pendingSeek = false;
                } else {
                    // 刚启动
                    if (currentPosition == -1 ) {
                        prepareMedia(music.path);
                    }
                }

                Log.i(TAG, "playOrPause1 ===> " + position);
                recyclerView.smoothScrollToPosition(position);
                progressView.setVisibility(View.VISIBLE);
                startPlayback();
                // This branch is reached only for an unselected row, so the flip always marks it
                // selected.
                music.setSelected(!music.isSelected());
                adapter.notifyItemChanged(position);
            }
        }

    }

    /**
     * 停止指定位置的音乐。
     *
     * @param position 要停止的音乐在列表中的位置
     */
    private void stopItem(int position) {
        // Pauses the single shared player whatever row is given. Callers keep -1 out, so only the
        // upper bound is checked here.
        if (position < adapter.getItems().size()) {
            MediaLocalInfo currentMusic = adapter.getItems().get(position);
            pausePlayback();
            currentMusic.setSelected(false);
            adapter.notifyItemChanged(position);
        }
    }

    /**
     * 播放上一首音乐。
     * 获取当前选中的位置，如果是第一个，则循环到列表末尾；否则尝试播放前一个位置的音乐
     */
    private void playPrevious() {

        // Positions 0 and -1 both wrap to the last row; with 4 rows, 0 becomes 3. The remote and
        // local choice then follows the same rules as playNext.
        int currentPosition = adapter.getSelectedPosition();
        if (MediaLocalHolder.getInstance().isLoaded()) {
            currentPosition = currentIndex;
        }
        int previousPosition;
        if (currentPosition < 1) {
            previousPosition = adapter.getItems().size() - 1;
        } else {
            previousPosition = currentPosition - 1;
        }
        if (MediaLocalHolder.getInstance().isLoaded()) {
            pushMusic(previousPosition);
            setPushing(true);
            Log.i(TAG, "playPre: true");
        } else {
            if (isPushing()) {
                ToastUtils.getInstance().showToastResDuration(this, R.string.device_connection_disconnected, Gravity.BOTTOM);
                DlnaPushManager.getInstance().stopPlayback();
                MqttCommandSender.getInstance().stopDlna();
                progressView.setPlayOrPause(false);
                Log.i(TAG, "playPre1: true");
            } else {
                togglePlayAt(previousPosition);
                Log.i(TAG, "playPre2: false");
            }
        }

    }

    private void pushMusic(int position) {

        // Pauses the local selection first so that the local player and the DLNA push never both
        // play. The previous currentIndex is kept in lastIndex.
        if (position < 0 || position >= adapter.getItems().size()) return;


        if (adapter.getSelectedPosition() != -1 && adapter.getSelectedPosition() < adapter.getItems().size()) {
            stopItem(adapter.getSelectedPosition());
        }

        if (-1 != currentIndex) {
            lastIndex = currentIndex;
        }
        final MediaLocalInfo info = adapter.getItems().get(position);

        Log.i(TAG, "pushMusic_A ==> " + pendingSeek);
        // A player created here has no listeners; it exists so that the progress view has one to
        // attach to.
        if (mediaPlayer == null) {
            Log.i(TAG, "pushMusic_B ==> " + pendingSeek);

            mediaPlayer = new android.media.MediaPlayer();

            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        } else {
            Log.i(TAG, "pushMusic_C ==> " + pendingSeek);

        }

        progressView.setMediaPlayer(mediaPlayer);

        DlnaPushManager.getInstance().pushMedia(
                info.path,
                new DlnaPushManager.PushCallback() {
                    @Override
                    public void onResult(boolean success, int code) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The failure message depends on the run mode, and the row's
                                // optimistic check mark is removed. currentIndex moves only on
                                // success, and the loaded flag and title icon both take the
                                // result.
                                if (!success) {
                                    ToastUtils.getInstance().showToastResDuration(U6MusicActivity.this, (BaseApplication.mode == BaseApplication.RunMode.NORMAL) ? R.string.music_push_failed : R.string.no_device_paired_error, Gravity.BOTTOM);
                                    info.setChecked(false);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    currentIndex = position;
                                }
                                MediaLocalHolder.getInstance().setLoaded(success);
                                titleView.setPush(success);

                                recyclerView.smoothScrollToPosition(position);


                            }
                        });
                    }
                },
                DLNAMediaType.MEDIA_TYPE_MUSIC
        );


    }

    /**
     * Toggles the push for the current row, or makes a first push when currentIndex is -1. A
     * different row moves the check mark to it and pushes it. currentIndex ends as position in
     * every path past the size check.
     */
    private void pushOrStop(int position) {

        if (position >= adapter.getItems().size()) return;

        if (position == currentIndex || currentIndex == -1) {
            MediaLocalInfo needInfo = adapter.getItems().get(position);
            Log.i(TAG, "needInfo_A ==>: " + needInfo.isChecked());

            // A checked row is the one being pushed, so tapping it ends the push and seeks the
            // paused local player to the remote bar position, in seconds times 1000.
            if (needInfo.isChecked()) {
                Log.i(TAG, "needInfo_B ==> " + needInfo.isChecked());
                stopPush();
                stopItem(position);
                titleView.setPush(false);
                setPushing(false);
                // 本地播放器跳到当前进度
                mediaPlayer.seekTo(progressView.progressBar.getProgress() * 1000);
                Log.i(TAG, "pushOrStop " + progressView.progressBar.getProgress());
            } else {
                Log.i(TAG, "needInfo_C ==> " + needInfo.isChecked());
                pushMusic(position);
                // 表示推送音乐
                setPushing(true);

            }
            // The stop branch ends unchecked. The push branch ends checked in advance, and the
            // pushMusic failure callback clears that check again.
            needInfo.setChecked(!needInfo.isChecked());
            Log.i(TAG, "needInfo_D ==> " + needInfo.isChecked());
            adapter.notifyDataSetChanged();
        } else {
            Log.i(TAG, "pushPosition == " + currentIndex + ",position == " + position);
            Logger.logInfo("pushPosition == " + currentIndex + ",position == " + position);

            MediaLocalInfo needInfo = adapter.getItems().get(currentIndex);
            needInfo.setChecked(false);
            adapter.getItems().get(position).setChecked(true);
            adapter.notifyDataSetChanged();
            pushMusic(position);
            setPushing(true);

        }
        currentIndex = position;
        Log.i(TAG, "pushOrStop_B ==> " + currentIndex);

    }

    /*随机模式*/
    private void playRandom() {
        // 生成随机数范围是 0 到 size
        Random random = new Random();
        // nextInt(size) picks a row from 0 to size minus 1.
        int position = random.nextInt(adapter.getItems().size());

        // The song that just ended is played again: togglePlayAt would pause it.
        if (position == adapter.getSelectedPosition()) {
            playIndex(position);
        } else {
            togglePlayAt(position);
        }
    }

    private void resetPlayingState() {
        // Stops at the first checked row, clears the loaded flag and shows the paused icon. If no
        // row is checked, only the list redraw runs.
        for (int i = 0; i < adapter.getItems().size(); i++) {
            MediaLocalInfo mediaInfo = adapter.getItems().get(i);
            if (mediaInfo.isChecked()) {
                mediaInfo.setChecked(false);
                MediaLocalHolder.getInstance().setLoaded(false);
                Log.i(TAG, "resetState1 ===: ");
                titleView.setPush(true);
                progressView.setPlayOrPause(false);
                isPlaying();
                break;
            }

        }
        adapter.notifyDataSetChanged();

    }

    private boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    /**
     * 释放媒体播放器资源。
     */
    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public boolean isPushing() {
        return pushing;
    }
}
