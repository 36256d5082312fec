/*
 * Shows a four-field PIN dialog, hashes the entered digits and sends them in a signed request to
 * the check-PIN endpoint, closing itself when the server accepts them. onCreate sizes the window,
 * registers with EventBus and calls initViews. initViews picks the EditText views in an order set
 * by text direction, then calls bindListeners, whose watchers move focus forward as digits arrive
 * and back as fields empty. Every watcher calls submitIfComplete, so verifyPin runs once all four
 * fields hold text. A rejected PIN shows the error text and clears the fields, which all these
 * steps share through the pinField and errorText fields.
 */
package com.aldenex.remote.multivv.activity.subscribe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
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
import com.ixsavo.baselibrary.config.RequestParams;
import com.ixsavo.baselibrary.common.AppInfo;
import com.ixsavo.baselibrary.common.DomainConfig;
import com.ixsavo.baselibrary.common.GsonUtil;
import com.ixsavo.baselibrary.util.DialogUtils;
import com.ixsavo.baselibrary.util.DpUtils;
import com.ixsavo.baselibrary.util.LocaleUtils;
import com.ixsavo.baselibrary.util.LocaleUtils2;
import com.ixsavo.baselibrary.util.Logger;
import com.ixsavo.baselibrary.util.RemoteRequest;
import com.ixsavo.baselibrary.util.SpUtils;
import com.ixsavo.baselibrary.util.TimeUtils;
import com.aldenex.remote.multivv.R;
import com.aldenex.remote.multivv.VidaaApplication;
import com.aldenex.remote.multivv.account.AccountManager;
import com.aldenex.remote.multivv.account.CloudApi;
import com.aldenex.remote.multivv.account.RemoteStateManager;
import com.aldenex.remote.multivv.bean.payment.GetPinVO;
import net.http.lib.client.core.api.sign.SignUtil;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class U6SubscribeSecurityActivity extends Activity {

    ImageView closeButton;
    EditText pinField1, pinField2, pinField3, pinField4;
    TextView errorText;
    TextView forgotPinLink;
    /**
     * True when LocaleUtils reports a right-to-left locale at construction time; initViews uses it
     * to decide which layout views serve as the first and last entry fields.
     */
    private boolean reverseFieldOrder;

    public U6SubscribeSecurityActivity() {
        this.reverseFieldOrder = LocaleUtils.isRightToLeft();
    }

    private void verifyPin() {
        DialogUtils.showLoading(this);
        SpUtils.getInt2(this, "customer_id", -1);
        HashMap<String, String> requestBody = new HashMap<>();
        String accountToken = SpUtils.getString2(this, "account_token", "");
        requestBody.put("accessToken", accountToken);
        requestBody.put(RequestParams.pinTypeName, "1");
        // The request carries the Base64 SHA-256 of the four concatenated digits rather than the
        // digits themselves.
        requestBody.put(RequestParams.pinName, hashSha256(getEnteredPin()));
        requestBody.put("version", AppInfo.getInstance().getVersionName());
        requestBody.put("timeStamp", TimeUtils.getCurrentTimestamp());
        requestBody.put(RequestParams.sourceTypeName, "1");
        requestBody.put("randStr", AccountManager.randomString(32));
        requestBody.put("brandCode", CloudApi.brand);
        requestBody.put("accCategory", "VIDAA");
        requestBody.put("devSerial", SpUtils.getString2(this, "phone_device_id", ""));
        requestBody.put("isoLanguageCode", LocaleUtils2.getLanguageCode());
        // The signature covers every entry put so far, so any new parameter must be added before
        // this call; "sign" itself is added afterwards and is not part of the signed data.
        String sign = SignUtil.sign(requestBody);
        requestBody.put("sign", sign);
        DomainConfig domainConfig = DomainConfig.getInstance(this);
        String url = domainConfig.getCheckPinUrl();
        // Both callbacks dismiss the loading dialog shown at the top; a failure code leaves the
        // fields and the error text unchanged.
        RemoteRequest.postSigned(requestBody, url, new RemoteRequest.Callback() {
            @Override
            public void onFailure(int code) {
                DialogUtils.dismissDialog();
            }

            @Override
            public void onSuccess(String result) {
                Logger.logError("sun_" + "sunDomainManager.getInstance(mContext).getCheckPin()" + "  = " + result);
                DialogUtils.dismissDialog();
                GetPinVO getPinVO = GsonUtil.fromJsonToClass(result, GetPinVO.class);
                // A reply that fails to parse yields null and is handled like a non-zero
                // resultCode: the error appears and the fields reset for another try. Only
                // resultCode "0" posts the event and closes the screen.
                if (getPinVO == null || !"0".equals(getPinVO.resultCode)) {
                    errorText.setVisibility(View.VISIBLE);
                    clearPinFields();
                } else {
                    EventBus.getDefault().post(new BaseIntMsg(10003));
                    finish();
                }
            }
        });
    }

    private void clearPinFields() {
        this.pinField1.setText("");
        this.pinField2.setText("");
        this.pinField3.setText("");
        this.pinField4.setText("");
        // Clearing fields two to four fires their watchers, each pulling focus one field back, so
        // this last call is what leaves focus on the first field.
        this.pinField1.requestFocus();
    }

    private void closeScreen() {
        finish();
    }

    /**
     * Digests the UTF-8 bytes and Base64-encodes them without line breaks; a 32-byte SHA-256
     * digest becomes 44 characters ending in one "=". Returns an empty string if the algorithm or
     * the encoding is unavailable.
     */
    public static String hashSha256(String str) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            byte[] digest = messageDigest.digest(str.getBytes("UTF-8"));
            return Base64.encodeToString(digest, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Concatenates in entry order, not on-screen order; typing 1, 2, 3, 4 gives "1234".
     */
    private String getEnteredPin() {
        return this.pinField1.getText().toString() + this.pinField2.getText().toString() + this.pinField3.getText().toString() + this.pinField4.getText().toString();
    }

    private void bindListeners() {
        this.closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                closeScreen();
            }
        });

        // Field one has no empty branch because there is no earlier field to fall back to; it
        // advances only when exactly one character is present.
        this.pinField1.addTextChangedListener(new U6SubscribeSecurityActivity.SimpleTextWatcher() {
            public void afterTextChanged(Editable editable) {
                if (editable.length() == 1) {
                    pinField2.requestFocus();
                    submitIfComplete();
                }
            }
        });

        this.pinField2.addTextChangedListener(new U6SubscribeSecurityActivity.SimpleTextWatcher() {
            public void afterTextChanged(Editable editable) {
                // An emptied field sends focus back one place, so deleting walks backwards; this
                // branch also fires when clearPinFields or a key listener empties the field.
                if (editable != null && editable.length() != 0) {
                    if (editable.length() == 1) {
                        pinField3.requestFocus();
                        submitIfComplete();
                    }
                } else {
                    pinField1.requestFocus();
                }
            }
        });

        this.pinField3.addTextChangedListener(new U6SubscribeSecurityActivity.SimpleTextWatcher() {
            public void afterTextChanged(Editable editable) {
                if (editable != null && editable.length() != 0) {
                    if (editable.length() == 1) {
                        pinField4.requestFocus();
                        submitIfComplete();
                    }
                } else {
                    pinField2.requestFocus();
                }
            }
        });

        // The last field has nowhere to advance, so a single character only triggers the
        // completeness check.
        this.pinField4.addTextChangedListener(new U6SubscribeSecurityActivity.SimpleTextWatcher() {
            public void afterTextChanged(Editable editable) {
                if (editable != null && editable.length() != 0) {
                    if (editable.length() == 1) {
                        submitIfComplete();
                    }
                } else {
                    pinField3.requestFocus();
                }
            }
        });

        // Delete pressed on an already empty field clears the previous field and moves there, so
        // one key press steps back past an empty box. Returning false lets the EditText handle the
        // key as usual.
        this.pinField2.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL &&
                        TextUtils.isEmpty(pinField2.getText().toString())) {
                    pinField1.setText("");
                    pinField1.requestFocus();
                }
                return false;
            }
        });

        this.pinField3.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL &&
                        TextUtils.isEmpty(pinField3.getText().toString())) {
                    // Emptying pinField2 fires its watcher, which focuses pinField1; the
                    // requestFocus right after it puts focus back on pinField2.
                    pinField2.setText("");
                    pinField2.requestFocus();
                }
                return false;
            }
        });

        this.pinField4.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL &&
                        TextUtils.isEmpty(pinField4.getText().toString())) {
                    pinField3.setText("");
                    pinField3.requestFocus();
                }
                return false;
            }
        });
    }

    private void initViews() {
        this.closeButton = (ImageView) findViewById(R.id.close);

        // Under right-to-left, the first and fourth entry positions come from code_4 and code_1,
        // so typing starts at the opposite end; the middle positions map to code_2 and code_3 here
        // and to code_3 and code_2 in the other branch.
        if (this.reverseFieldOrder) {
            this.pinField1 = (EditText) findViewById(R.id.code_4);
            this.pinField2 = (EditText) findViewById(R.id.code_2);
            this.pinField3 = (EditText) findViewById(R.id.code_3);
            this.pinField4 = (EditText) findViewById(R.id.code_1);
        } else {
            this.pinField1 = (EditText) findViewById(R.id.code_1);
            this.pinField2 = (EditText) findViewById(R.id.code_3);
            this.pinField3 = (EditText) findViewById(R.id.code_2);
            this.pinField4 = (EditText) findViewById(R.id.code_4);
        }
        this.errorText = (TextView) findViewById(R.id.error_text);
        // Hidden until verifyPin gets a rejected or unreadable reply.
        this.errorText.setVisibility(View.GONE);

        this.forgotPinLink = (TextView) findViewById(R.id.forgot_PIN_link);
        this.forgotPinLink.setPaintFlags(8);
        this.forgotPinLink.getPaint().setAntiAlias(true);
        // Opens a fixed account web page in whatever app handles ACTION_VIEW for that URI; this
        // screen stays open underneath.
        this.forgotPinLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri url = Uri.parse("https://my.account.example/maccount/web/spa/home");
                Intent viewIntent = new Intent(Intent.ACTION_VIEW, url);
                U6SubscribeSecurityActivity.this.startActivity(viewIntent);
            }
        });

        // Queued for 100 ms on the field's message queue, so the keyboard request runs after
        // initViews and onCreate have returned.
        this.pinField1.postDelayed(new Runnable() {
            public void run() {
                InputMethodManager imm = (InputMethodManager) pinField1.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(pinField1, 0);
            }
        }, 100);

        // Listeners are attached only after all fields are found, because each listener refers to
        // neighbouring fields.
        bindListeners();
        this.pinField1.requestFocus();
    }

    /**
     * Runs after each single-character entry, so verifyPin fires whenever the last empty field is
     * filled, whichever field that is; with fields one, two and four filled, typing into field
     * three submits.
     */
    private void submitIfComplete() {
        String digit1 = this.pinField1.getText().toString();
        String digit2 = this.pinField2.getText().toString();
        String digit3 = this.pinField3.getText().toString();
        String digit4 = this.pinField4.getText().toString();
        if (!TextUtils.isEmpty(digit1) && !TextUtils.isEmpty(digit2) && !TextUtils.isEmpty(digit3) && !TextUtils.isEmpty(digit4)) {
            verifyPin();
        }
    }

    @Override // android.app.Activity
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        // A back key-down closes the screen and returns true, so the down event goes no further.
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            closeScreen();
            return true;
        }
        return super.dispatchKeyEvent(keyEvent);
    }

    @Override // android.app.Activity
    public void finish() {
        super.finish();
    }

    /**
     * A no-op TextWatcher, so the anonymous watchers in bindListeners override only
     * afterTextChanged.
     */
    private static class SimpleTextWatcher implements TextWatcher {
        public void afterTextChanged(Editable editable) {
            // Default empty implementation
        }

        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            // Default empty implementation
        }

        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            // Default empty implementation
        }
    }

    /**
     * EventBus rejects a second registration of the same subscriber, so this check turns repeated
     * calls into a log line.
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
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_subscribe_us_8);
        // Registered here and released in onDestroy; the subscriber method below receives events
        // only between the two.
        registerEventBus();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        int resX = (int) (getResources().getDisplayMetrics().widthPixels);
        // The window width is the screen width less dpToPx(80); on a 1080-pixel screen where that
        // gives 240, the dialog is 840 pixels wide.
        params.width = resX - DpUtils.dpToPx(this, 80.0f);
        getWindow().setAttributes(params);
        initViews();
        // Nothing in this class sets the locked state back.
        RemoteStateManager.getInstance().setLocked(true);
        // When VidaaApplication.activityCount is zero, the whole task is moved to the background
        // right after setup.
        if (VidaaApplication.activityCount == 0) {
            U6SubscribeSecurityActivity.this.moveTaskToBack(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
    }

    /**
     * Delivered on the main thread; null and other BaseEventMsg subtypes are dropped, and
     * BaseIntMsg and BaseStringMsg go to the two hooks below, which do nothing here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseEventMsg baseMessage) {
        if (baseMessage != null) {
            if (baseMessage instanceof BaseIntMsg) {
                onIntMessage((BaseIntMsg) baseMessage);
            } else if (baseMessage instanceof BaseStringMsg) {
                onStringMessage((BaseStringMsg) baseMessage);
            }
        }
    }

    public void onIntMessage(BaseIntMsg baseMessage) {
        // Default empty implementation
    }

    public void onStringMessage(BaseStringMsg baseMessage) {
        // Default empty implementation
    }
}
