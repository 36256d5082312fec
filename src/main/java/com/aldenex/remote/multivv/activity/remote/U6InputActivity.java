/*
 * Mirrors what the user types into one input field onto the remote device as single key commands
 * sent through MqttCommandSender. A TextWatcher compares each edit with the text captured just
 * before it: characters added at the end are sent one by one, a shorter text sends one backspace
 * per removed character, and a same-length change resends the last character. Text arriving from
 * the other side, from the intent extra or a string event, is written into the field with sending
 * switched off, so it is not echoed back. After a deletion, incoming text is held in pendingText
 * for 300 ms and then applied by clearPendingRunnable.
 */
package com.aldenex.remote.multivv.activity.remote;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.ixsavo.baselibrary.bean.event.BaseStringMsg;
import com.ixsavo.baselibrary.common.AppInfo;
import com.ixsavo.baselibrary.util.LocaleUtils2;
import com.ixsavo.baselibrary.util.Logger;
import com.ixsavo.baselibrary.util.ThreadUtils;
import com.aldenex.remote.multivv.R;
import com.aldenex.remote.multivv.activity.BaseActivity;
import com.aldenex.remote.mqtt.MqttCommandSender;
import com.aldenex.remote.multivv.keys.RemoteKeys;

import java.util.concurrent.ScheduledExecutorService;

public class U6InputActivity extends BaseActivity {
    EditText inputEditText;
    ScheduledExecutorService scheduledTask;
    /**
     * Gates every sendKey call; setInputText clears it around its own setText so the watcher
     * callbacks that setText triggers send nothing.
     */
    private boolean sendKeys = true;
    /**
     * Snapshot taken in beforeTextChanged; afterTextChanged decides between add, delete and
     * replace by comparing lengths against it.
     */
    private String lastText = "";
    /**
     * 为 true 时，收到的文本先暂存在 pendingText 中，等 clearPendingRunnable 执行后再显示
     */

    private boolean ignoreTextChanges = false;
    /**
     * ignoreTextChanges 为 true 期间收到的最后一段文本
     */
    private String pendingText = "";

    @Override
    protected void initView() {
        registerEventBus();
        setContentView(R.layout.u6_activity_remote_input);
        inputEditText = findViewById(R.id.a_u6_remote_input_et);
        // Runs before bindListeners, so the initial text goes in with no watcher attached.
        readIntentText();
        bindListeners();
        inputEditText.requestFocus();
    }

    private void bindListeners() {
        inputEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveCursorToEnd();
            }
        });
        inputEditText.addTextChangedListener(textWatcher);
        inputEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Pressing delete in an already empty field changes no text, so the watcher never
                // sees it; the backspace is sent from here instead. Returning false leaves normal
                // deletion to the field.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL) {
                    if (TextUtils.isEmpty(inputEditText.getText().toString())) {
                        sendKey(RemoteKeys.BACKSPACE_KEY);
                    }
                }
                return false;
            }
        });
        inputEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's Done action is forwarded as Enter and consumed by returning true;
                // other actions fall through.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    sendKey(RemoteKeys.ENTER_KEY);
                    return true;
                }
                return false;
            }
        });
    }

    private void readIntentText() {
        String data = getIntent().getStringExtra("input_text");
        if (!TextUtils.isEmpty(data)) {
            setInputText(data);
        }
    }

    private void setInputText(String data) {
        if (inputEditText != null) {
            // setText calls the watcher on this same thread before returning, so with sendKeys
            // false every key is dropped and the delayed cursor move is skipped too.
            sendKeys = false;
            Logger.logInfo("data === " + data);
            synchronized (pendingText) {
                if (!ignoreTextChanges) {
                    inputEditText.setText(data);
                    moveCursorToEnd();
                    pendingText = "";
                } else {
                    // Only the latest text is kept while the window is open; each earlier arrival
                    // is overwritten.
                    pendingText = data;
                }
            }
            sendKeys = true;
        }
    }

    private void moveCursorToEnd() {
        if (inputEditText != null) {
            inputEditText.setSelection(inputEditText.getText().length());
        }
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            lastText = s.toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            Logger.logInfo("onTextChanged");
        }

        @Override
        public void afterTextChanged(Editable s) {
            Logger.logInfo("afterTextChangeds ===" + s.toString());
            String change = s.toString();
            int lastLength = lastText.length() > 0 ? lastText.length() : 0;
            int changeLength = change.length() > 0 ? change.length() : 0;
            // Only the tail is read. For example "ab" becoming "abc" gives substring(2, 3) = "c",
            // which is sent as one key.
            if (changeLength > lastLength) {
                String newString = change.substring(lastLength, changeLength);
                char[] newchars = newString.toCharArray();
                for (char newchar : newchars) {
                    String newCode = String.valueOf(newchar);
                    if (!"".equals(newCode)) {
                        if (" ".equals(newCode)) {
                            sendKey(RemoteKeys.SPACE_KEY);
                        } else {
                            String code = LocaleUtils2.bytesToHex(newCode);
                            // 换行符按回车键发送
                            if ("0a".equalsIgnoreCase(code)) {
                                sendKey(RemoteKeys.ENTER_KEY);
                            } else {
                                sendKey(newCode);
                            }
                        }
                    }
                }
            } else if (changeLength < lastLength) {
                // A deletion restarts the 300 ms window: any earlier timer is cancelled first, so
                // ignoreTextChanges turns off 300 ms after the last deletion. For example "abcd"
                // becoming "ab" sends two BACKSPACE_KEY.
                cancelScheduledTask();
                ignoreTextChanges = true;
                scheduledTask = ThreadUtils.scheduleDelayed(clearPendingRunnable, 300L);
                for (int i = 0; i < lastLength - changeLength; i++) {
                    sendKey(RemoteKeys.BACKSPACE_KEY);
                }
            } else {
                // Same length, as when "cat" is replaced by "car": one backspace, then the final
                // character "r". An empty field sends nothing.
                if (changeLength > 0) {
                    sendKey(RemoteKeys.BACKSPACE_KEY);
                    sendKey(change.substring(changeLength - 1, changeLength));
                }
            }
            // 50 ms later the cursor is put back at the end on the UI thread, so later edits land
            // at the end where the tail comparison expects them.
            if (sendKeys) {
                ThreadUtils.scheduleDelayed(new Runnable() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!isFinishing()) {
                                    moveCursorToEnd();
                                }
                            }
                        });
                    }
                }, 50L);
            }
        }
    };

    private void cancelScheduledTask() {
        if (scheduledTask != null) {
            ThreadUtils.cancel(scheduledTask);
        }
    }

    /**
     * Runs on the scheduler after the window: it clears the flag first, then hands pendingText to
     * the UI thread, where setInputText writes it into the field and empties pendingText.
     */
    Runnable clearPendingRunnable = new Runnable() {
        @Override
        public void run() {
            ignoreTextChanges = false;
            if (!TextUtils.isEmpty(pendingText)) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String finalText = pendingText;
                        setInputText(finalText);
                    }
                });
            }
        }
    };

    @Override
    public void onStringMsg(BaseStringMsg msg) {
        super.onStringMsg(msg);
        int type = msg.getType();
        switch (type) {
            case 1016:
                setInputText(msg.getT());
                break;
            case 1017:
                finish();
                break;
        }
    }

    /**
     * Empty keys are dropped, as is every key while sendKeys is false.
     */
    public void sendKey(String key) {
        if (!TextUtils.isEmpty(key) && sendKeys) {
            MqttCommandSender.getInstance().inputText(key);
        }
    }

    @Override
    public void finish() {
        // After this, AppInfo is disabled and no further event-bus messages reach onStringMsg.
        super.finish();
        AppInfo.getInstance().setEnabled(false);
        unregisterEventBus();
    }
}
