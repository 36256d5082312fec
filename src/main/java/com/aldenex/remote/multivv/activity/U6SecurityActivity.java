/*
 * Shows a four-digit code dialog for authenticating with a device over MQTT. Each field moves
 * focus forward when it gets a character and backward when it is emptied or when delete is pressed
 * on it while empty. Each completed field calls checkAndSubmit, which sends the code once all four
 * hold text. Results arrive as integer events on the main thread: some close the dialog, and one
 * clears the fields for another attempt. Closing by button or back key drops the connecting device
 * and may disconnect, and finishing clears the remote lock set in onCreate and closes the
 * auth-code session.
 */
package com.aldenex.remote.multivv.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsavo.baselibrary.bean.BaseEventMsg;
import com.ixsavo.baselibrary.bean.event.BaseIntMsg;
import com.ixsavo.baselibrary.bean.event.BaseStringMsg;
import com.ixsavo.baselibrary.util.DpUtils;
import com.ixsavo.baselibrary.util.LocaleUtils;
import com.ixsavo.baselibrary.util.Logger;
import com.aldenex.remote.multivv.R;
import com.aldenex.remote.multivv.VidaaApplication;
import com.aldenex.remote.multivv.account.RemoteStateManager;
import com.aldenex.remote.multivv.dlna.DeviceManager;
import com.aldenex.remote.mqtt.DeviceConnectManager;
import com.aldenex.remote.mqtt.MqttCommandSender;
import com.aldenex.remote.multivv.data.LocalDataStore;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class U6SecurityActivity extends Activity {
    ImageView closeButton;
    EditText digitEdit1, digitEdit2, digitEdit3, digitEdit4;

    TextView hintText;
    /**
     * Read once at construction; it decides how the four logical fields map to layout views in
     * initViews.
     */
    private boolean isRtl = LocaleUtils.isRightToLeft();

    /**
     * Called after a rejected code. Clearing the fields fires their watchers, which move focus
     * around, so the final requestFocus makes entry restart in the first field.
     */
    private void resetInputs() {
        hintText.setVisibility(View.VISIBLE);
        digitEdit1.setText("");
        digitEdit2.setText("");
        digitEdit3.setText("");
        digitEdit4.setText("");
        digitEdit1.requestFocus();
    }

    /**
     * Abandons the device being connected: clears it as default if its MAC matches the cached
     * default, removes it from local storage and closes the auth-code session. It disconnects only
     * when no device is bound, so an already bound connection survives.
     */
    private void closeSecurity() {
        if (DeviceConnectManager.getInstance().getConnectingDevice() != null) {
            if (DeviceManager.getInstance().getDefaultDeviceCache() != null && DeviceManager.getInstance().getDefaultDeviceCache().getMac().equals(DeviceConnectManager.getInstance().getConnectingDevice().getMac())) {
                DeviceManager.getInstance().setDefaultDevice(null);
            }
            LocalDataStore.getInstance().deleteDevice(DeviceConnectManager.getInstance().getConnectingDevice().getMac());
        }
        MqttCommandSender.getInstance().closeAuthCode();
        if (DeviceConnectManager.getInstance().getBoundDevice() == null) {
            Logger.logInfo("FU_DONG_A Close ==>");
            DeviceConnectManager.getInstance().disconnect();
        }
        finish();
    }

    private void bindListeners() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Event 10013 is posted before the device cleanup in closeSecurity runs.
                EventBus.getDefault().post(new BaseIntMsg(10013));
                Log.i("U6SecurityActivity", "onClick_close ===>");
                closeSecurity();
            }
        });

        digitEdit1.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // The first field has no empty check, so deleting its character leaves focus where
                // it is.
                if (s.length() == 1) {
                    digitEdit2.requestFocus();
                    checkAndSubmit();
                }
            }
        });
        digitEdit2.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // An empty field sends focus back one step; a single character sends it forward
                // and tries to submit.
                if (s == null || s.length() == 0) {
                    digitEdit1.requestFocus();
                    return;
                }
                if (s.length() == 1) {
                    digitEdit3.requestFocus();
                    checkAndSubmit();
                }
            }
        });
        digitEdit3.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s == null || s.length() == 0) {
                    digitEdit2.requestFocus();
                    return;
                }

                if (s.length() == 1) {
                    digitEdit4.requestFocus();
                    checkAndSubmit();
                }
            }
        });
        digitEdit4.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s == null || s.length() == 0) {
                    digitEdit3.requestFocus();
                    return;
                }
                // The last field has no next field, so it only attempts submission.
                if (s.length() == 1) {
                    Log.i("U6SecurityActivity", "afterTextChanged4: true");
                    checkAndSubmit();
                }
            }
        });

        digitEdit2.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // Handles delete only on key down, and only when this field is already empty: it
                // clears the previous field and focuses it, so one press erases the prior digit.
                // Returning false lets the field's own key handling still run.
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (i) {
                        case KeyEvent.KEYCODE_DEL:
                            if (TextUtils.isEmpty(digitEdit2.getText().toString())) {
                                digitEdit1.setText("");
                                digitEdit1.requestFocus();
                            }
                            break;
                    }
                }
                return false;
            }
        });

        // Same delete rule for the third field, clearing and focusing the second.
        digitEdit3.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (i) {
                        case KeyEvent.KEYCODE_DEL:
                            if (TextUtils.isEmpty(digitEdit3.getText().toString())) {
                                digitEdit2.setText("");
                                digitEdit2.requestFocus();
                            }
                            break;
                    }
                }
                return false;
            }
        });

        // Same delete rule for the fourth field, clearing and focusing the third.
        digitEdit4.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (i) {
                        case KeyEvent.KEYCODE_DEL:
                            if (TextUtils.isEmpty(digitEdit4.getText().toString())) {
                                digitEdit3.setText("");
                                digitEdit3.requestFocus();
                            }
                            break;
                    }
                }

                return false;
            }
        });
    }

    private void initViews() {
        closeButton = findViewById(R.id.closeButton);
        // In right-to-left layouts the first and fourth logical fields swap views. In
        // left-to-right layouts the second and third logical fields are bound to the views with
        // ids digitEdit3 and digitEdit2. Focus order and the submitted code follow the logical
        // fields, not the ids.
        if ( isRtl) {
            digitEdit1 = findViewById(R.id.digitEdit4);
            digitEdit2 = findViewById(R.id.digitEdit2);
            digitEdit3 = findViewById(R.id.digitEdit3);
            digitEdit4 = findViewById(R.id.digitEdit1);

        } else {
            digitEdit1 = findViewById(R.id.digitEdit1);
            digitEdit2 = findViewById(R.id.digitEdit3);
            digitEdit3 = findViewById(R.id.digitEdit2);
            digitEdit4 = findViewById(R.id.digitEdit4);
        }


        hintText = findViewById(R.id.hintText);

        // After 100 ms, asks the input method to show the keyboard for the first field, which is
        // focused at the end of initViews before this runs.
        digitEdit1.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) digitEdit1.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(digitEdit1, 0);
            }
        }, 100);

        bindListeners();
        digitEdit1.requestFocus();
    }

    private void checkAndSubmit() {
        final String d1 = digitEdit1.getText().toString();
        final String d2 = digitEdit2.getText().toString();
        final String d3 = digitEdit3.getText().toString();
        final String d4 = digitEdit4.getText().toString();

        // Every field must hold text, and the digits are joined in logical field order: fields
        // holding 1, 2, 3 and 4 send "1234".
        if (!TextUtils.isEmpty(d1) && !TextUtils.isEmpty(d2) && !TextUtils.isEmpty(d3) && !TextUtils.isEmpty(d4)) {
            Log.i("U6SecurityActivity", "sendAuthentication: true");
            MqttCommandSender.getInstance().sendAuthCode(d1 + d2 + d3 + d4);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back on key down is treated like the close button and consumed, so the default back
        // handling does not run for it.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            Log.i("U6SecurityActivity", "dispatchKeyEvent ===> ");
            closeSecurity();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Whichever path finishes the activity, this override releases the remote lock and closes the
     * auth-code session, even when closeSecurity has already closed it.
     */
    @Override
    public void finish() {
        super.finish();
        RemoteStateManager.getInstance().setLocked(false);
        Log.i("U6SecurityActivity", "finish ==>");
        MqttCommandSender.getInstance().closeAuthCode();
    }

    public void onIntMsg(BaseIntMsg msg) {
        // Types 1026, 1028 and 1029 close the dialog; 1027 clears the fields for a new attempt;
        // other types are ignored.
        switch (msg.getType()) {
            case 1026:
            case 1028:
            case 1029:
                Log.i("U6SecurityActivity", "onEventIntMsg ==== true");
                finish();
                break;
            case 1027:
                Log.i("U6SecurityActivity", "onEventIntMsg1 ===> false");
                resetInputs();
                break;
            default:
                break;
        }
    }

    public void onStringMsg(BaseStringMsg msg) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_vid_security);

        registerEventBus();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // The window is the screen width minus 80 dp of margin. For example, on a 1080 px wide
        // screen where 80 dp is 240 px, the window is 840 px wide.
        layoutParams.width = getResources().getDisplayMetrics().widthPixels - DpUtils.dpToPx(U6SecurityActivity.this, 80.0f);
        getWindow().setAttributes(layoutParams);
        initViews();
        // Set after the views are ready; finish and onDestroy both clear it.
        RemoteStateManager.getInstance().setLocked(true);

        // With a zero activity count, the task is sent to the background right after creation.
        if (VidaaApplication.activityCount == 0) {
            moveTaskToBack(true);
        }
    }

    /**
     * Repeats the unlock and the auth-code close, which covers destruction without a finish call,
     * and releases the event subscription.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
        RemoteStateManager.getInstance().setLocked(false);
        Log.i("U6SecurityActivity", "destroy ==>");
        MqttCommandSender.getInstance().closeAuthCode();
    }

    /**
     * EventBus rejects registering the same subscriber twice, so an existing registration is only
     * logged.
     */
    public void registerEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            Logger.logInfo("registerEventBus");
        } else {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Only a registered subscriber is unregistered; otherwise the call is just logged.
     */
    public void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        } else {
            Logger.logInfo("unRegisterEventBus");
        }
    }

    /**
     * Single main-thread subscriber for all BaseEventMsg posts. Null is ignored and each message
     * is routed by subclass, so the view work in onIntMsg runs on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseEventMsg msg) {
        if (msg == null) {
            return;
        }
        if (msg instanceof BaseIntMsg) {
            onIntMsg((BaseIntMsg) msg);
        } else if (msg instanceof BaseStringMsg) {
            onStringMsg((BaseStringMsg) msg);
        }
    }

    // 简单 TextWatcher 工具类
    private abstract static class SimpleTextWatcher implements TextWatcher {
        /**
         * Empty bodies let the field watchers override only afterTextChanged.
         */
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}
    }
}
