/*
 * Serializes DLNA start, search and stop onto one worker-thread Handler. sendStartMsg,
 * sendSearchMsg and sendStopMsg post codes 1001, 1002 and 1003, and the callback maps them to
 * startDlna, searchDevices and stopDlna. Each send first removes any pending message with the same
 * code, so a burst collapses to one queued request. started records whether the IDLNA engine is
 * running, and searches are only logged until it is. Context and listener must be set before a
 * start message is handled.
 */
package com.aldenex.remote.multivv.dlna;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zalmevik.multiscreen.dlna.DeviceListener;
import com.zalmevik.multiscreen.dlna.impl.IDLNA;
import com.ixsavo.baselibrary.common.WorkerThread;
import com.ixsavo.baselibrary.util.Logger;
import com.aldenex.remote.multivv.account.NetworkHelper;

public class DlnaService {
    Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    startDlna();
                    break;
                case 1002:
                    searchDevices();
                    break;
                case 1003:
                    stopDlna();
                    break;
            }
            return false;
        }
    };
    /**
     * Written only on the handler thread, by startDlna and stopDlna.
     */
    private boolean started = false;
    public static DlnaService instance;
    private String handlerName = "search_handler";
    WorkerThread handlerHolder;
    Handler handler;
    private Context context;
    private DeviceListener listener;


    public DlnaService() {
        initHandler();
    }


    public static DlnaService getInstance() {
        synchronized (DlnaService.class) {
            if (instance == null) {
                instance = new DlnaService();
            }
        }
        return instance;
    }


    private void removeMessages(int what) {
        if (handler != null && handler.hasMessages(what)) {
            handler.removeMessages(what);
        }
    }

    private void startDlna() {
        Logger.logInfo("start == " + started);
        // Starts only when not already started and when context and listener are both set.
        // UnsatisfiedLinkError is caught because the JVM throws it when a native method can't be
        // linked.
        if (!started && context != null && listener != null) {
            try {
                IDLNA.getInstance().registerDeviceListener(listener);
                // The start counts as successful only when it returns 0. The local IP address is
                // passed along with the context.
                started = IDLNA.getInstance().start(context, NetworkHelper.getInstance().getLocalIpAddress()) == 0;
            } catch (UnsatisfiedLinkError e) {
                Logger.logError("startDLNA error == " + e.toString());
            }
        }
        // On any failure, including a missing context or listener, this stops the engine and
        // queues another start while Wi-Fi is connected. The retry repeats with no delay until a
        // start succeeds or Wi-Fi drops.
        if (!started) {
            stopDlna();
            if (context != null && NetworkHelper.getInstance().isWifiConnected(context)) {
                sendStartMsg();
            }
        }
    }

    private void stopDlna() {
        Logger.logInfo("stopDLNA == " + started);
        if (started) {
            try {
                // started stays true when stop returns a nonzero code.
                started = IDLNA.getInstance().stop() != 0;
            } catch (UnsatisfiedLinkError e) {
                Logger.logError("stopDLNA error == " + e.toString());
            }
        }
    }




    public DeviceListener getListener() {
        return listener;
    }

    public void initHandler() {
        handlerHolder = new WorkerThread();
        // Runs from the constructor, so every new instance owns its own worker thread named
        // "search_handler".
        handler = handlerHolder.startHandler(handlerName, callback, 8);
    }






    public boolean isStarted() {
        return started;
    }
    /**
     * Clears the pending messages, handler, context and worker thread, then the singleton. Later
     * send calls on this object do nothing because handler is null.
     */
    public void release() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (context != null) {
            context = null;
        }
        if (handlerHolder != null) {
            handlerHolder.stop();
        }
        if (instance != null) {
            instance = null;
        }
    }


    public void searchDevices() {
        if (started) {
            try {
                IDLNA.getInstance().searchDevices();
            } catch (Exception e) {
                Logger.logError("search error === " + e.toString());
            }
        } else {
            Logger.logInfo("DLNA is not start");
        }
    }


    public void sendSearchMsg() {
        if (handler != null) {
            removeMessages(1002);
            handler.sendEmptyMessage(1002);
        }
    }


    public void sendStartMsg() {
        if (handler != null) {
            Logger.logInfo("sendStartDLNAMsg");
            removeMessages(1001);
            handler.sendEmptyMessage(1001);
        }
    }


    public void sendStopMsg() {
        if (handler != null) {
            Logger.logInfo("sendStopDLNAMsg");
            removeMessages(1003);
            handler.sendEmptyMessage(1003);
        }
    }





    public void setContext(Context context) {
        this.context = context;
    }

    public void setListener(DeviceListener listener) {
        this.listener = listener;
    }
}
