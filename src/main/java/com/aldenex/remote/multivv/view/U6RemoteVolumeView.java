/*
 * Volume up/down pad whose behaviour comes from the mode attribute. In mode 0 a press sends a
 * channel key at once and every 300 ms until release. In other modes a press steps the volume
 * once, then repeats the step after 500 ms, every 30 ms on devices with large storage and every
 * 100 ms otherwise. A step sends either an amp code or a clamped absolute value from 0 to 100.
 * Presses and releases are posted on EventBus. A value passed to setVolume while a finger is down
 * is held back and applied on release.
 */
package com.aldenex.remote.multivv.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Environment;
import android.os.StatFs;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixsavo.baselibrary.bean.event.BaseIntMsg;
import com.ixsavo.baselibrary.common.AppInfo;
import com.ixsavo.baselibrary.report.LogReporter;
import com.ixsavo.baselibrary.util.Logger;
import com.ixsavo.baselibrary.util.ThreadUtils;
import com.aldenex.remote.multivv.R;
import com.aldenex.remote.multivv.account.VibratorHelper;
import com.aldenex.remote.mqtt.MqttCommandSender;
import com.aldenex.remote.multivv.keys.RemoteKeys;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.concurrent.ScheduledExecutorService;

public class U6RemoteVolumeView extends RelativeLayout implements View.OnClickListener, View.OnTouchListener {

    // volume up button
    LinearLayout volumeUpButton;
    // volume down button
    LinearLayout volumeDownButton;


    // mode read from the RemoteVolumeView attribute; 0 repeats key presses, otherwise steps the volume value
    int mode;
    /**
     * Local volume that is stepped and sent; stepping keeps it within 0 to 100.
     */
    private int volume;
    /**
     * Last value from setVolume; every release copies it into volume, so a hold from 40 up to 45
     * ends at the pending value, which is 0 if setVolume was never called.
     */
    private int pendingVolume;

    // repeats the key press every 300 ms while held (mode 0)
    ScheduledExecutorService fastRepeatTask;

    // repeats the volume step while held
    ScheduledExecutorService repeatTask;

    /**
     * True between ACTION_DOWN and up or cancel; setVolume reads it.
     */
    private boolean touching = false;

    private boolean ampEnabled = false;

    // devices with more storage than this (in GB) repeat volume steps faster
    private long storageThresholdGb = 64;
    /**
     * Set once in the constructor by getSDTotalSize and used for the repeat interval.
     */
    private boolean isLargeStorage = false;

    /**
     * Inflates nothing and leaves mode at 0.
     */
    public U6RemoteVolumeView(Context context) {
        super(context);
    }

    public U6RemoteVolumeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // readAttributes must run before initViews because the layout choice depends on mode.
        readAttributes(attrs);
        getSDTotalSize();
        initViews();
    }

    /**
     * down is true for the volume-down button (id x).
     */
    private void handleVolumeTouch(boolean down) {
        VibratorHelper.getInstance().vibrate();
        if (mode == 0) {
            startFastRepeat(down);
        } else {
            stepVolume(down);
            startRepeat(down);
        }
    }

    /**
     * With amp off, a step at volume 1 going down gives 0, stops the repeat and sends "0". At 0 it
     * gives -1, is clamped to 0 and sends "0" again. At 99 going up it reaches 100, stops the
     * repeat and sends "100". With amp on it sends "101" or "102" and leaves volume and the repeat
     * alone. During a hold this runs on the ThreadUtils scheduler.
     */
    private void stepVolume(boolean down) {
        if (down) {
            LogReporter.reportRemote(AppInfo.getInstance().getAppContext(), RemoteKeys.VOLUME_DOWN_KEY);
        } else {
            LogReporter.reportRemote(AppInfo.getInstance().getAppContext(), RemoteKeys.VOLUME_UP_KEY);
        }

        if (isAmpEnabled()) {
            if (down) {
                MqttCommandSender.getInstance().changeVolume("101");
            } else {
                MqttCommandSender.getInstance().changeVolume("102");
            }
        } else {
            if (down) {
                if (--volume <= 0) {
                    stopRepeat();
                    volume = 0;
                }
            } else {
                if (++volume >= 100) {
                    stopRepeat();
                    volume = 100;
                }
            }
            MqttCommandSender.getInstance().changeVolume(String.valueOf(volume));
        }
    }

    /**
     * Reads styleable index 0 with a default of 1 when the attribute is absent; without attrs the
     * mode stays 0.
     */
    private void readAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.RemoteVolumeView);
            mode = typedArray.getInt(0, 1);
            typedArray.recycle();
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Stops any earlier task so only one runs. An initial delay of 0 sends the first key at once.
     */
    private void startFastRepeat(boolean down) {
        stopFastRepeat();
        fastRepeatTask = ThreadUtils.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                MqttCommandSender.getInstance().sendKey(down ? RemoteKeys.CHANNEL_DOWN_KEY : RemoteKeys.CHANNEL_UP_KEY);
            }
        }, 0, 300);
    }

    /**
     * The first step was already sent by handleVolumeTouch. Holding for 1 s at 100 ms gives
     * repeats at 500, 600 … 1000 ms, so six more steps and seven in all.
     */
    private void startRepeat(boolean down) {
        stopRepeat();
        repeatTask = ThreadUtils.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                stepVolume(down);
            }
        }, 500, isLargeStorage ? 30 : 100);
    }

    private void initViews() {
        // Only mode 1 gets the vui layout; every other value uses the standard one.
        View view = LayoutInflater.from(getContext()).inflate(mode == 1 ? R.layout.r_u6_remote_vui_volume : R.layout.r_u6_remote_volume, this);
        // Up is the y button and down is the x button.
        volumeUpButton = (LinearLayout) view.findViewById(R.id.button_remote_volume_y);
        volumeDownButton = (LinearLayout) view.findViewById(R.id.button_remote_volume_x);
        volumeUpButton.setOnTouchListener(this);
        volumeDownButton.setOnTouchListener(this);
    }

    /**
     * Shuts the task down but keeps the reference, so calling this again shuts down the same task.
     */
    private void stopFastRepeat() {
        if (fastRepeatTask != null) {
            ThreadUtils.shutdown(fastRepeatTask);
        }
    }

    private void stopRepeat() {
        if (repeatTask != null) {
            ThreadUtils.shutdown(repeatTask);
        }
    }

    /**
     * Despite its name it returns nothing; it sets isLargeStorage. Total bytes are divided by 2^30
     * with truncation, so 128 GB gives true and exactly 64 GB gives false.
     */
    public void getSDTotalSize() {
        File path = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        long size = totalBlocks * blockSize / (1024 * 1024 * 1024);
        isLargeStorage = size > storageThresholdGb;
    }

    public int getVolume() {
        return volume;
    }

    public boolean isAmpEnabled() {
        return ampEnabled;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // ACTION_DOWN posts 10011 (x) or 10010 (y) in mode 0 and 10009 or 10008 in other modes; up
        // and cancel post 10012.
        switch (motionEvent.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                Logger.logInfo("event.action === "+motionEvent.getActionMasked());
                touching = true;
                if (mode == 0) {
                    switch (view.getId()) {
                        case R.id.button_remote_volume_x:
                            EventBus.getDefault().post(new BaseIntMsg(10011));
                            handleVolumeTouch(true);
                            break;
                        case R.id.button_remote_volume_y:
                            EventBus.getDefault().post(new BaseIntMsg(10010));
                            handleVolumeTouch(false);
                            break;
                    }
                } else {
                    switch (view.getId()) {
                        case R.id.button_remote_volume_x:
                            EventBus.getDefault().post(new BaseIntMsg(10009));
                            handleVolumeTouch(true);
                            break;
                        case R.id.button_remote_volume_y:
                            EventBus.getDefault().post(new BaseIntMsg(10008));

                            handleVolumeTouch(false);
                            break;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                Logger.logInfo("event.action === "+motionEvent.getActionMasked());
                EventBus.getDefault().post(new BaseIntMsg(10012));
                touching = false;
                // Applies the value held back during the touch; see pendingVolume.
                volume = this.pendingVolume;
                if (mode == 0) {
                    stopFastRepeat();
                } else {
                    stopRepeat();
                }
                break;
        }
        // Consuming every event means onClick is never called for these buttons.
        return true;
    }

    public void setAMP(boolean enabled) {
        ampEnabled = enabled;
    }

    /**
     * Held only in pendingVolume while touching, so an external update cannot fight the stepping;
     * otherwise it applies at once.
     */
    public void setVolume(int value) {
        pendingVolume = value;
        if (!touching) {
            volume = value;
        }
    }
}
