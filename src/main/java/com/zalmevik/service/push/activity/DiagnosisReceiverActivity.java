/*
 * Shows a scrolling, newest-first log of the messages that arrive while a diagnosis run is open.
 * onCreate sets the diagnosis flag in Const, writes a header with the device and account ids, and
 * starts postAliRegister on a background thread. Other code reports arrivals through the static
 * receivedMessage overloads, which park the value in a static field and post to a main-looper
 * Handler. The Handler prepends a block to the shared StringBuilder and redraws the TextView.
 * onDestroy clears the flag, the pending messages and the text.
 */
package com.zalmevik.service.push.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.widget.TextView;

import com.zalmevik.ngxpushstream.R;
import com.zalmevik.service.push.MessageServiceSDK;
import com.zalmevik.service.push.bean.MessageInfo;
import com.zalmevik.service.push.util.Const;

public class DiagnosisReceiverActivity extends Activity {

    private static final String TAG = "AliMessageDiagnosisReceiver";
    private final static int MSG_RECEIVED_MESSAGE_INFO = 1005;
    private final static int MSG_RECEIVED_STRING = 1006;
    private static final String msSeparator = "----------------------------------";
    /**
     * Each holds only the latest value; a second call made before the Handler runs replaces the
     * first.
     */
    private static MessageInfo mMessageInfo = null;
    private static String mString = null;
    /**
     * Static so the static Handler can reach it; the Handler relies on onCreate having assigned
     * it.
     */
    private static TextView mtvText = null;
    private static StringBuilder mStringBuilder = new StringBuilder();
    private static final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case MSG_RECEIVED_MESSAGE_INFO:
                    // Drops any further pending posts of the same kind, so a burst of calls is
                    // shown once, using the latest stored value.
                    mHandler.removeMessages(MSG_RECEIVED_MESSAGE_INFO);
                    Log.d(TAG, "handle MSG_RECEIVED_MESSAGE_INFO, msg=" + mMessageInfo.toString());
                    // The seven inserts at index 0 run in reverse order. The new block therefore
                    // reads "receive MessageInfo on <ms>", then the message, then the separator,
                    // each on its own line, above all earlier text.
                    mStringBuilder.insert(0, "\n");
                    mStringBuilder.insert(0, msSeparator);
                    mStringBuilder.insert(0, "\n");
                    mStringBuilder.insert(0, mMessageInfo.toString());
                    mStringBuilder.insert(0, "\n");
                    mStringBuilder.insert(0, String.valueOf(System.currentTimeMillis()));
                    mStringBuilder.insert(0, "receive MessageInfo on ");
                    mtvText.setText(mStringBuilder.toString());
                    break;
                // Same layout as the MessageInfo case, headed "receive string on" and showing the
                // stored string.
                case MSG_RECEIVED_STRING:
                    mHandler.removeMessages(MSG_RECEIVED_STRING);
                    Log.d(TAG, "handle MSG_RECEIVED_STRING, msg=" + mString);
                    mStringBuilder.insert(0, "\n");
                    mStringBuilder.insert(0, msSeparator);
                    mStringBuilder.insert(0, "\n");
                    mStringBuilder.insert(0, mString);
                    mStringBuilder.insert(0, "\n");
                    mStringBuilder.insert(0, String.valueOf(System.currentTimeMillis()));
                    mStringBuilder.insert(0, "receive string on ");
                    mtvText.setText(mStringBuilder.toString());
                    break;
                default:
                    Log.d(TAG, "WARNING: msg.what is " + msg.what);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diagnosis_receiver);
        // Set here and cleared again in onDestroy.
        Const.setIsAliPushDiagnosis(true);
        mtvText = (TextView) findViewById(R.id.tvDiagnosisReceiver);
        mtvText.setMovementMethod(ScrollingMovementMethod.getInstance());//允许滚动

        mStringBuilder.append("start net request on ");
        mStringBuilder.append(System.currentTimeMillis());
        mStringBuilder.append("\nAliDeviceId=");
        mStringBuilder.append(Const.getAliDeviceId());
        mStringBuilder.append("\nHisDeviceId=");
        mStringBuilder.append(Const.getHisenseDeviceId());
        mStringBuilder.append("\nappAcount=");
        mStringBuilder.append(Const.getAppAccount());
        mtvText.setText(mStringBuilder.toString());

        // postAliRegister is the net request the header announces, and it runs off the main
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                MessageServiceSDK.getDao().postAliRegister();
            }
        }).start();

    }

    @Override
    protected void onDestroy() {
        Const.setIsAliPushDiagnosis(false);
        mHandler.removeMessages(MSG_RECEIVED_MESSAGE_INFO);
        mHandler.removeMessages(MSG_RECEIVED_STRING);
        // The builder is static and outlives the activity, so it is emptied here; otherwise the
        // next visit would start with this run's text.
        mStringBuilder.delete(0, mStringBuilder.length());
        super.onDestroy();
    }

    /**
     * Callable from any thread; the text update itself happens on the main looper.
     */
    public static void receivedMessage(MessageInfo messageInfo) {
        mMessageInfo = messageInfo;
        mHandler.sendEmptyMessage(MSG_RECEIVED_MESSAGE_INFO);
    }

    public static void receivedMessage(String string) {
        mString = string;
        mHandler.sendEmptyMessage(MSG_RECEIVED_STRING);
    }
}
