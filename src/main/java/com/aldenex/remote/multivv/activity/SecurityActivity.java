/*
 * Shows a dialog-sized screen with four one-character fields for entering a TV authorisation code,
 * and sends the joined code over MQTT once all four are filled. Text watchers and delete-key
 * listeners move focus forward and back between the fields. Event bus messages either close the
 * screen or clear the fields for another try. Closing by button or back key forgets the device
 * being connected, closes the auth code and disconnects when no device is bound. The remote is
 * marked locked from onCreate until onDestroy.
 */
package com.aldenex.remote.multivv.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.ixsavo.baselibrary.util.Logger;
import com.aldenex.remote.multivv.R;
import com.aldenex.remote.multivv.VidaaApplication;
import com.aldenex.remote.multivv.data.LocalDataStore;
import com.aldenex.remote.multivv.dlna.DeviceManager;
import com.aldenex.remote.mqtt.DeviceConnectManager;
import com.aldenex.remote.mqtt.MqttCommandSender;
import com.aldenex.remote.multivv.account.RemoteStateManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SecurityActivity extends Activity {
    ImageView closeButton;
    EditText digit1, digit2, digit3, digit4;
    TextView hintText;

    /**
     * Used when event 1027 arrives: shows the hint, empties all four fields and puts focus back on
     * the first.
     */
    private void clearInputs() {
        hintText.setVisibility(View.VISIBLE);
        digit1.setText("");
        digit2.setText("");
        digit3.setText("");
        digit4.setText("");
        digit1.requestFocus();
    }


    /**
     * If a connection is in progress, that device is removed from local storage and, when its MAC
     * matches the cached default device, the default is cleared as well. The connection is dropped
     * only when no device is bound.
     */
    private void closeSecurity() {

        if (DeviceConnectManager.getInstance().getConnectingDevice() != null) {
            if (DeviceManager.getInstance().getDefaultDeviceCache() != null && DeviceManager.getInstance().getDefaultDeviceCache()
                    .getMac().equals(DeviceConnectManager.getInstance().getConnectingDevice().getMac())) {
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

    /**
     * Each field advances focus once it holds one character and goes back once it is emptied.
     * Delete on an empty field clears the previous field, so one delete press always removes a
     * digit.
     */
    private void bindListeners() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSecurity();
            }
        });
        digit1.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // The first field has no earlier field, so only the forward step applies.
                if (s.length() == 1) {
                    digit2.requestFocus();
                    // Called on every filled field, not only the last, so the code is sent
                    // whenever the final gap is filled, in any order.
                    checkCodeComplete();
                }
            }
        });
        digit2.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s == null || s.length() == 0) {
                    digit1.requestFocus();
                } else if (s.length() == 1) {
                    digit3.requestFocus();
                    checkCodeComplete();
                }
            }
        });
        digit3.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s == null || s.length() == 0) {
                    digit2.requestFocus();
                } else if (s.length() == 1) {
                    digit4.requestFocus();
                    checkCodeComplete();
                }
            }
        });
        digit4.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s == null || s.length() == 0) {
                    digit3.requestFocus();
                } else if (s.length() == 1) {
                    checkCodeComplete();
                }
            }
        });
        // When the field is already empty, its text watcher does not fire on delete, so this
        // listener clears the previous field and moves focus there.
        digit2.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL) {
                    if (TextUtils.isEmpty(digit2.getText().toString())) {
                        digit1.setText("");
                        digit1.requestFocus();
                    }
                }
                // Returns false so the EditText still handles the key in the usual way.
                return false;
            }
        });
        digit3.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL) {
                    if (TextUtils.isEmpty(digit3.getText().toString())) {
                        digit2.setText("");
                        digit2.requestFocus();
                    }
                }
                return false;
            }
        });
        digit4.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL) {
                    if (TextUtils.isEmpty(digit4.getText().toString())) {
                        digit3.setText("");
                        digit3.requestFocus();
                    }
                }
                return false;
            }
        });
    }

    private void initViews() {
        closeButton = (ImageView) findViewById(R.id.btn_close_security);
        digit1 = (EditText) findViewById(R.id.digit_1);
        digit2 = (EditText) findViewById(R.id.digit_2);
        digit3 = (EditText) findViewById(R.id.digit_3);
        digit4 = (EditText) findViewById(R.id.digit_4);
        hintText = (TextView) findViewById(R.id.hint_text);
        // The soft keyboard is requested 100 ms later instead of at once, since in onCreate the
        // field may not yet be able to take input focus.
        digit1.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) digit1.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(digit1, 0);
            }
        }, 100);
        bindListeners();
        digit1.requestFocus();
    }

    /**
     * Sends nothing until all four fields are non-empty, then sends them joined in order: "1",
     * "2", "3", "4" becomes "1234".
     */
    private void checkCodeComplete() {
        String s1 = digit1.getText().toString();
        String s2 = digit2.getText().toString();
        String s3 = digit3.getText().toString();
        String s4 = digit4.getText().toString();
        if (TextUtils.isEmpty(s1) || TextUtils.isEmpty(s2) || TextUtils.isEmpty(s3) || TextUtils.isEmpty(s4)) {
            return;
        }
        MqttCommandSender.getInstance().sendAuthCode(s1 + s2 + s3 + s4);
    }

    /**
     * Back is caught on key-down and closes through closeSecurity, so the auth code and pending
     * connection are cleaned up rather than the screen just finishing.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK &&
                event.getAction() == KeyEvent.ACTION_DOWN) {
            closeSecurity();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Delivered on the main thread, so the handlers can touch views directly; messages of other
     * types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseEventMsg msg) {
        if (msg != null) {
            if (msg instanceof BaseIntMsg) {
                onIntMessage((BaseIntMsg) msg);
            } else if (msg instanceof BaseStringMsg) {
                onStringMessage((BaseStringMsg) msg);
            }
        }
    }

    public void onStringMessage(BaseStringMsg msg) {
    }

    /**
     * 1026, 1028 and 1029 close the screen; 1027 clears the fields for another attempt.
     */
    public void onIntMessage(BaseIntMsg msg) {
        switch (msg.getType()) {
            case 1026:
            case 1028:
            case 1029:
                finish();
                break;
            case 1027:
                clearInputs();
                break;
            default:
                break;
        }
    }

    /**
     * Checks first, because EventBus throws when the same subscriber registers twice.
     */
    public void registerEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            Logger.logInfo("registerEventBus");
        } else {
            EventBus.getDefault().register(this);
        }
    }

    public void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        } else {
            Logger.logInfo("unRegisterEventBus");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security);
        registerEventBus();
        WindowManager.LayoutParams windowLayout = getWindow().getAttributes();
        // The window takes the screen width minus 48 dp, leaving a margin on both sides.
        windowLayout.width = getResources().getDisplayMetrics().widthPixels - DpUtils.dpToPx(this, 48);
        getWindow().setAttributes(windowLayout);
        initViews();
        // Cleared again in onDestroy.
        RemoteStateManager.getInstance().setLocked(true);
        // When no other activity of the app is counted, the task moves to the background instead
        // of bringing the app forward.
        if (VidaaApplication.activityCount == 0) {
            moveTaskToBack(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
        RemoteStateManager.getInstance().setLocked(false);

        // Also runs after closeSecurity has already called it, so the auth code is closed however
        // the screen ends.
        MqttCommandSender.getInstance().closeAuthCode();
    }

    /**
     * A no-op base class, so each field's watcher overrides only afterTextChanged.
     */
    private static class SimpleTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }
}
