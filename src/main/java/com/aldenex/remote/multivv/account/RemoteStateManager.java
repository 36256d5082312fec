package com.aldenex.remote.multivv.account;

import android.text.TextUtils;

import com.ixsavo.baselibrary.bean.event.BaseIntMsg;
import com.ixsavo.baselibrary.bean.event.BaseStringMsg;
import com.ixsavo.baselibrary.common.AppInfo;
import com.ixsavo.baselibrary.util.JsonUtils;
import com.ixsavo.baselibrary.util.Logger;
import com.aldenex.remote.mqtt.MqttCommandSender;
import com.aldenex.remote.multivv.bean.BwsInputData;
import com.aldenex.remote.multivv.bean.VolumeInfo;

import org.greenrobot.eventbus.EventBus;

/**
 * Screen State Notification Watcher
 */
public class RemoteStateManager {
    
    public String info;
    
    private String volumeJson;
    
    private boolean sleeping = false;
    
    private boolean locked = false;
    
    public boolean enabled = true;
    
    private static RemoteStateManager instance;
    
    /**
     * Current screen mode.
     */
    private int mode = 0;

    /**
     * Get RemoteStateManager instance
     *
     * @return instance
     */
    public static RemoteStateManager getInstance() {
        // Lazily creates the single shared instance; the lock makes concurrent first calls get the
        // same object.
        synchronized (RemoteStateManager.class) {
            if (instance == null) {
                instance = new RemoteStateManager();
            }
        }
        return instance;
    }

    /**
     * Last received state info
     *
     * @return state info
     */
    public String getInfo() {
        return info;
    }

    /**
     * Last received volume json
     * @return volumeJson
     */
    public String getVolumeJson() {
        return volumeJson;
    }

    /**
     * Get current screen mode.
     *
     * @return mode
     */
    public int getMode() {
        return mode;
    }

    /**
     * Parse the response json.
     *
     * @param info json
     * @return VolumeInfo object
     */
    public VolumeInfo parseVolume(String info) {
        // The raw text is stored before parsing, so getVolumeJson returns it even when parsing
        // yields nothing.
        this.volumeJson = info;
        return JsonUtils.fromJson(info, VolumeInfo.class);
    }

    /**
     * Handle the keyboard input information and send the broadcast to the keyboard.
     *
     * @param message json
     */
    public void handleInputData(String message) {
        BwsInputData inputData = JsonUtils.fromJson(message, BwsInputData.class);
        // If the message does not parse, nothing is posted.
        if (inputData != null) {
            // Only a vkbstatus of 1 forwards the text; any other value posts 1017 instead.
            if (inputData.getVkbstatus() == 1) {
                notifyInput(inputData.getInputdata(), true);
            } else {
                EventBus.getDefault().post(new BaseStringMsg(1017));
            }
        }
    }

    /**
     * Callback subscription information and state information.
     *
     * @param message information
     */
    public void handleStateChange(String message) {
        // The raw message is stored before the state type is read, so getInfo also reflects types
        // the switch ignores.
        this.info = message;
        Logger.logInfo("info == " + info);
        String stateType = (String) JsonUtils.getJsonValue(message, "statetype");
        if (TextUtils.equals(stateType, "input")) {
            // Passing false means this only opens the input screen when AppInfo is not enabled;
            // otherwise it does nothing.
            notifyInput("", false);
        } else if (stateType != null) {
            switch (stateType) {
                case "fake_sleep_0":
                    setSleeping(true);
                    break;
                case "sourceswitch":
                    // No break: after requesting the source list, this also posts 1017 like livetv
                    // and app.
                    MqttCommandSender.getInstance().getSourceList();
                case "livetv":
                case "app":
                    EventBus.getDefault().post(new BaseStringMsg(1017));
                    break;
                case "fake_sleep_1":
                    setSleeping(false);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Parse the received ack command.
     *
     * @param ack ack
     */
    public void handleAck(String ack) {
        // Matches a "1" anywhere in the text, so "10" or "21" also take this branch.
        if (ack.contains("1")) {
            notifyInput("", false);
        } else {
            EventBus.getDefault().post(new BaseStringMsg(1017));
        }
    }

    /**
     * Notify the interface of the input command reply data.
     *
     * @param inputValue input text
     * @param isPost     whether to post the value when the remote control is enabled; otherwise a jump is made.
     */
    public void notifyInput(String inputValue, boolean isPost) {
        // Checks AppInfo's enabled flag, not this class's own enabled field.
        if (!AppInfo.getInstance().isEnabled()) {
            Navigator.openInput(AppInfo.getInstance().getActivityContext(), inputValue);
        } else if (isPost) {
            EventBus.getDefault().post(new BaseStringMsg(1016, inputValue));
        }
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void onIdle(boolean isIdle) {
    }

    /**
     * Is the remote control sleeping.
     *
     * @return true mean sleep
     */
    public boolean isSleeping() {
        return sleeping;
    }

    public boolean isIdleMode() {
        // Modes 0, 1 and 4 count as idle. Since mode starts at 0, the manager reports idle until a
        // mode is set.
        if (mode == 0
                || mode == 1
                || mode == 4) {
            return true;
        }
        return false;
    }

    /**
     * Set the locked state.
     *
     * @param locked locked state
     */
    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    /**
     * Set whether the remote control is accessible.
     *
     * @param enabled true mean accessible
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Set the sleep state of the remote control.
     *
     * @param sleeping set true mean sleep
     */
    public void setSleeping(boolean sleeping) {
        this.sleeping = sleeping;
        // Posts 1012 on every call, even when the value does not change.
        EventBus.getDefault().post(new BaseIntMsg(1012));
    }

    public void updateMode(int mode) {
        this.mode = mode;
        // Unlike setMode, this also posts 1018 so listeners learn of the change.
        EventBus.getDefault().post(new BaseIntMsg(1018));
    }

    /**
     * Set screen state
     * @param mode mode to be set
     */
    public void setMode(int mode) {
        // Stores the mode without posting any event.
        this.mode = mode;
    }
}
