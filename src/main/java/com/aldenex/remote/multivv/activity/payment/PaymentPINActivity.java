/*
 * Lets the user set a four-character payment PIN or change an existing one, typed into rows of
 * four single-character boxes: the current PIN (change mode), the new PIN and its confirmation.
 * Text watchers on every box move focus between boxes, recompute whether submit is enabled and run
 * the checks. Once the current row holds four characters it is hashed and sent to the check-PIN
 * endpoint, the new PIN is compared with the current one, and the confirmation is compared with
 * the new PIN. The result of each check is kept only as the visibility of three error labels,
 * which both the submit rule in PinTextWatcher and the click handler read. Submitting hashes the
 * PINs, signs the parameters and posts them to the update-PIN endpoint, and a success dialog then
 * posts a refresh event and closes the screen.
 */
package com.aldenex.remote.multivv.activity.payment;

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
import android.widget.Button;
import android.widget.TextView;

import com.ixsavo.baselibrary.common.AppInfo;
import com.ixsavo.baselibrary.common.DomainConfig;
import com.ixsavo.baselibrary.common.GsonUtil;
import com.ixsavo.baselibrary.config.RequestParams;
import com.ixsavo.baselibrary.util.DialogUtils;
import com.ixsavo.baselibrary.util.LocaleUtils;
import com.ixsavo.baselibrary.util.LocaleUtils2;
import com.ixsavo.baselibrary.util.RemoteRequest;
import com.ixsavo.baselibrary.util.SnackbarUtils;
import com.ixsavo.baselibrary.util.SpUtils;
import com.ixsavo.baselibrary.util.TimeUtils;
import com.aldenex.remote.multivv.R;
import com.aldenex.remote.multivv.account.AccountManager;
import com.aldenex.remote.multivv.account.CloudApi;
import com.aldenex.remote.multivv.activity.BaseActivity;
import com.aldenex.remote.multivv.bean.payment.GetPinVO;
import com.aldenex.remote.multivv.bean.payment.PinVO2;
import com.aldenex.remote.multivv.view.IconTextDialog;
import com.aldenex.remote.multivv.view.MessageDialog;

import org.greenrobot.eventbus.EventBus;

import app.log.Logger;
import net.http.lib.client.core.api.sign.SignUtil;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

/**
 * The activity is its own click listener, so every view registered with setOnClickListener(this)
 * in initView is handled in onClick.
 */
public class PaymentPINActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Each row has four boxes. The _group_N suffix is the order of entry, used by the focus moves
     * and when the PIN is joined. initView decides which layout view each field points to, and
     * reverses that order under right-to-left.
     */
    private PinEdittext edit_input_new_group_1, edit_input_new_group_2, edit_input_new_group_3, edit_input_new_group_4;
    private PinEdittext edit_input_new_confirm_group_1, edit_input_new_confirm_group_2, edit_input_new_confirm_group_3, edit_input_new_confirm_group_4;
    /**
     * When the current-PIN row is left empty, getCurrentPin returns an empty string and changePin
     * leaves the old PIN out of the request.
     */
    private PinEdittext edit_current_input_new_group_1, edit_current_input_new_group_2, edit_current_input_new_group_3, edit_current_input_new_group_4;

    /**
     * The visibility of these three labels is the only record of the check results.
     * tv_current_not_match means the server rejected the current PIN, tv_set_not_match means the
     * new PIN equals the current one, and tv_confirm_not_match means the confirmation differs from
     * the new PIN. updateSubmitState and onClick both read them, so a new blocking check has to
     * show a label.
     */
    private TextView tv_current_not_match;
    private TextView tv_set_not_match;
    private TextView tv_confirm_not_match;
    private TextView tv_enter_current;
    private TextView tv_enter_new;
    /**
     * 1 means setting a PIN and 2 means changing one. It is read in initListener with 1 as the
     * default, and updateSubmitState treats every value other than 2 like 1.
     */
    private int intent_key;
    private Button btn_submit;
    /**
     * l_create_password is the clickable forgot-PIN row. It and the line_2 divider are shown only
     * in change mode.
     */
    private View l_create_password, line_2;
    /**
     * Assigned by showForgotPinDialog each time that dialog is built.
     */
    private MessageDialog dialog;
    /**
     * Read once, when the activity object is created. initView uses it to reverse the box order
     * and to give the first current-PIN box the initial focus.
     */
    private boolean mRtl = LocaleUtils.isRightToLeft();

    /**
     * Opens aUrl in whatever activity handles a VIEW intent for it, offered through a system
     * chooser.
     */
    public static void openUrlInBrowser(Context aContext, String aUrl) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri connUrl = Uri.parse(aUrl);
        intent.setData(connUrl);
        // A null result from resolveActivity means no installed activity can open the URL. In that
        // case only a log line is written and nothing is started.
        if (intent.resolveActivity(aContext.getPackageManager()) != null) {
            Logger.error("dev_dev" + intent.resolveActivity(aContext.getPackageManager()).getClassName());
            aContext.startActivity(Intent.createChooser(intent, "请选择浏览器"));

        } else {
            Logger.error("dev_dev" + "链接错误或无浏览器");
        }
    }



    /**
     * Sends the new PIN, and the old one when present, to the update-PIN endpoint. PINs leave the
     * device only as sha256Base64 hashes, pinType and sourceType are fixed at "1", and randStr
     * adds a 32-character random string to each request. A loading dialog is shown first and is
     * dismissed at the start of both callbacks.
     */
    private void changePin() {
        DialogUtils.showLoading(this);
        HashMap<String, String> mHashMap = new HashMap<>();
        // The access token and the device serial come from shared preferences with an empty-string
        // default, so missing entries give empty values rather than null.
        mHashMap.put("accessToken", SpUtils.getString2(context, "account_token", ""));
        mHashMap.put(RequestParams.pinTypeName, "1");
        // The old PIN is added only when the current row holds text. With an empty row the
        // parameter is absent from both the map and the signature.
        if (!TextUtils.isEmpty(getCurrentPin()))
            mHashMap.put(RequestParams.oldPinName, sha256Base64(getCurrentPin()));
        mHashMap.put(RequestParams.newPinName, sha256Base64(getNewPin()));
        mHashMap.put("version", "1.0");
        mHashMap.put("timeStamp", TimeUtils.getCurrentTimestamp());
        mHashMap.put(RequestParams.sourceTypeName, "1");
        mHashMap.put("randStr", AccountManager.randomString(32));
        mHashMap.put("brandCode", CloudApi.brand);
        mHashMap.put("accCategory", "VIDAA");
        mHashMap.put("devSerial", SpUtils.getString2(context, "phone_device_id", ""));
        mHashMap.put("isoLanguageCode", LocaleUtils2.getLanguageCode());
        // The signature is computed from the map as it is filled at this point. Every parameter
        // that must be signed has to be put above this line, and the sign entry itself is added
        // afterwards.
        mHashMap.put("sign", SignUtil.sign(mHashMap));
        RemoteRequest.requestJson(null, mHashMap, DomainConfig.getInstance(context).getUpdatePinUrl(), new RemoteRequest.Callback() {
            @Override
            public void onFailure(int errCode) {
                DialogUtils.dismissDialog();
                // A network failure leaves every box, label and the button state as they were, so
                // the user can press submit again.
                SnackbarUtils.getInstance().showError((Activity) context, getString(R.string.net_error));
            }

            @Override
            public void onSuccess(String result) {
                DialogUtils.dismissDialog();
                // A null parse result and any resultCode other than "0" both end in the same
                // change-PIN error snackbar.
                PinVO2 pinVO = GsonUtil.fromJsonToClass(result, PinVO2.class);
                if (pinVO != null && "0".equals(pinVO.resultCode)) {
                    // On success, the dialog's button handles what happens next: the refresh event
                    // and closing the screen.
                    showSuccessDialog();
                } else {
                    SnackbarUtils.getInstance().showError((Activity) context, getString(R.string.change_pin_error));
                }
            }
        }, true);

    }

    /**
     * Compares the confirmation row with the new-PIN row box by box, but only once all four
     * confirmation boxes hold text. While any of them is empty, it returns without touching the
     * label, the backgrounds or the button. Example: new 1-2-3-4 and confirm 1-2-3-5 shows
     * tv_confirm_not_match, sets the error backgrounds and disables submit. Correcting the last
     * box to 4 hides the label again.
     */
    private void validateConfirmPin() {
        String _edit_input_new_group_1 = edit_input_new_group_1.getText().toString();
        String _edit_input_new_group_2 = edit_input_new_group_2.getText().toString();
        String _edit_input_new_group_3 = edit_input_new_group_3.getText().toString();
        String _edit_input_new_group_4 = edit_input_new_group_4.getText().toString();
        String _edit_input_new_confirm_group_1 = edit_input_new_confirm_group_1.getText().toString();
        String _edit_input_new_confirm_group_2 = edit_input_new_confirm_group_2.getText().toString();
        String _edit_input_new_confirm_group_3 = edit_input_new_confirm_group_3.getText().toString();
        String _edit_input_new_confirm_group_4 = edit_input_new_confirm_group_4.getText().toString();
        if (!TextUtils.isEmpty(_edit_input_new_confirm_group_1)
                && !TextUtils.isEmpty(_edit_input_new_confirm_group_2)
                && !TextUtils.isEmpty(_edit_input_new_confirm_group_3)
                && !TextUtils.isEmpty(_edit_input_new_confirm_group_4)) {
            if (_edit_input_new_confirm_group_1.equals(_edit_input_new_group_1)
                    && _edit_input_new_confirm_group_2.equals(_edit_input_new_group_2)
                    && _edit_input_new_confirm_group_3.equals(_edit_input_new_group_3)
                    && _edit_input_new_confirm_group_4.equals(_edit_input_new_group_4)) {
                tv_confirm_not_match.setVisibility(View.GONE);
                edit_input_new_confirm_group_1.setBackgroundResource(R.drawable.icon_edt_right_bg);
                edit_input_new_confirm_group_2.setBackgroundResource(R.drawable.icon_edt_right_bg);
                edit_input_new_confirm_group_3.setBackgroundResource(R.drawable.icon_edt_right_bg);
                edit_input_new_confirm_group_4.setBackgroundResource(R.drawable.icon_edt_right_bg);
                // A match enables submit directly here. onClick still refuses to submit while any
                // of the three error labels is visible.
                btn_submit.setEnabled(true);
            } else {
                btn_submit.setEnabled(false);
                tv_confirm_not_match.setVisibility(View.VISIBLE);
                edit_input_new_confirm_group_1.setBackgroundResource(R.drawable.icon_edt_error_bg);
                edit_input_new_confirm_group_2.setBackgroundResource(R.drawable.icon_edt_error_bg);
                edit_input_new_confirm_group_3.setBackgroundResource(R.drawable.icon_edt_error_bg);
                edit_input_new_confirm_group_4.setBackgroundResource(R.drawable.icon_edt_error_bg);
            }
        }
    }

    /**
     * Called only with the server's answer from verifyCurrentPin. True shows the error and
     * disables submit; false clears it, and submit then follows the filled boxes.
     */
    private void updateCurrentPinError(boolean aHasError) {
        if (aHasError) {
            btn_submit.setEnabled(false);
            tv_current_not_match.setVisibility(View.VISIBLE);
            edit_current_input_new_group_1.setBackgroundResource(R.drawable.icon_edt_error_bg);
            edit_current_input_new_group_2.setBackgroundResource(R.drawable.icon_edt_error_bg);
            edit_current_input_new_group_3.setBackgroundResource(R.drawable.icon_edt_error_bg);
            edit_current_input_new_group_4.setBackgroundResource(R.drawable.icon_edt_error_bg);
        } else {
            tv_current_not_match.setVisibility(View.GONE);
            edit_current_input_new_group_1.setBackgroundResource(R.drawable.icon_edt_right_bg);
            edit_current_input_new_group_2.setBackgroundResource(R.drawable.icon_edt_right_bg);
            edit_current_input_new_group_3.setBackgroundResource(R.drawable.icon_edt_right_bg);
            edit_current_input_new_group_4.setBackgroundResource(R.drawable.icon_edt_right_bg);
            // A throwaway PinTextWatcher is built only to reuse its submit rule, which reads the
            // labels and box lengths from this activity.
            new PinTextWatcher(this).updateSubmitState();
        }
    }


    /**
     * Builds a new dialog on every tap of the forgot-PIN row. Its action button opens a fixed web
     * page through openUrlInBrowser.
     */
    private void showForgotPinDialog() {
        MessageDialog dialog = new MessageDialog(context);
        dialog.setTitleRes(R.string.forgot_pin);
        dialog.setSubtitleRes(R.string.forgot_pin_tips);
        dialog.setActionRes(R.string.go_to_web);
        this.dialog = dialog;
        dialog.setOnActionListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a click whose view id is tip_button does anything.
                switch (v.getId()) {
                    case R.id.tip_button: {
                        PaymentPINActivity.openUrlInBrowser(context, "https://my.account.example/maccount/web/spa/home");
                    }
                }
            }
        });
        dialog.show();
    }

    /**
     * Shown only after the server accepts the request from changePin.
     */
    private void showSuccessDialog() {
        IconTextDialog iconTextDialog = new IconTextDialog(context);
        iconTextDialog.setTitleText(R.string.change_success);
        iconTextDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.action_button: {
                        iconTextDialog.dismiss();
                        // The string "refresh" is posted on the default EventBus, so any
                        // subscriber to String events there learns that the PIN changed. The
                        // dialog is dismissed before finish so it is not left showing over the
                        // closing activity.
                        EventBus.getDefault().post("refresh");
                        finish();
                    }
                }
            }
        });
        iconTextDialog.show();
    }

    /**
     * @param aKey    1: setting pin ,2: change pin
     */
    public static void launch(Context context, int aKey) {
        Intent intent = new Intent(context, PaymentPINActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("intent_key", aKey);
        intent.putExtras(bundle);
        // FLAG_ACTIVITY_NEW_TASK lets callers pass a non-activity context, such as the application
        // context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Joins the four current-PIN boxes and asks the server to check them only when the result is
     * four characters long. For example, "1"+"2"+"3"+"4" gives "1234" and triggers
     * verifyCurrentPin, while "1"+""+"3"+"4" gives "134" and does not. It runs from every current
     * box's watcher, so re-entering any box while the others are full sends another check.
     */
    private void onCurrentPinEntered() {
        String lPin =
                edit_current_input_new_group_1.getText().toString()
                        + edit_current_input_new_group_2.getText().toString()
                        + edit_current_input_new_group_3.getText().toString()
                        + edit_current_input_new_group_4.getText().toString();
        if (lPin.length() == 4) {
            verifyCurrentPin();
        }
    }

    /**
     * Posts the hashed current PIN to the check-PIN endpoint. A resultCode of "0" clears the
     * current-PIN error; anything else, including an unparsable body, shows it and disables
     * submit.
     */
    private void verifyCurrentPin() {
        DialogUtils.showLoading(this);
        HashMap<String, String> mHashMap = new HashMap<>();
        mHashMap.put("accessToken", SpUtils.getString2(context, "account_token", ""));
        mHashMap.put(RequestParams.pinTypeName, "1");
        // Only the hash is sent, under the pinName key rather than the oldPin key that changePin
        // uses.
        mHashMap.put(RequestParams.pinName, sha256Base64(getCurrentPin()));
        mHashMap.put("version", AppInfo.getInstance().getVersionName());
        mHashMap.put("timeStamp", TimeUtils.getCurrentTimestamp());
        mHashMap.put(RequestParams.sourceTypeName, "1");
        mHashMap.put("randStr", AccountManager.randomString(32));
        mHashMap.put("brandCode", CloudApi.brand);
        mHashMap.put("accCategory", "VIDAA");
        mHashMap.put("devSerial", SpUtils.getString2(context, "phone_device_id", ""));
        mHashMap.put("isoLanguageCode", LocaleUtils2.getLanguageCode());
        // As in changePin, the signature must be computed after every other parameter is in the
        // map.
        mHashMap.put("sign", SignUtil.sign(mHashMap));

        // Unlike changePin, this uses postSigned, and the sign entry computed above travels in the
        // same map.
        RemoteRequest.postSigned(mHashMap, DomainConfig.getInstance(context).getCheckPinUrl(), new RemoteRequest.Callback() {
            @Override
            public void onFailure(int errCode) {
                // On network failure only the loading dialog is closed. tv_current_not_match keeps
                // whatever state the previous check left, so submit stays as it was.
                DialogUtils.dismissDialog();
            }

            @Override
            public void onSuccess(String result) {
                com.ixsavo.baselibrary.util.Logger.logError("dev_dev" + "DomainManager.getInstance(mContext).getCheckPin()  = " + result);
                DialogUtils.dismissDialog();
                GetPinVO mGetPinVO = GsonUtil.fromJsonToClass(result, GetPinVO.class);

                if (mGetPinVO != null && "0".equals(mGetPinVO.resultCode)) {
                    updateCurrentPinError(false);
                } else {
                    updateCurrentPinError(true);
                }
            }
        });
    }

    

    /**
     * Hashes the UTF-8 bytes of input with SHA-256 and returns the 32-byte digest as standard
     * Base64 without line breaks. That is 44 characters ending in one '=' pad, so any
     * four-character PIN becomes a 44-character string. Both caught exceptions are only printed,
     * after which an empty string is returned. A null input throws NullPointerException from
     * getBytes.
     */
    public static String sha256Base64(String input) {
        try {
            // 创建一个MessageDigest实例，指定使用SHA-256算法
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            // 将输入的字符串转换为字节数组
            byte[] inputBytes = input.getBytes("UTF-8");
            // 计算输入字节数组的哈希值
            byte[] hashBytes = md.digest(inputBytes);
            // 对哈希值进行Base64编码
            return Base64.encodeToString(hashBytes, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * A TextWatcher whose only job is to recompute whether submit is enabled after each edit. The
     * bind methods subclass it once per box to add focus moves and checks. updateCurrentPinError
     * and updateNewPinError create one only to call updateSubmitState.
     */
    private static class PinTextWatcher implements TextWatcher {
        /**
         * The activity is read through a WeakReference, and updateSubmitState does nothing once
         * get() returns null.
         */
        private final WeakReference<PaymentPINActivity> activityRef;

        public PinTextWatcher(PaymentPINActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // This runs before the subclass logic in each box's watcher. The button therefore
            // reflects the lengths first, and the checks called afterwards may change it again.
            updateSubmitState();
        }

        /**
         * Enables submit only when no blocking label is visible and the boxes hold enough text in
         * total. A visible confirm or set label disables it. In change mode (intent_key 2) a
         * visible current label does too; otherwise the summed lengths must reach 12 in change
         * mode or 8 in set mode.
         */
        private void updateSubmitState() {
            PaymentPINActivity activity = activityRef.get();
            if (activity != null) {
                int edit_input_new_group_1_len = activity.edit_input_new_group_1.getText().toString().length();
                int edit_input_new_group_2_len = activity.edit_input_new_group_2.getText().toString().length();
                int edit_input_new_group_3_len = activity.edit_input_new_group_3.getText().toString().length();
                int edit_input_new_group_4_len = activity.edit_input_new_group_4.getText().toString().length();
                // Confirm PIN
                int edit_input_new_confirm_group_1_len = activity.edit_input_new_confirm_group_1.getText().toString().length();
                int edit_input_new_confirm_group_2_len = activity.edit_input_new_confirm_group_2.getText().toString().length();
                int edit_input_new_confirm_group_3_len = activity.edit_input_new_confirm_group_3.getText().toString().length();
                int edit_input_new_confirm_group_4_len = activity.edit_input_new_confirm_group_4.getText().toString().length();

                // Current PIN
                int edit_current_input_new_group_1_len = activity.edit_current_input_new_group_1.getText().toString().length();
                int edit_current_input_new_group_2_len = activity.edit_current_input_new_group_2.getText().toString().length();
                int edit_current_input_new_group_3_len = activity.edit_current_input_new_group_3.getText().toString().length();
                int edit_current_input_new_group_4_len = activity.edit_current_input_new_group_4.getText().toString().length();
                if (activity.tv_confirm_not_match.getVisibility() == View.VISIBLE) {
                    activity.btn_submit.setEnabled(false);
                } else if (activity.tv_set_not_match.getVisibility() == View.VISIBLE) {
                    activity.btn_submit.setEnabled(false);
                } else {
                    if (activity.intent_key == 2) {
                        if (activity.tv_current_not_match.getVisibility() == View.VISIBLE)
                            activity.btn_submit.setEnabled(false);
                        else {
                            // The test sums lengths rather than checking each box. Three full rows
                            // of one-character boxes give 4 + 4 + 4 = 12 and enable submit, while
                            // a single empty box gives 11 and disables it.
                            activity.btn_submit.setEnabled((edit_input_new_group_1_len
                                    + edit_input_new_group_2_len
                                    + edit_input_new_group_3_len
                                    + edit_input_new_group_4_len
                                    + edit_input_new_confirm_group_1_len
                                    + edit_input_new_confirm_group_2_len
                                    + edit_input_new_confirm_group_3_len
                                    + edit_input_new_confirm_group_4_len
                                    + edit_current_input_new_group_1_len
                                    + edit_current_input_new_group_2_len
                                    + edit_current_input_new_group_3_len
                                    + edit_current_input_new_group_4_len) == 12);
                        }
                    } else {
                        // Set mode ignores the current-PIN row: full new and confirmation rows
                        // give 4 + 4 = 8.
                        activity.btn_submit.setEnabled((edit_input_new_group_1_len
                                + edit_input_new_group_2_len
                                + edit_input_new_group_3_len
                                + edit_input_new_group_4_len
                                + edit_input_new_confirm_group_1_len
                                + edit_input_new_confirm_group_2_len
                                + edit_input_new_confirm_group_3_len
                                + edit_input_new_confirm_group_4_len) == 8);
                    }
                }

            }
        }
    }

    /**
     * Joins the new-PIN boxes in group order. Focus advances from group_1 to group_4, so the
     * string follows the order of typing even under right-to-left, where initView reversed the
     * view binding.
     */
    private String getNewPin() {
        return edit_input_new_group_1.getText().toString()
                + edit_input_new_group_2.getText().toString()
                + edit_input_new_group_3.getText().toString()
                + edit_input_new_group_4.getText().toString();
    }

    /**
     * Joins the current-PIN boxes the same way. An empty row gives an empty string, which
     * changePin tests before adding the old PIN.
     */
    private String getCurrentPin() {
        return edit_current_input_new_group_1.getText().toString()
                + edit_current_input_new_group_2.getText().toString()
                + edit_current_input_new_group_3.getText().toString()
                + edit_current_input_new_group_4.getText().toString();
    }


    /**
     * Wires the current-PIN row. When a box reaches one character, its watcher moves focus to the
     * next box, tries a server check through onCurrentPinEntered and reruns the new-versus-current
     * comparison; clearing a box moves focus back one box. The delete listeners cover backspace in
     * a box that is already empty, where no text change happens: they clear the previous box and
     * focus it.
     */
    private void bindCurrentPinWatchers() {
        edit_current_input_new_group_1.addTextChangedListener(new PinTextWatcher(this) {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // The first box has no previous box, so clearing it moves focus nowhere.
                if (s.length() == 1) {
                    edit_current_input_new_group_2.requestFocus();
                    onCurrentPinEntered();
                    // updateNewPinError also runs here, because editing the current PIN can create
                    // or remove a match with an already filled new PIN.
                    updateNewPinError();
                }
            }
        });

        edit_current_input_new_group_2.addTextChangedListener(new PinTextWatcher(this) {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // Clearing this box to length 0 sends focus back to the previous box, so one
                // backspace deletes and moves the cursor left.
                if (s != null && s.length() != 0) {
                    if (s.length() == 1) {
                        edit_current_input_new_group_3.requestFocus();
                        onCurrentPinEntered();
                        updateNewPinError();
                    }
                } else {
                    edit_current_input_new_group_1.requestFocus();
                }
            }
        });
        edit_current_input_new_group_3.addTextChangedListener(new PinTextWatcher(this) {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if (s != null && s.length() != 0) {
                    if (s.length() == 1) {
                        edit_current_input_new_group_4.requestFocus();
                        onCurrentPinEntered();
                        updateNewPinError();
                    }
                } else {
                    edit_current_input_new_group_2.requestFocus();
                }
            }
        });
        edit_current_input_new_group_4.addTextChangedListener(new PinTextWatcher(this) {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if (s != null && s.length() != 0) {
                    if (s.length() == 1) {
                        // The last box has no next box, so focus stays put while the checks run.
                        onCurrentPinEntered();
                        updateNewPinError();
                    }
                } else {
                    edit_current_input_new_group_3.requestFocus();
                }
            }
        });
        edit_current_input_new_group_2.setDelListener(new PinEdittext.OnDelListener() {
            @Override
            public boolean onDelete(PinEdittext aPinEdittext, int aKeyCode, KeyEvent aKeyEvent) {
                if (aKeyEvent.getAction() == KeyEvent.ACTION_DOWN && aKeyCode == KeyEvent.KEYCODE_DEL) {
                    if (TextUtils.isEmpty(edit_current_input_new_group_2.getText().toString())) {
                        // setText("") on the previous box fires that box's own watcher, which
                        // recomputes the submit state.
                        edit_current_input_new_group_1.setText("");
                        edit_current_input_new_group_1.requestFocus();
                    }
                }
                return false;
            }
        });
        edit_current_input_new_group_3.setDelListener(new PinEdittext.OnDelListener() {
            @Override
            public boolean onDelete(PinEdittext aPinEdittext, int aKeyCode, KeyEvent aKeyEvent) {
                if (aKeyEvent.getAction() == KeyEvent.ACTION_DOWN && aKeyCode == KeyEvent.KEYCODE_DEL) {
                    if (TextUtils.isEmpty(edit_current_input_new_group_3.getText().toString())) {
                        edit_current_input_new_group_2.setText("");
                        edit_current_input_new_group_2.requestFocus();
                    }
                }
                return false;
            }
        });
        edit_current_input_new_group_4.setDelListener(new PinEdittext.OnDelListener() {
            @Override
            public boolean onDelete(PinEdittext aPinEdittext, int aKeyCode, KeyEvent aKeyEvent) {
                if (aKeyEvent.getAction() == KeyEvent.ACTION_DOWN && aKeyCode == KeyEvent.KEYCODE_DEL) {
                    if (TextUtils.isEmpty(edit_current_input_new_group_4.getText().toString())) {
                        edit_current_input_new_group_3.setText("");
                        edit_current_input_new_group_3.requestFocus();
                    }
                }
                return false;
            }
        });
    }

    /**
     * Wires the new-PIN row the same way. Each filled box also reruns validateConfirmPin, so
     * editing the new PIN after the confirmation is complete updates the mismatch label. It also
     * reruns updateNewPinError, which flags a new PIN equal to the current one.
     */
    private void bindNewPinWatchers() {
        edit_input_new_group_1.addTextChangedListener(new PinTextWatcher(this) {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // These debug log lines record only lengths, never the box text.
                if (s != null && s.length() != 0) {
                    if (s.length() == 1) {
                        com.ixsavo.baselibrary.util.Logger.logError("dev_dev" + " edit_input_new_1 length = 1");
                        edit_input_new_group_2.requestFocus();
                        validateConfirmPin();
                        updateNewPinError();
                    }
                } else {
                    com.ixsavo.baselibrary.util.Logger.logError("dev_dev" + " edit_input_new_1 length = 0");
                }
            }
        });

        edit_input_new_group_2.addTextChangedListener(new PinTextWatcher(this) {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if (s != null && s.length() != 0) {
                    if (s.length() == 1) {
                        com.ixsavo.baselibrary.util.Logger.logError("dev_dev" + " edit_input_new_2 length = 1");
                        edit_input_new_group_3.requestFocus();
                        validateConfirmPin();
                        updateNewPinError();
                    }
                } else {
                    com.ixsavo.baselibrary.util.Logger.logError("dev_dev" + " edit_input_new_2 length = 0");
                    edit_input_new_group_1.requestFocus();
                }
            }
        });
        edit_input_new_group_3.addTextChangedListener(new PinTextWatcher(this) {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if (s != null && s.length() != 0) {
                    if (s.length() == 1) {
                        edit_input_new_group_4.requestFocus();
                        validateConfirmPin();
                        updateNewPinError();
                    }
                } else {
                    edit_input_new_group_2.requestFocus();
                }
            }
        });
        edit_input_new_group_4.addTextChangedListener(new PinTextWatcher(this) {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if (s != null && s.length() != 0) {
                    if (s.length() == 1) {
                        validateConfirmPin();
                        updateNewPinError();
                    }
                } else {
                    edit_input_new_group_3.requestFocus();
                }
            }
        });
        edit_input_new_group_1.setDelListener(new PinEdittext.OnDelListener() {
            @Override
            public boolean onDelete(PinEdittext aPinEdittext, int aKeyCode, KeyEvent aKeyEvent) {
                if (aKeyEvent.getAction() == KeyEvent.ACTION_DOWN && aKeyCode == KeyEvent.KEYCODE_DEL) {
                    if (TextUtils.isEmpty(edit_current_input_new_group_4.getText().toString())) {
                        edit_current_input_new_group_4.setText("");
                        edit_current_input_new_group_4.requestFocus();
                    }
                }
                return false;
            }
        });
        // Backspace in an already empty box clears the previous new-PIN box and moves focus there,
        // as in the current-PIN row.
        edit_input_new_group_2.setDelListener(new PinEdittext.OnDelListener() {
            @Override
            public boolean onDelete(PinEdittext aPinEdittext, int aKeyCode, KeyEvent aKeyEvent) {
                if (aKeyEvent.getAction() == KeyEvent.ACTION_DOWN && aKeyCode == KeyEvent.KEYCODE_DEL) {
                    if (TextUtils.isEmpty(edit_input_new_group_2.getText().toString())) {
                        edit_input_new_group_1.setText("");
                        edit_input_new_group_1.requestFocus();
                    }
                }
                return false;
            }
        });
        edit_input_new_group_3.setDelListener(new PinEdittext.OnDelListener() {
            @Override
            public boolean onDelete(PinEdittext aPinEdittext, int aKeyCode, KeyEvent aKeyEvent) {
                if (aKeyEvent.getAction() == KeyEvent.ACTION_DOWN && aKeyCode == KeyEvent.KEYCODE_DEL) {
                    if (TextUtils.isEmpty(edit_input_new_group_3.getText().toString())) {
                        edit_input_new_group_2.setText("");
                        edit_input_new_group_2.requestFocus();
                    }
                }
                return false;
            }
        });
        edit_input_new_group_4.setDelListener(new PinEdittext.OnDelListener() {
            @Override
            public boolean onDelete(PinEdittext aPinEdittext, int aKeyCode, KeyEvent aKeyEvent) {
                if (aKeyEvent.getAction() == KeyEvent.ACTION_DOWN && aKeyCode == KeyEvent.KEYCODE_DEL) {
                    if (TextUtils.isEmpty(edit_input_new_group_4.getText().toString())) {
                        edit_input_new_group_3.setText("");
                        edit_input_new_group_3.requestFocus();
                    }
                }
                return false;
            }
        });
    }

    /**
     * Wires the confirmation row. Filling a box runs only validateConfirmPin, because the
     * confirmation is never compared with the current PIN.
     */
    private void bindConfirmPinWatchers() {
        edit_input_new_confirm_group_1.addTextChangedListener(new PinTextWatcher(this) {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if (s != null && s.length() != 0) {
                    // The first confirmation box moves focus forward, but it has no previous box
                    // in this row, so clearing it moves focus nowhere.
                    if (s.length() == 1) {
                        edit_input_new_confirm_group_2.requestFocus();
                        validateConfirmPin();
                    }
                }
            }
        });
        edit_input_new_confirm_group_2.addTextChangedListener(new PinTextWatcher(this) {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if (s != null && s.length() != 0) {
                    if (s.length() == 1) {
                        edit_input_new_confirm_group_3.requestFocus();
                        validateConfirmPin();
                    }
                } else {
                    edit_input_new_confirm_group_1.requestFocus();
                }
            }
        });
        edit_input_new_confirm_group_3.addTextChangedListener(new PinTextWatcher(this) {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if (s != null && s.length() != 0) {
                    if (s.length() == 1) {
                        edit_input_new_confirm_group_4.requestFocus();
                        validateConfirmPin();
                    }
                } else {
                    edit_input_new_confirm_group_2.requestFocus();
                }
            }
        });
        edit_input_new_confirm_group_4.addTextChangedListener(new PinTextWatcher(this) {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if (s != null && s.length() != 0) {
                    // Completing this last box is usually what first shows or hides the mismatch
                    // label, since validateConfirmPin does nothing until all four confirmation
                    // boxes hold text.
                    if (s.length() == 1) {
                        validateConfirmPin();
                    }
                } else {
                    edit_input_new_confirm_group_3.requestFocus();
                }
            }
        });
        edit_input_new_confirm_group_1.setDelListener(new PinEdittext.OnDelListener() {
            @Override
            public boolean onDelete(PinEdittext aPinEdittext, int aKeyCode, KeyEvent aKeyEvent) {
                if (aKeyEvent.getAction() == KeyEvent.ACTION_DOWN && aKeyCode == KeyEvent.KEYCODE_DEL) {
                    if (TextUtils.isEmpty(edit_input_new_group_4.getText().toString())) {
                        edit_input_new_group_4.setText("");
                        edit_input_new_group_4.requestFocus();
                    }
                }
                return false;
            }
        });
        edit_input_new_confirm_group_2.setDelListener(new PinEdittext.OnDelListener() {
            @Override
            public boolean onDelete(PinEdittext aPinEdittext, int aKeyCode, KeyEvent aKeyEvent) {
                if (aKeyEvent.getAction() == KeyEvent.ACTION_DOWN && aKeyCode == KeyEvent.KEYCODE_DEL) {
                    if (TextUtils.isEmpty(edit_input_new_confirm_group_2.getText().toString())) {
                        edit_input_new_confirm_group_1.setText("");
                        edit_input_new_confirm_group_1.requestFocus();
                    }
                }
                return false;
            }
        });
        edit_input_new_confirm_group_3.setDelListener(new PinEdittext.OnDelListener() {
            @Override
            public boolean onDelete(PinEdittext aPinEdittext, int aKeyCode, KeyEvent aKeyEvent) {
                if (aKeyEvent.getAction() == KeyEvent.ACTION_DOWN && aKeyCode == KeyEvent.KEYCODE_DEL) {
                    if (TextUtils.isEmpty(edit_input_new_confirm_group_3.getText().toString())) {
                        edit_input_new_confirm_group_2.setText("");
                        edit_input_new_confirm_group_2.requestFocus();
                    }
                }
                return false;
            }
        });
        edit_input_new_confirm_group_4.setDelListener(new PinEdittext.OnDelListener() {
            @Override
            public boolean onDelete(PinEdittext aPinEdittext, int aKeyCode, KeyEvent aKeyEvent) {
                if (aKeyEvent.getAction() == KeyEvent.ACTION_DOWN && aKeyCode == KeyEvent.KEYCODE_DEL) {
                    if (TextUtils.isEmpty(edit_input_new_confirm_group_4.getText().toString())) {
                        edit_input_new_confirm_group_3.setText("");
                        edit_input_new_confirm_group_3.requestFocus();
                    }
                }
                return false;
            }
        });
    }

    /**
     * Shows tv_set_not_match when the complete new PIN equals the current-PIN row box by box, and
     * hides it otherwise; while any new box is empty, nothing changes. Example: current 5-5-5-5
     * and new 5-5-5-5 shows the error and disables submit, while new 5-5-5-6 hides it and
     * recomputes submit. An empty current row never equals a filled new row.
     */
    private void updateNewPinError() {
        String lString_current_new_1 = edit_current_input_new_group_1.getText().toString();
        String lString_current_new_2 = edit_current_input_new_group_2.getText().toString();
        String lString_current_new_3 = edit_current_input_new_group_3.getText().toString();
        String lString_current_new_4 = edit_current_input_new_group_4.getText().toString();
        String lString_new_1 = edit_input_new_group_1.getText().toString();
        String lString_new_2 = edit_input_new_group_2.getText().toString();
        String lString_new_3 = edit_input_new_group_3.getText().toString();
        String lString_new_4 = edit_input_new_group_4.getText().toString();
        if (!TextUtils.isEmpty(lString_new_1)
                && !TextUtils.isEmpty(lString_new_2)
                && !TextUtils.isEmpty(lString_new_3)
                && !TextUtils.isEmpty(lString_new_4)) {
            if (lString_new_1.equals(lString_current_new_1)
                    && lString_new_2.equals(lString_current_new_2)
                    && lString_new_3.equals(lString_current_new_3)
                    && lString_new_4.equals(lString_current_new_4)) {
                // The error disables submit directly. updateSubmitState keeps it disabled while
                // this label stays visible.
                btn_submit.setEnabled(false);
                tv_set_not_match.setVisibility(View.VISIBLE);
                edit_input_new_group_1.setBackgroundResource(R.drawable.icon_edt_error_bg);
                edit_input_new_group_2.setBackgroundResource(R.drawable.icon_edt_error_bg);
                edit_input_new_group_3.setBackgroundResource(R.drawable.icon_edt_error_bg);
                edit_input_new_group_4.setBackgroundResource(R.drawable.icon_edt_error_bg);
            } else {
                tv_set_not_match.setVisibility(View.GONE);
                edit_input_new_group_1.setBackgroundResource(R.drawable.icon_edt_right_bg);
                edit_input_new_group_2.setBackgroundResource(R.drawable.icon_edt_right_bg);
                edit_input_new_group_3.setBackgroundResource(R.drawable.icon_edt_right_bg);
                edit_input_new_group_4.setBackgroundResource(R.drawable.icon_edt_right_bg);
                // Hiding the error does not enable submit by itself. updateSubmitState decides
                // from the other labels and the box lengths.
                new PinTextWatcher(this).updateSubmitState();
            }
        }
    }

    /**
     * Reads the mode from the intent and adjusts texts and visibility. It uses views assigned in
     * initView, so initView must have run first.
     */
    @Override
    protected void initListener() {

        if (getIntent() != null) {
            // A missing extra defaults to 1, which is set mode.
            intent_key = getIntent().getIntExtra("intent_key", 1);
            // Set mode hides the forgot-PIN row, its divider and the enter-current heading.
            if (intent_key == 1) {
                //1代表设置密码
                tv_enter_new.setText(getString(R.string.set_payment_pin));
                btn_submit.setText(getString(R.string.submit));
                l_create_password.setVisibility(View.GONE);
                line_2.setVisibility(View.GONE);
                tv_enter_current.setVisibility(View.GONE);
            } else if (intent_key == 2) {
                //2代表更改密码
                btn_submit.setText(getString(R.string.change_pin_submit));
                tv_enter_new.setText(getString(R.string.enter_the_new_payment_pin));
                l_create_password.setVisibility(View.VISIBLE);
                line_2.setVisibility(View.VISIBLE);
                tv_enter_current.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Inflates the layout, binds the twelve boxes to their views and gives each one a
     * transformation method. It then finds the labels and buttons and attaches all watchers and
     * delete listeners.
     */
    @Override
    protected void initView() {
        setContentView(R.layout.activity_payment_pin);
        findViewById(R.id.back_img).setOnClickListener(this);
        // Under right-to-left each group index is bound to the view with the mirrored id, group_1
        // to the id ending in 4 and so on. The focus chain from group_1 to group_4 therefore runs
        // through the views in reverse id order.
        if (mRtl) {
            edit_current_input_new_group_1 = findViewById(R.id.edit_current_input_new_4);
            edit_current_input_new_group_2 = findViewById(R.id.edit_current_input_new_3);
            edit_current_input_new_group_3 = findViewById(R.id.edit_current_input_new_2);
            edit_current_input_new_group_4 = findViewById(R.id.edit_current_input_new_1);
            edit_input_new_group_1 = findViewById(R.id.edit_input_new_4);
            edit_input_new_group_2 = findViewById(R.id.edit_input_new_3);
            edit_input_new_group_3 = findViewById(R.id.edit_input_new_2);
            edit_input_new_group_4 = findViewById(R.id.edit_input_new_1);
            edit_input_new_confirm_group_1 = findViewById(R.id.edit_input_new_confirm_4);
            edit_input_new_confirm_group_2 = findViewById(R.id.edit_input_new_confirm_3);
            edit_input_new_confirm_group_3 = findViewById(R.id.edit_input_new_confirm_2);
            edit_input_new_confirm_group_4 = findViewById(R.id.edit_input_new_confirm_1);
        } else {

            edit_current_input_new_group_1 = findViewById(R.id.edit_current_input_new_1);
            edit_current_input_new_group_2 = findViewById(R.id.edit_current_input_new_2);
            edit_current_input_new_group_3 = findViewById(R.id.edit_current_input_new_3);
            edit_current_input_new_group_4 = findViewById(R.id.edit_current_input_new_4);
            edit_input_new_group_1 = findViewById(R.id.edit_input_new_1);
            edit_input_new_group_2 = findViewById(R.id.edit_input_new_2);
            edit_input_new_group_3 = findViewById(R.id.edit_input_new_3);
            edit_input_new_group_4 = findViewById(R.id.edit_input_new_4);
            edit_input_new_confirm_group_1 = findViewById(R.id.edit_input_new_confirm_1);
            edit_input_new_confirm_group_2 = findViewById(R.id.edit_input_new_confirm_2);
            edit_input_new_confirm_group_3 = findViewById(R.id.edit_input_new_confirm_3);
            edit_input_new_confirm_group_4 = findViewById(R.id.edit_input_new_confirm_4);
        }
        edit_current_input_new_group_1.setTransformationMethod(new MaskedPasswordTransformation());
        edit_current_input_new_group_2.setTransformationMethod(new MaskedPasswordTransformation());
        edit_current_input_new_group_3.setTransformationMethod(new MaskedPasswordTransformation());
        edit_current_input_new_group_4.setTransformationMethod(new MaskedPasswordTransformation());
        edit_input_new_group_1.setTransformationMethod(new MaskedPasswordTransformation());
        edit_input_new_group_2.setTransformationMethod(new MaskedPasswordTransformation());
        edit_input_new_group_3.setTransformationMethod(new MaskedPasswordTransformation());
        edit_input_new_group_4.setTransformationMethod(new MaskedPasswordTransformation());
        edit_input_new_confirm_group_1.setTransformationMethod(new MaskedPasswordTransformation());
        edit_input_new_confirm_group_2.setTransformationMethod(new MaskedPasswordTransformation());
        edit_input_new_confirm_group_3.setTransformationMethod(new MaskedPasswordTransformation());
        edit_input_new_confirm_group_4.setTransformationMethod(new MaskedPasswordTransformation());


        tv_current_not_match = findViewById(R.id.tv_current_not_match);
        tv_confirm_not_match = findViewById(R.id.tv_confirm_not_match);
        tv_set_not_match = findViewById(R.id.tv_set_not_match);
        btn_submit = findViewById(R.id.btn_submit);
        l_create_password = findViewById(R.id.l_create_password);
        tv_enter_current = findViewById(R.id.tv_enter_current);
        tv_enter_new = findViewById(R.id.tv_enter_new);
        line_2 = findViewById(R.id.line_2);
        // The submit button and the forgot-PIN row go to onClick, along with back_img, which was
        // registered above.
        btn_submit.setOnClickListener(this);
        l_create_password.setOnClickListener(this);
        // 绑定监听器
        bindCurrentPinWatchers();
        // Binding has to stay after the lookups above, because any text change that reaches a
        // watcher reads the labels and btn_submit.
        bindNewPinWatchers();
        bindConfirmPinWatchers();
        // Only right-to-left layouts get an explicit initial focus, on the first current-PIN box.
        if (mRtl) {
            edit_current_input_new_group_1.requestFocus();
        }
    }


    /**
     * Handles the submit button, the back arrow and the forgot-PIN row.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                // Submit is refused while any error label is visible, even when the button is
                // enabled. Box lengths are not checked again here, so completeness relies on the
                // button's enabled state.
                if (tv_current_not_match.getVisibility() == View.VISIBLE)
                    return;
                if (tv_confirm_not_match.getVisibility() == View.VISIBLE)
                    return;
                if (tv_set_not_match.getVisibility() == View.VISIBLE)
                    return;
                changePin();
                break;
            case R.id.back_img:
                // Back closes the screen without sending any request.
                finish();
                break;
            case R.id.l_create_password:
                showForgotPinDialog();
                break;
        }
    }
}
