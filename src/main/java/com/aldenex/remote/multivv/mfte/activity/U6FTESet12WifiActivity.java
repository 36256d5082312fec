/*
 * Runs the step of a device setup flow where the user picks a Wi-Fi network and enters its
 * password. A network list arrives as JSON, first from the launching intent's "info" extra and
 * later in refresh messages. parseBleData turns it into wifiList, and refreshWifiSelection then
 * restores the earlier choice by SSID. Choosing an entry sets the password rules, and
 * updateNextButtonState lets the next button send the choice only when an SSID is shown and the
 * password is long enough. Integer and string message callbacks, an EventBus subscriber and flags
 * shared on the application class drive the dialogs, retries, loading indicators and moves to
 * later setup screens.
 */
package com.aldenex.remote.multivv.mfte.activity;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsavo.baselibrary.bean.event.BaseIntMsg;
import com.ixsavo.baselibrary.bean.event.BaseStringMsg;
import com.ixsavo.baselibrary.util.CollectionUtils;
import com.ixsavo.baselibrary.util.DialogUtils;
import com.ixsavo.baselibrary.util.JsonUtils;
import com.ixsavo.baselibrary.util.Logger;
import com.ixsavo.baselibrary.util.PermissionUtils;
import com.ixsavo.baselibrary.util.SnackbarUtils;
import com.ixsavo.baselibrary.util.SpUtils;
import com.aldenex.remote.multivv.R;
import com.aldenex.remote.multivv.VidaaApplication;
import com.aldenex.remote.multivv.account.Navigator;
import com.aldenex.remote.multivv.account.InputFocusBinder;
import com.aldenex.remote.mqtt.DeviceConnectManager;
import com.aldenex.remote.multivv.activity.BaseActivity;
import com.aldenex.remote.multivv.mfte.bean.ble.got.FteBleBean;
import com.aldenex.remote.multivv.mfte.bean.ble.got.FteBleBeanDataWifiInfo;
import com.aldenex.remote.multivv.mfte.bean.ble.send.FteSendWifiRefresh;
import com.aldenex.remote.multivv.mfte.bean.ble.send.FteSendWifiSelect;
import com.aldenex.remote.multivv.mfte.bean.ble.send.FteSendWifiSelectData;
import com.aldenex.remote.multivv.mfte.bean.mqtt.got.FteMqttBean;
import com.aldenex.remote.multivv.mfte.utils.EventSBoxBaseMsg;
import com.aldenex.remote.multivv.mfte.utils.EventSBoxBleMsg;
import com.aldenex.remote.multivv.mfte.utils.SBSetupHelper;
import com.aldenex.remote.multivv.mqtt.callback.MqttConnectManager;
import com.aldenex.remote.multivv.mqtt.topic.TopicPaths;
import com.aldenex.remote.multivv.view.U6EditInputView;
import com.aldenex.remote.multivv.view.IconButtonsDialog;
import com.aldenex.remote.multivv.view.ButtonDialog;
import com.aldenex.remote.multivv.view.popup.FteBlePopup;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class U6FTESet12WifiActivity extends BaseActivity {

    private Button nextButton;
    private U6EditInputView editInput;
    private ImageView refreshView;
    private ImageView backView;
    private TextView ssidView;
    /**
     * Dropdown of networks under the SSID view. A new one is built on each open, and it is
     * dismissed before a new list is applied.
     */
    private FteBlePopup popup;
    private String infoExtra = "";
    private String fromExtra = "";
    /**
     * Networks from the latest JSON whose page is "Network". A parse that yields another page, or
     * a null result, leaves this list as it was.
     */
    private List<FteBleBeanDataWifiInfo> wifiList;
    /**
     * Position of the chosen network in wifiList, or -1 when nothing is matched. The next button
     * reads it directly.
     */
    private int selectedIndex = -1;
    /**
     * Last chosen network. refreshWifiSelection uses its SSID to find the same entry again in a
     * fresh list.
     */
    private FteBleBeanDataWifiInfo selectedWifi = new FteBleBeanDataWifiInfo();
    private Animation refreshAnim;
    /**
     * iconDialog is the connect dialog and buttonDialog the retry dialog. Each show method checks
     * the other so the two do not stack.
     */
    IconButtonsDialog iconDialog;
    ButtonDialog buttonDialog;

    /**
     * Works as a minimum, despite its name: next is enabled only when the typed password has at
     * least this many characters. updatePasswordField sets it for each security type.
     */
    private int passwordMaxLength = 5;

    /**
     * Builds the views and listeners, reads the intent extras and shows the first list. It
     * registers with the event bus only at the end, after every view field the handlers touch has
     * been assigned.
     */
    @Override
    protected void initView() {
        setContentView(R.layout.activity_fte_setup_wifi);

        backView = findViewById(R.id.back_setup_fte_wifi);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        refreshView = findViewById(R.id.refresh_setup_fte_wifi);
        refreshView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Swaps to the selected icon and spins it. The spin stops when a 1065 string
                // message or a failed TYPE_BLE_WIFI_LIST_REFRESH event arrives.
                refreshView.setImageResource(R.drawable.refresh_selected);
                // The animation is loaded once and reused on later taps.
                if (refreshAnim == null) {
                    refreshAnim = AnimationUtils.loadAnimation(context, R.anim.anim_fte_rotate);
                }
                refreshView.setAnimation(refreshAnim);
                refreshView.startAnimation(refreshAnim);
                // Asks the helper for a fresh scan. The new list is applied when a 1065 string
                // message comes back.
                FteSendWifiRefresh fteSendWifiRefresh = new FteSendWifiRefresh();
                SBSetupHelper.getInstance(context).sendWifiRefresh(fteSendWifiRefresh);
            }
        });
        ssidView = findViewById(R.id.ssid_setup_fte_wifi);
        editInput = findViewById(R.id.et_wifi_password);
        // Re-checks the next button whenever the password input gains or loses text.
        editInput.setListener(new U6EditInputView.HasTextListener() {
            @Override
            public void onHasTextChanged(boolean hasText) {
                updateNextButtonState();
            }
        });
        InputFocusBinder.bindClearOnFocus(editInput);
        nextButton = findViewById(R.id.next_setup_fte_wifi);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Relies on the next button staying unclickable until an SSID is shown, which
                // happens only after selectWifi or refreshWifiSelection has stored a position in
                // selectedIndex.
                FteBleBeanDataWifiInfo tempInfo = wifiList.get(selectedIndex);
                FteSendWifiSelect fteSendWifiSelect = new FteSendWifiSelect();
                FteSendWifiSelectData fteSendWifiSelectData = new FteSendWifiSelectData();
                fteSendWifiSelectData.setMacAddress(tempInfo.getMacAddress());
                fteSendWifiSelectData.setSecType(tempInfo.getSecType());
                fteSendWifiSelectData.setSignalLevel(tempInfo.getSignalLevel());
                // For an open network this is empty, because updatePasswordField(0) clears the
                // input.
                fteSendWifiSelectData.setPassword(editInput.getEdit());
                fteSendWifiSelectData.setSSID(tempInfo.getSSID());
                fteSendWifiSelect.setData(fteSendWifiSelectData);
                SBSetupHelper.getInstance(context).sendWifiSelect(fteSendWifiSelect);
            }
        });

        infoExtra = getIntent().getStringExtra("info");
        fromExtra = getIntent().getStringExtra("from");
        // With no list in the intent, it shows an error, using a different message when a "from"
        // extra is present. It then shows loading and asks the helper for the list. parseBleData
        // below still runs with the empty value.
        if (TextUtils.isEmpty(infoExtra)) {
            if (TextUtils.isEmpty(fromExtra)) {
                SnackbarUtils.getInstance().showError(this, getString(R.string.toast_fte_ble_error));
            } else {
                SnackbarUtils.getInstance().showError(this, getString(R.string.toast_fte_ble_unselect));
            }

            DialogUtils.showLoading(this);
            SBSetupHelper.getInstance(context).setSendToGetWifiList();
        }

        // The button state is set after parsing so it matches whatever selection the parse
        // produced.
        parseBleData(infoExtra);
        updateNextButtonState();

        registerEventBus();
    }

    /**
     * Accepts only JSON whose page is "Network" and replaces wifiList with that data's list. In
     * either case refreshWifiSelection then applies the selection against the current list and
     * closes any open dropdown.
     */
    private void parseBleData(String info) {
        Logger.logInfoTag("MFTE_INFO_BLUE", "initData:" + info);
        FteBleBean fteBleBean = JsonUtils.fromJson(info, FteBleBean.class);
        if (fteBleBean != null && !TextUtils.isEmpty(fteBleBean.getPage()) && fteBleBean.getPage().equals("Network")) {
            wifiList = new ArrayList<>();
            wifiList = fteBleBean.getData().getWifiList();
        }
        refreshWifiSelection();
    }

    /**
     * Applies a choice from the dropdown by index. The index is stored first, even when it is out
     * of range. When it falls inside the list, it copies the entry into selectedWifi, applies its
     * password rules and SSID, and rebinds the SSID tap so the next dropdown highlights this
     * entry. Otherwise it clears the SSID, hides the password field and makes SSID taps do
     * nothing.
     */
    private void selectWifi(final int index) {
        this.selectedIndex = index;
        if (!CollectionUtils.isListEmpty(wifiList) && wifiList.size() > index) {
            this.selectedWifi = new FteBleBeanDataWifiInfo();
            this.selectedWifi = wifiList.get(index);
            updatePasswordField(wifiList.get(index).getSecType());
            ssidView.setText(wifiList.get(index).getSSID());

            ssidView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap while the dropdown is open closes it. Otherwise it points the arrow
                    // up, which integer message 10000 later turns back down, and opens a new
                    // dropdown sized to the list.
                    if (popup != null && popup.isPopupShowing()) {
                        popup.dismiss();
                    } else {
                        Drawable drawableUp = context.getDrawable(R.drawable.arrow_up);
                        ssidView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableUp, null);
                        popup = new FteBlePopup(context, wifiList.size());
                        popup.setWifiListWithSelection((ArrayList<FteBleBeanDataWifiInfo>) wifiList, index);
                        popup.bindTouchInterceptor(ssidView);
                        popup.showBelowAnchor(ssidView);
                    }
                }
            });
        } else {
            updatePasswordField(0);
            ssidView.setText("");
            ssidView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    return;
                }
            });
        }

        // Re-checks the next button whenever the SSID text changes, for example when a later
        // selection or refresh rewrites it.
        ssidView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateNextButtonState();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Matches the previous choice in a newly parsed list by SSID rather than by position. Example:
     * "Home" was chosen at index 2, and the new list has it at index 0. selectedIndex becomes 0,
     * and the password rules follow the new entry's secType. When there is no match or no previous
     * SSID, the selection resets to -1 and the SSID is cleared, which disables next.
     */
    private void refreshWifiSelection() {
        // An open dropdown shows the old list, so it is closed before the selection changes.
        if(popup != null && popup.isPopupShowing()){
            popup.dismiss();
        }
        if (!CollectionUtils.isListEmpty(wifiList) ) {
            boolean isSelected = false;
            if(this.selectedWifi != null && !TextUtils.isEmpty(this.selectedWifi.getSSID())){
                String tempSSID = this.selectedWifi.getSSID();
                // The first SSID match wins, so with duplicate SSIDs the earliest entry is
                // selected.
                for(int i=0;i<wifiList.size();i++){
                    FteBleBeanDataWifiInfo tempInfo = wifiList.get(i);
                    if(tempInfo.getSSID().equals(tempSSID) && this.selectedWifi != null){
                        isSelected = true;
                        this.selectedWifi = new FteBleBeanDataWifiInfo();
                        this.selectedWifi = tempInfo;
                        this.selectedIndex = i;
                        updatePasswordField(tempInfo.getSecType());
                        ssidView.setText(selectedWifi.getSSID());

                        break;
                    }
                }
            }

            if(!isSelected){
                this.selectedIndex = -1;
                updatePasswordField(0);
                ssidView.setText("");
            }

            // This dropdown is filled with setWifiList, not the highlighting variant that
            // selectWifi binds. No entry is marked until the user picks again.
            ssidView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (popup != null && popup.isPopupShowing()) {
                        popup.dismiss();
                    } else {
                        Drawable drawableUp = context.getDrawable(R.drawable.arrow_up);
                        ssidView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableUp, null);
                        popup = new FteBlePopup(context, wifiList.size());
                        popup.setWifiList((ArrayList<FteBleBeanDataWifiInfo>) wifiList);
                        popup.bindTouchInterceptor(ssidView);
                        popup.showBelowAnchor(ssidView);
                    }
                }
            });
        } else {
            // An empty or missing list leaves nothing to select, so the password field hides and
            // SSID taps are ignored.
            updatePasswordField(0);
            this.selectedIndex = -1;
            ssidView.setText("");
            ssidView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    return;
                }
            });
        }

        ssidView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateNextButtonState();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Sets password rules from a security type. Type 0 clears and hides the input and needs no
     * characters. Types 1 and 4 need at least 5 characters and pass 64 to setEditLength. Any other
     * type needs at least 8 and passes 63. Example: with type 3, a 7-character password keeps next
     * disabled until an eighth character is typed.
     */
    private void updatePasswordField(int securityType) {
        switch (securityType) {
            case 0:
                // open network: no password needed
                passwordMaxLength = 0;
                // Clearing matters because the next button sends whatever the input holds as the
                // password.
                editInput.setEditText("");
                editInput.setVisibility(View.GONE);
                break;

            case 1:
            case 4:
                passwordMaxLength = 5;
                editInput.setVisibility(View.VISIBLE);
                editInput.setEditLength(64);
                break;

            default:
                passwordMaxLength = 8;
                editInput.setVisibility(View.VISIBLE);
                editInput.setEditLength(63);
                break;
        }
    }

    /**
     * Enables next only when an SSID is displayed and the password length reaches
     * passwordMaxLength. Example: with 5 required, "abcd" leaves next disabled and "abcde" enables
     * it. For an open network, 0 are required, so next enables as soon as the SSID appears.
     */
    private void updateNextButtonState() {
        if (!TextUtils.isEmpty(ssidView.getText().toString())) {
            if (editInput.getEdit().length() >= passwordMaxLength) {
                setNextEnabled(true);
            } else {
                setNextEnabled(false);
            }
        } else {
            setNextEnabled(false);
        }
    }

    /**
     * Uses setClickable with 30% alpha, so a disabled button stays visible but dimmed and ignores
     * taps.
     */
    private void setNextEnabled(boolean enabled) {
        nextButton.setClickable(enabled);
        nextButton.setAlpha(enabled ? 1.0f : 0.3f);
    }

    /**
     * Reacts to integer messages by type code. Depending on the code, it points the dropdown arrow
     * down, applies a dropdown choice, shows the connect or retry dialog, closes the screen or
     * restarts the BLE connection. Codes not listed are ignored.
     */
    @Override
    public void onIntMsg(BaseIntMsg intMsg) {
        switch (intMsg.getType()) {
            case 10000:
                Logger.logInfoTag("MFTE_INFO_BLUE", "type == " + intMsg.getType());
                // Puts back the down arrow that was swapped to up when the dropdown opened.
                ssidView.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getDrawable(R.drawable.arrow_down), null);

                break;
            case 1063:
                Logger.logInfoTag("MFTE_INFO_BLUE", "type == " + intMsg.getType());
                // The payload is the dropdown index passed to selectWifi.
                selectWifi(intMsg.getT());
                break;
            case 1009:
            case 1066:
                Logger.logInfoTag("MFTE_INFO_BLUE", "type == " + intMsg.getType());
                // Clears the helper's handler and hides loading before showing the connect dialog.
                // That dialog is skipped if either dialog is already up.
                SBSetupHelper.getInstance(context).clearHandler();
                DialogUtils.dismissDialog();
                showConnectDialog();
                break;
            case 1064:
                Logger.logInfoTag("MFTE_INFO_BLUE", "type == " + intMsg.getType());
                finish();
                break;
            case 1068:
                Logger.logInfoTag("MFTE_INFO_BLUE", "type == " + intMsg.getType());
                Logger.logInfoTag("MFTE_INFO_BLUE", "VIDAA_APP_FTE_ENERGY showEnergyDialog");
                SBSetupHelper.getInstance(this).showEnergyDialog(this);
                break;
            case 1048:
                Logger.logInfoTag("MFTE_INFO_BLUE", "type == " + intMsg.getType());
                Logger.logInfoTag("MFTE_INFO_MQTT_CONNECT", "FTE_MQTT_CONNECT_SUCCESS");
                //MQTT inited
                if (iconDialog != null && iconDialog.isShowing()) {
                    iconDialog.dismiss();
                }
                SBSetupHelper.getInstance(context).clearHandler();
                if (!VidaaApplication.fteSetupActive) {
                    SBSetupHelper.getInstance(context).sendHandler();
                    MqttConnectManager.getInstance().publishTopic(TopicPaths.getUiActionPath("vidaa_app_fte_status"));
                }
                break;
            case 1070:
                //connecting
                Logger.logInfoTag("MFTE_INFO_BLUE", "type == " + intMsg.getType());
                // Shows loading and closes an open retry dialog.
                DialogUtils.showLoading(context);
                if (buttonDialog != null && buttonDialog.isShowing()) {
                    buttonDialog.dismiss();
                }
                break;
            case 1077:
                Logger.logInfoTag("MFTE_INFO_BLUE", "type == " + intMsg.getType());
                SnackbarUtils.getInstance().showError(this, getString(R.string.toast_fte_ble_error));
                break;
            case 1078:
                Logger.logInfoTag("MFTE_INFO_BLUE", "type == " + intMsg.getType());
                // after 1s, offer a retry unless MQTT is connecting
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // fteSetupActive is read when the delayed task runs, one second after the
                        // message, not when the message arrived.
                        if (!VidaaApplication.fteSetupActive) {
                            if (SBSetupHelper.getInstance(context).isMqttConnectting() == false) {
                                showRetryDialog();
                            }
                        }
                    }
                }, 1 * 1000);
                break;
            case 1079:
                Logger.logInfoTag("MFTE_INFO_BLUE", "type == " + intMsg.getType());
                //connect ble failed condition,dialog ok
                buttonDialog.dismiss();
                DialogUtils.showLoading(context);
                SBSetupHelper.getInstance(context).connectTheBLEWithNoLoading();
                break;
            default:
                break;
        }

    }

    /**
     * Handles string messages whose payload is JSON. For 1049 and 1050, it reads the page name and
     * opens the matching setup screen, skipping each open while that screen's application flag is
     * true. For 1065, it stops the refresh spin and parses the payload as a new network list.
     */
    @Override
    public void onStringMsg(BaseStringMsg stringMsg) {
        super.onStringMsg(stringMsg);
        switch (stringMsg.type) {
            case 1049:
            case 1050:
                SBSetupHelper.getInstance(context).clearHandler();
                String info = stringMsg.getT();
                Logger.logInfoTag("MFTE_INFO_MQTT_INFO", "WIFI_ACTIVITY:" + info);
                FteMqttBean fteMqttBean = JsonUtils.fromJson(info, FteMqttBean.class);
                if (fteMqttBean != null && !TextUtils.isEmpty(fteMqttBean.getPage())) {

                    // Country and ZipCode both open the location screen, set fteSetupActive and
                    // disconnect BLE. Setting the flag also stops later 1078 retry dialogs and the
                    // 1048 restart.
                    if (fteMqttBean.getPage().equals("Country")) {
                        if (!VidaaApplication.fteLocationActive) {
                            Navigator.openFteLocation(this, info);
                        }
                        VidaaApplication.fteSetupActive = true;
                        SBSetupHelper.getInstance(context).disconnectBLE();

                    } else if (fteMqttBean.getPage().equals("ZipCode")) {
                        if (!VidaaApplication.fteLocationActive) {
                            Navigator.openFteLocation(this, info);
                        }
                        VidaaApplication.fteSetupActive = true;
                        SBSetupHelper.getInstance(context).disconnectBLE();
                    } else if (fteMqttBean.getPage().equals("EULA")) {
                        if (!VidaaApplication.fteUlaActive) {
                            Navigator.openFteUla(this, info);
                        }
                    } else if (fteMqttBean.getPage().equals("Account")) {
                        if (!VidaaApplication.loginActive) {
                            // Acts only on an account_state action with login status 0. A stored
                            // non-empty account_token leads to the link screen, and otherwise to
                            // login.
                            if ("account_state".equals(fteMqttBean.getAction()) && fteMqttBean.getData().getLoginStatus() == 0) {
                                if (!TextUtils.isEmpty(SpUtils.getString2(context, "account_token", ""))) {
                                    // Offer user to link the account
                                    Navigator.openFteLink(this);
                                } else {
                                    Navigator.openLogin(context, info);
                                }
                            }
                        }
                    } else if (fteMqttBean.getPage().equals("Voice")) {
                        // Clears the name-screen flag and posts 1086 before opening the voice
                        // screen.
                        VidaaApplication.fteNameActive = false;
                        EventBus.getDefault().post(new BaseIntMsg(1086));
                        if (!VidaaApplication.fteVoiceActive) {
                            Navigator.openFteVoice(this, info);
                        }
                    } else if (fteMqttBean.getPage().equals("TvName")) {
                        if (!VidaaApplication.fteNameActive) {
                            Navigator.openFteName(this, info);
                        }
                    } else if (fteMqttBean.getPage().equals("Finish")) {
                        if (!VidaaApplication.fteFinishActive) {
                            Navigator.openFteFinish(this, info);
                        }
                        // The last two pages also close this screen, whether or not the next
                        // screen was opened.
                        finish();
                    } else if (fteMqttBean.getPage().equals("NetflixGuide")) {
                        if (!VidaaApplication.fteGuideActive) {
                            Navigator.openFteGuide(this, info);
                        }
                        finish();
                    }
                }
                break;
            case 1065:
                refreshView.clearAnimation();
                refreshView.setImageResource(R.drawable.refresh);
                // Reuses the info variable declared in the case above.
                info = stringMsg.getT();
                parseBleData(info);

                break;
            default:
                break;
        }
    }

    /**
     * A back key-down is always consumed here. The screen closes only when the retry dialog is not
     * showing.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (buttonDialog == null || !buttonDialog.isShowing()) {
                finish();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Clears fteWifiActive after finishing, so every exit path resets the flag, including exits
     * driven by messages and back presses.
     */
    @Override
    public void finish() {
        super.finish();
        VidaaApplication.fteWifiActive = false;
    }

    /**
     * Runs on the main thread for BLE status events. Failed set, list or setup steps hide loading
     * and offer a retry. A successful set closes an open retry dialog. A failed refresh only stops
     * the spin.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleEvent(EventSBoxBleMsg intMsg) {
        if (intMsg.getMsgType().equals(EventSBoxBleMsg.TYPE_BLE_SET)) {
            if (intMsg.getResult().equals(EventSBoxBaseMsg.STATUS_SUCCESS)) {
                if (buttonDialog != null && buttonDialog.isShowing()) {
                    buttonDialog.dismiss();
                }
            } else if (intMsg.getResult().equals(EventSBoxBaseMsg.STATUS_FAILED)) {
                DialogUtils.dismissDialog();
                showRetryDialog();
            }
        } else if (intMsg.getMsgType().equals(EventSBoxBleMsg.TYPE_BLE_WIFI_LIST)) {
            if (intMsg.getResult().equals(EventSBoxBaseMsg.STATUS_FAILED)) {
                DialogUtils.dismissDialog();
                showRetryDialog();
            }
        } else if (intMsg.getMsgType().equals(EventSBoxBleMsg.TYPE_BLE_WIFI_SET_UP)) {
            if (intMsg.getResult().equals(EventSBoxBaseMsg.STATUS_FAILED)) {
                DialogUtils.dismissDialog();
                showRetryDialog();
            }
        } else if (intMsg.getMsgType().equals(EventSBoxBleMsg.TYPE_BLE_WIFI_LIST_REFRESH)) {
            if (intMsg.getResult().equals(EventSBoxBaseMsg.STATUS_FAILED)) {
                refreshView.clearAnimation();
                refreshView.setImageResource(R.drawable.refresh);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
    }

    /**
     * Checks fine location permission on every resume. Without it, the device is disconnected and
     * 1064 is posted, the same code onIntMsg answers by finishing.
     */
    @Override
    public void onResume() {
        super.onResume();
        boolean hasPermission = PermissionUtils.hasPermissions(this, new String[]{"android.permission.ACCESS_FINE_LOCATION"});
        if(!hasPermission){
            DeviceConnectManager.getInstance().disconnect();
            EventBus.getDefault().post(new BaseIntMsg(1064));
        }
    }

    /**
     * Shows the dialog that offers Wi-Fi settings or a reconnect. It returns early when the
     * activity is finishing or either dialog is already up.
     */
    private void showConnectDialog() {
        if (isFinishing())
            return;
        if (iconDialog != null && iconDialog.isShowing()) {
            return;
        }
        if (buttonDialog != null && buttonDialog.isShowing()) {
            return;
        }
        iconDialog = new IconButtonsDialog(context);
        iconDialog.setContentWithIcon(getResources().getString(R.string.fte_dialog_ble_title), getResources().getString(R.string.fte_dialog_ble_content),
                R.drawable.mfte_setup_icon, getResources().getString(R.string.fte_dialog_ble_password), getResources().getString(R.string.negative_toast_confirm));
        iconDialog.setFirstListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openWifiSettings(v.getContext());
            }
        });
        iconDialog.setSecondListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reconnect shows its own loading, and the dialog is dismissed after the
                // request.
                DialogUtils.showLoading(context);
                SBSetupHelper.getInstance(context).connectTheBLEWithNoLoading();
                iconDialog.dismiss();
            }
        });
        iconDialog.show();
    }

    /**
     * The retry dialog takes precedence: it closes the connect dialog if that one is open. It
     * cannot be cancelled by an outside touch or back, so the user must choose retry or leave.
     */
    private void showRetryDialog() {
        if (isFinishing())
            return;
        if (buttonDialog != null && buttonDialog.isShowing()) {
            return;
        }
        if(iconDialog != null && iconDialog.isShowing()){
            iconDialog.dismiss();
        }
        buttonDialog = new ButtonDialog(context);
        buttonDialog.setContent(getResources().getString(R.string.fte_dialog_ble_retry_title), getResources().getString(R.string.fte_dialog_ble_retry_content),
                R.drawable.mfte_setup_icon, getResources().getString(R.string.fte_dialog_ble_retry_positive), getResources().getString(R.string.fte_dialog_ble_retry_negative));
        buttonDialog.setOnPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // retry the BLE connection
                EventBus.getDefault().post(new BaseIntMsg(1079));
            }
        });
        buttonDialog.setOnNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // leave this screen
                EventBus.getDefault().post(new BaseIntMsg(1064));
                buttonDialog.dismiss();
            }
        });
        buttonDialog.setCanceledOnTouchOutside(false);
        buttonDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keycode, KeyEvent keyEvent) {
                // Returning true for back consumes it, so back cannot close the dialog.
                return keycode == KeyEvent.KEYCODE_BACK;
            }
        });
        buttonDialog.setCancelable(false);
        buttonDialog.show();
    }
}
