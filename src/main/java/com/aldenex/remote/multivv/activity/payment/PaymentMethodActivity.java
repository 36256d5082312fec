/*
 * Collects a payment card (number, expiry, CVV, country, state and postal code) and binds it to
 * the signed-in account. In edit mode it instead shows the account's first stored card in masked
 * form and lets the user replace or delete it. On start it fetches card rules, per-country field
 * rules and the country list. The rules drive the brand icon, number formatting and length checks,
 * while the field rules show or hide the state and postal inputs, and showing the state input
 * triggers a state-list fetch. Submitting opens a payment session, posts the card to the URL that
 * session returns, then polls the session status until it settles, after which a success dialog
 * (and, when binding, a PIN check) closes the screen. All text watchers share the isChange flag so
 * programmatic edits skip the per-field checks, and one Handler both opens the popups and
 * schedules the polls.
 */
package com.aldenex.remote.multivv.activity.payment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.dyneti.android.dyscan.CreditCard;
import com.dyneti.android.dyscan.DyScanActivity;
import com.google.gson.Gson;
import com.ixsavo.baselibrary.BaseApplication;
import com.ixsavo.baselibrary.config.EncodedStrings;
import com.ixsavo.baselibrary.config.RequestParams;
import com.ixsavo.baselibrary.common.AppInfo;
import com.ixsavo.baselibrary.common.DomainConfig;
import com.ixsavo.baselibrary.common.GsonUtil;
import com.ixsavo.baselibrary.util.DialogUtils;
import com.ixsavo.baselibrary.util.LocaleUtils2;
import com.ixsavo.baselibrary.util.Logger;
import com.ixsavo.baselibrary.util.RemoteRequest;
import com.ixsavo.baselibrary.util.SpUtils;
import com.ixsavo.baselibrary.util.SnackbarUtils;
import com.ixsavo.baselibrary.util.TimeUtils;
import com.ixsavo.baselibrary.view.BasePopup;
import com.ixsavo.baselibrary.view.InputView;
import com.aldenex.remote.multivv.R;
import com.aldenex.remote.multivv.account.AccountManager;
import com.aldenex.remote.multivv.account.CloudApi;
import com.aldenex.remote.multivv.activity.BaseActivity;
import com.aldenex.remote.multivv.bean.payment.BaseVO;
import com.aldenex.remote.multivv.bean.payment.CountryVO;
import com.aldenex.remote.multivv.bean.payment.PaymentFieldVO;
import com.aldenex.remote.multivv.bean.payment.PaymentListVO;
import com.aldenex.remote.multivv.bean.payment.PaymentRuleVO;
import com.aldenex.remote.multivv.bean.payment.PaymentSessionVO;
import com.aldenex.remote.multivv.bean.payment.PinVO2;
import com.aldenex.remote.multivv.bean.payment.RefreshVO;
import com.aldenex.remote.multivv.bean.payment.RequestDeleteCardDTO;
import com.aldenex.remote.multivv.bean.payment.SessionStatusVO;
import com.aldenex.remote.multivv.bean.payment.StateVO;
import com.aldenex.remote.multivv.view.IconDialog;
import com.aldenex.remote.multivv.view.IconTextDialog;
import com.aldenex.remote.multivv.view.MessageDialog;
import com.aldenex.remote.multivv.view.PinInputDialog;
import com.aldenex.remote.multivv.view.ScrollMessageDialog;
import com.aldenex.remote.multivv.view.TitleActionDialog;

import org.greenrobot.eventbus.EventBus;

import net.http.lib.client.core.api.sign.SignUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Registered in initView as the click listener for the back, help and save views; onClick
 * dispatches on the view id.
 */
public class PaymentMethodActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Kept as a field because verifyPin reads the entered PIN from this dialog after the dialog
     * has already been dismissed.
     */
    private PinInputDialog confirmDialog;
    private InputView cardNumberInput;
    private InputView expiryInput;
    private InputView cvvInput;
    private InputView countryInput;
    private Button submitButton;
    private View helpView;
    private BasePopup countryPopup;
    private BasePopup statePopup;
    private InputView stateInput;
    private InputView postalInput;
    /**
     * Carries two kinds of work: messages 400 and 300 that open the country and state popups, and
     * the delayed runnables of pollSessionStatus. onDestroy and the final poll outcomes clear both
     * with removeCallbacksAndMessages.
     */
    private Handler mHandler = new PopupHandler(this);
    private CountryAdapter countryAdapter;
    private StateAdapter stateAdapter;
    /**
     * Replaced wholesale by the loadCountries response. Each item's isSelect flag marks the entry
     * that is preselected in the popup.
     */
    private ArrayList<CountryVO.CountryListDTO> countryList = new ArrayList<>();
    /**
     * Replaced by each successful loadStates response. The state popup is rebuilt from whatever
     * this holds at that moment.
     */
    private ArrayList<StateVO.PayloadDTO.ChildrenListDTO> stateList = new ArrayList<>();
    /**
     * Required digit count from the matched card rule, held as text. It stays empty until some
     * rule matches, and validateInputs treats empty as an invalid number.
     */
    private String cardNumberLength;
    /**
     * Type name from the matched rule. onCardNumberChanged picks the brand icon from it.
     */
    private String cardType;
    /**
     * Required CVV length from the matched rule, held as text. While empty, validateCvv accepts
     * any length and validateInputs expects 3 digits.
     */
    private String cvvLength;
    /**
     * Request code for the camera permission; onRequestPermissionsResult matches on it.
     */
    private int cameraRequestCode = 100;
    /**
     * Set by loadRules and null until that call succeeds. While null, typed numbers are echoed
     * back unformatted and no length is learned.
     */
    private List<PaymentRuleVO.RulesDTO> rules;
    /**
     * Set to true around every programmatic setText on a watched field, so the watchers'
     * onTextChanged returns early. Without it, rewriting the card number with dashes would
     * re-enter onCardNumberChanged on its own output.
     */
    private boolean isChange;
    /**
     * Display pattern from the matched rule. Its length caps the card input, and formatCardNumber
     * copies its '-' positions into the digits.
     */
    private String cardNumberFormat;
    /**
     * Per-country field rules from loadFields. Each entry is matched against a country code
     * through its location field.
     */
    private List<PaymentFieldVO.FieldsDTO> fields;
    /**
     * Postal code of the stored card, set only by loadCardInfo. updateFieldVisibility writes it
     * into the postal field whenever that field is shown.
     */
    private String zipCode;
    /**
     * State code of the stored card. It preselects the state popup entry and is the state posted
     * when the user has not picked one.
     */
    private String stateProvince;
    /**
     * Alpha-3 country of the stored card. applyCountrySelection needs both this and the country
     * list before it does anything.
     */
    private String countryAlpha3;
    private String countryAlpha2;
    /**
     * Id of the stored card, set by loadCardInfo and sent by deleteCard.
     */
    private String cardId;
    /**
     * Alpha-2 country posted when the user picks no country. It starts as "N/A" and
     * applyCountrySelection overwrites it with the stored card's country.
     */
    private String countryCodeDefault = "N/A";

    /**
     * State the user tapped in the popup. While null, postCardInfo falls back to stateProvince.
     */
    private StateVO.PayloadDTO.ChildrenListDTO state;
    /**
     * Country the user tapped in the popup. While null, postCardInfo falls back to
     * countryCodeDefault.
     */
    private CountryVO.CountryListDTO country;
    /**
     * Number of status polls already made in the current run. postCardInfo resets it to 0 before
     * polling starts.
     */
    private int pollCountDefault = 0;
    private String maskedCardNumber;
    /**
     * Session id taken from the submitPayment response; every status poll sends it.
     */
    private String sessionId;
    /**
     * 2 means binding a new card and 1 means editing the stored one. It is read in initListener
     * with 2 as the default, and it also chooses the success text and whether the PIN step
     * follows.
     */
    private int mode;

    /**
     * Holds the activity only through a weak reference, so a queued message does not keep a
     * finished activity in memory.
     */
    private static class PopupHandler extends Handler {
        private final WeakReference<BaseActivity> mActivity;

        public PopupHandler(BaseActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Drops the message once the activity has been collected.
            if (mActivity.get() == null) {
                return;
            }
            // The cast holds because mHandler is the only instance and it is built with this
            // activity.
            PaymentMethodActivity activity = (PaymentMethodActivity) mActivity.get();
            int what = msg.what;
            switch (what) {
                case 400:
                    //弹出国家地区选择框
                    if (activity.countryPopup != null) {
                        // Turns the field's arrow icon by 180 degrees while the list is open; the
                        // popup's dismiss listener turns it back to 0.
                        activity.countryInput.getRightView().animate().setDuration(100).rotation(180).start();
                        activity.countryPopup.showAsDropDown(activity.countryInput);
                    }

                    break;
                case 300:
                    //弹出国家省份选择框
                    if (activity.statePopup != null) {
                        // Same arrow handling as for the country list, applied to the state field.
                        activity.stateInput.getRightView().animate().setDuration(100).rotation(180).start();
                        activity.statePopup.showAsDropDown(activity.stateInput);
                    }
                    break;
            }
        }
    }

    /**
     * Shown after the camera permission is refused. Its button opens this app's page in system
     * settings, where the permission can be granted by hand.
     */
    private void showPermissionDialog() {
        ScrollMessageDialog scrollMessageDialog = new ScrollMessageDialog(context);
        scrollMessageDialog.setTitle(getString(R.string.permission_dialog_title));
        scrollMessageDialog.setShowMessage(true);
        scrollMessageDialog.setMessage(getString(R.string.permission_dialog_desc));
        scrollMessageDialog.setButtonText(getString(R.string.permission_dialog_button));
        scrollMessageDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the standard application-details settings action with a "package:" URI
                // naming this app.
                Intent intent = new Intent();
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                startActivity(intent);
            }
        });

        scrollMessageDialog.show();
    }

    /**
     * Ends the bind flow after a successful PIN check. It posts the "refresh" string on the
     * default EventBus before closing the screen.
     */
    private void showBindSuccessDialog() {
        IconTextDialog iconTextDialog = new IconTextDialog(context);
        iconTextDialog.setTitleText(R.string.bind_success);
        iconTextDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reacts only to the dialog's action button; other clicks inside the dialog leave
                // it open.
                if (v.getId() == R.id.action_button) {
                    iconTextDialog.dismiss();
                    EventBus.getDefault().post("refresh");
                    finish();
                }
            }
        });

        iconTextDialog.show();
    }

    /**
     * Nothing happens until the matching list has arrived and built its popup, so early taps are
     * ignored. KeyboardHelper receives the view and mHandler, and PopupHandler opens the country
     * popup on message 400 and the state popup on 300.
     */
    private void openPopup(InputView inputView, BasePopup basePopup) {
        if (basePopup != null) {
            if (inputView == countryInput) {
                KeyboardHelper.hideKeyboardThenSend400((Activity) context, inputView, mHandler);
            } else {
                KeyboardHelper.hideKeyboardThenSend300((Activity) context, inputView, mHandler);
            }
        }
    }

    /**
     * Shown after deleteCard succeeds. Confirming posts "refresh" and closes the screen.
     */
    private void showDeleteSuccessDialog() {
        IconTextDialog iconTextDialog = new IconTextDialog(context);
        iconTextDialog.setTitleText(R.string.delete_success);
        iconTextDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.action_button) {
                    iconTextDialog.dismiss();
                    EventBus.getDefault().post("refresh");
                    finish();
                }
            }
        });

        iconTextDialog.show();
    }

    /**
     * Extra PIN step after a card has been added in bind mode. Confirm hands the PIN to verifyPin.
     * Cancel still posts "refresh" and closes, because the card was already added before this
     * dialog appeared.
     */
    private void showSessionConfirmDialog() {
        confirmDialog = new PinInputDialog(context);
        confirmDialog.setListener(new PinInputDialog.PinInputListener() {
            @Override
            public void onConfirm() {
                confirmDialog.dismiss();
                verifyPin();
            }

            @Override
            public void onCancel() {
                confirmDialog.dismiss();
                EventBus.getDefault().post("refresh");
                finish();
            }
        });
        confirmDialog.show();
    }

    /**
     * The title depends on mode. "refresh" is posted in both modes; mode 2 then continues to the
     * PIN dialog, while edit mode simply closes.
     */
    private void showAddSuccessDialog() {
        IconTextDialog iconTextDialog = new IconTextDialog(context);
        iconTextDialog.setTitleText(mode == 2 ? R.string.add_success : R.string.edit_success);
        iconTextDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.action_button) {
                    EventBus.getDefault().post("refresh");
                    if (mode == 2) {
                        iconTextDialog.dismiss();
                        showSessionConfirmDialog();
                    } else {
                        iconTextDialog.dismiss();
                        finish();
                    }
                }
            }
        });

        iconTextDialog.show();
    }

    /**
     * Type 0 comes from the expiry field's help icon and shows the bank card image and text. Type
     * 1 comes from the CVV help icon. Any other value shows nothing.
     */
    private void showInfoDialog(int type) {
        if (type == 0) {
            IconDialog iconDialog = new IconDialog(context);
            iconDialog.setTitleRes(R.string.helper_bank_title);
            iconDialog.setSubtitleRes(R.string.helper_bank_desc);
            iconDialog.setIconRes(R.drawable.payment_bank_img);
            iconDialog.setOnActionListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getId() == R.id.setting_dialog_button) {
                        iconDialog.dismiss();
                    }
                }
            });
            iconDialog.show();
        } else if (type == 1) {
            IconDialog iconDialog = new IconDialog(context);
            iconDialog.setTitleRes(R.string.helper_cvv_title);
            iconDialog.setSubtitleRes(R.string.helper_cvv_desc);
            iconDialog.setIconRes(R.drawable.payment_cvv_img);
            iconDialog.setOnActionListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getId() == R.id.setting_dialog_button) {
                        iconDialog.dismiss();
                    }
                }
            });
            iconDialog.show();
        }
    }

    /**
     * @param mode  2 bind  1 edit
     */
    public static void start2(Context context, int mode) {
        // The mode travels under "intent_key" and initListener reads it back. NEW_TASK lets
        // callers start this screen from a context that is not an Activity.
        Intent intent = new Intent(context, PaymentMethodActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("intent_key", mode);
        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_payment_method);
        findViewById(R.id.back_view).setOnClickListener(this);
        cardNumberInput = findViewById(R.id.input_card_number);
        expiryInput = findViewById(R.id.input_expiry);
        cvvInput = findViewById(R.id.input_cvv);
        countryInput = findViewById(R.id.input_country);
        stateInput = findViewById(R.id.input_state);
        postalInput = findViewById(R.id.input_postal_code);
        helpView = findViewById(R.id.setting_bind_help);
        submitButton = findViewById(R.id.setting_bind_save);
        submitButton.setOnClickListener(this);
        helpView.setOnClickListener(this);

        // Two filters on the expiry text: at most 5 characters, and each inserted chunk must
        // contain only digits and '/'.
        expiryInput.getEt_input().setFilters(new InputFilter[]{new InputFilter.LengthFilter(5), new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
                                       int dend) {
                // Returning "" drops the whole inserted chunk, while null keeps it. For example,
                // pasting "12-25" inserts nothing because of the '-', whereas typing "1" is kept.
                String check = "^[0-9/]*$";
                Pattern pattern = Pattern.compile(check);
                Matcher matcher = pattern.matcher(source.toString());
                if (!matcher.matches()) {
                    return "";
                }
                return null;
            }
        }});
        postalInput.getEt_input().setInputType(InputType.TYPE_CLASS_NUMBER);
        // Digits only, shown masked like a password.
        cvvInput.getEt_input().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);

        //银行卡输入框
        cardNumberInput.setTitleText(R.string.input_card_number);
        cardNumberInput.setHintText(R.string.card_number_hint);
        cardNumberInput.setLeftImage(R.drawable.payment_bank_unknow);
        cardNumberInput.setRightImage(R.drawable.payment_small_camera);
        // On API 23 and above, the camera icon opens the scanner when the camera permission is
        // already granted. Otherwise both branches request the permission the same way, and
        // onRequestPermissionsResult continues from there.
        cardNumberInput.setOnActionListener(new InputView.OnActionListener() {
            @Override
            public void onRightClick() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        openScanner();
                    } else {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(PaymentMethodActivity.this, Manifest.permission.CAMERA)) {
                            Logger.logError("log_log===================1");
                            ActivityCompat.requestPermissions(PaymentMethodActivity.this, new String[]{Manifest.permission.CAMERA}, cameraRequestCode);
                        } else {
                            Logger.logError("log_log===================2");
                            ActivityCompat.requestPermissions(PaymentMethodActivity.this, new String[]{Manifest.permission.CAMERA}, cameraRequestCode);
                        }
                    }


                }
            }

            @Override
            public void onInputClick() {

            }
        });

        expiryInput.setTitleText(R.string.expiry);
        expiryInput.setRightImage(R.drawable.payment_remote_help);
        expiryInput.setOnActionListener(new InputView.OnActionListener() {
            @Override
            public void onRightClick() {
                showInfoDialog(0);
            }

            @Override
            public void onInputClick() {

            }
        });
        cvvInput.setTitleText(R.string.helper_cvv_title);
        cvvInput.setRightImage(R.drawable.payment_remote_help);
        cvvInput.setOnActionListener(new InputView.OnActionListener() {
            @Override
            public void onRightClick() {
                showInfoDialog(1);
            }

            @Override
            public void onInputClick() {

            }
        });
        //国家
        countryInput.setTitleText(R.string.country);
        countryInput.setRightImage(R.drawable.payment_down);
        // The country can't be typed; it is set only by the popup or by applyCountrySelection.
        countryInput.setEditable(false);
        countryInput.setOnActionListener(new InputView.OnActionListener() {
            @Override
            public void onRightClick() {
                openPopup(countryInput, countryPopup);
            }

            @Override
            public void onInputClick() {
                openPopup(countryInput, countryPopup);
            }
        });

        postalInput.setTitleText(R.string.postal_code);

        //州
        stateInput.setTitleText(R.string.state);
        stateInput.setRightImage(R.drawable.payment_down);
        // Like the country field, the state comes only from the popup.
        stateInput.setEditable(false);
        stateInput.setOnActionListener(new InputView.OnActionListener() {
            @Override
            public void onRightClick() {
                openPopup(stateInput, statePopup);
            }

            @Override
            public void onInputClick() {
                openPopup(stateInput, statePopup);
            }
        });

        // Numeric keyboard. The dashes that formatting adds are written by code, not typed.
        cardNumberInput.getEt_input().setInputType(InputType.TYPE_CLASS_NUMBER);

        cardNumberInput.getEt_input().addTextChangedListener(new ValidationWatcher(this) {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (isChange) {
                    return;
                }
                // Every user edit re-matches the rules and rewrites the text. Programmatic writes
                // are skipped through isChange.
                onCardNumberChanged(s.toString());
            }


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
        });
        cardNumberInput.getEt_input().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // A masked stored number can't be edited in place. Focusing it clears both the
                    // number and the CVV, so the user re-enters the whole card.
                    if (!TextUtils.isEmpty(cardNumberInput.getEt_input().getText().toString()) && cardNumberInput.getEt_input().getText().toString().contains(" •••• •••• ")) {
                        cardNumberInput.setText("");
                        cvvInput.setText("");
                    }
                }
            }
        });

        cvvInput.getEt_input().addTextChangedListener(new ValidationWatcher(this) {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (isChange) {
                    return;
                }
                // Checks the length against the cvvLength of the last matched rule.
                validateCvv(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
        });
        cvvInput.getEt_input().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // The "N/A" CVV placeholder from edit mode works the same way: focusing it
                    // clears the CVV and the card number together.
                    if (!TextUtils.isEmpty(cvvInput.getEt_input().getText().toString()) && cvvInput.getEt_input().getText().toString().contains("N/A")) {
                        cvvInput.setText("");
                        cardNumberInput.setText("");

                    }
                }
            }
        });
        expiryInput.getEt_input().addTextChangedListener(new ValidationWatcher(this) {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (isChange) {
                    return;
                }
                // Marks the expiry invalid on every edit until it is a complete, well-formed
                // "MM/YY".
                validateExpiry(s.toString());
            }


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
        });
        expiryInput.getEt_input().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
        countryInput.getEt_input().addTextChangedListener(new ValidationWatcher(this) {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (isChange) {
                    return;
                }
                // The country field only changes through code, so this clears the error once a
                // name has been set.
                validateCountry(s.toString());
            }


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
        });

        stateInput.getEt_input().addTextChangedListener(new ValidationWatcher(this) {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (isChange) {
                    return;
                }
                validateState(s.toString());
            }


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
        });
        postalInput.getEt_input().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Clears an "N/A" placeholder when the postal field gains focus, so the user
                    // starts typing on an empty field.
                    if (!TextUtils.isEmpty(postalInput.getEt_input().getText().toString()) && postalInput.getEt_input().getText().toString().contains("N/A")) {
                        postalInput.setText("");
                    }
                }
            }
        });
        postalInput.getEt_input().addTextChangedListener(new ValidationWatcher(this) {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (isChange) {
                    return;
                }
                validatePostalCode(s.toString());
            }


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
        });

    }

    /**
     * Runs the three loads in both modes. Their responses can arrive in any order, which is why
     * applyCountrySelection is called from both the country and the card callbacks.
     */
    @Override
    protected void initListener() {
        if (getIntent() != null) {
            // A missing extra means bind mode (2).
            mode = getIntent().getIntExtra("intent_key", 2);

        }
        // Edit mode enables the inputs, relabels the save button, shows the help view (whose click
        // starts deletion) and loads the stored card.
        if (mode == 1) {
            setFieldsEnabled(true);
            submitButton.setText(getString(R.string.add_edit));
            helpView.setVisibility(View.VISIBLE);
            loadCardInfo();
        }

        loadCountries();
        loadFields();
        loadRules();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1024 is the request code that openScanner uses for the card scanner.
        if (requestCode == 1024) {
            if (data != null) {
                if (data.hasExtra("com.dyneti.android.dyscan.scanResult")) {
                    CreditCard extra = data.getParcelableExtra("com.dyneti.android.dyscan.scanResult");
                    Logger.logError("log_log_expiryMonth ==================================================== " + extra.expiryMonth);
                    Logger.logError("log_log_expiryYear ==================================================== " + extra.expiryYear);
                    Logger.logError("log_log_isFraud ==================================================== " + extra.isFraud);
                    // The scanned number goes through the same rule matching and formatting as a
                    // typed one.
                    onCardNumberChanged(extra.cardNumber);
                    // Builds "MM/YY" from the scan. For example, month 3 and year 2027 give
                    // "03/27", and month 11 with year 2027 gives "11/27". A year that is not 4
                    // digits long clears the expiry instead.
                    if (extra.expiryMonth < 10) {
                        if (String.valueOf(extra.expiryYear).length() == 4) {
                            expiryInput.setText(0 + "" + extra.expiryMonth + "/" + String.valueOf(extra.expiryYear).substring(2, 4));
                        } else {
                            expiryInput.setText("");
                        }
                    } else {
                        if (String.valueOf(extra.expiryYear).length() == 4) {
                            expiryInput.setText(extra.expiryMonth + "/" + String.valueOf(extra.expiryYear).substring(2, 4));
                        } else {
                            expiryInput.setText("");
                        }
                    }
                }
            }
        }
    }

    /**
     * Acts only when both the country list and the stored card's country are present, so whichever
     * of loadCountries and loadCardInfo finishes last fills the field.
     */
    private void applyCountrySelection() {
        if (countryList == null || countryList.size() == 0) return;
        if (TextUtils.isEmpty(countryAlpha3)) return;

        for (CountryVO.CountryListDTO temp : countryList) {
            if (countryAlpha3.equals(temp.countryCodeAlpha3)) {
                // Prefers the localized name from CountryNameResolver and falls back to the
                // English name when that is empty.
                String nameByCode = CountryNameResolver.getCountryName(context, temp.countryCodeAlpha3);
                countryInput.setText(TextUtils.isEmpty(nameByCode) ? temp.countryEnglishName : nameByCode);
                // Keeps the stored card's alpha-2 code for postCardInfo, in case the user never
                // opens the popup.
                countryCodeDefault = temp.countryCodeAlpha2;
                temp.isSelect = true;
                // Applies that country's field rules, which may show the state field and load its
                // list.
                updateFieldVisibility(countryAlpha3);
            }
        }
    }

    private void setFieldsEnabled(boolean enabled) {
        cardNumberInput.setEnabled(enabled);
        expiryInput.setEnabled(enabled);
        cvvInput.setEnabled(enabled);
        countryInput.setEnabled(enabled);
        stateInput.setEnabled(enabled);
        postalInput.setEnabled(enabled);
    }

    /**
     * 支付按钮提交
     */
    private void submitPayment() {
        // First step of submitting: requests a payment session with the common request values.
        // Code "0" keeps the session id for polling and posts the card to the session's URL. Code
        // "11003" opens the support dialog, and any other reply shows a retry message.
        DialogUtils.showLoading(this);
        HashMap<String, String> builder = new HashMap<>();
        builder.put(RequestParams.authKeyName, EncodedStrings.buildFirstValue());
        // The request uuid is the current time in milliseconds.
        builder.put(RequestParams.requestUuidName, System.currentTimeMillis() + "");
        builder.put(RequestParams.apiVersionName, AppInfo.getInstance().getVersionName());
        builder.put(RequestParams.sourceTypeName, "4");
        builder.put(RequestParams.languageCodeName, LocaleUtils2.getLanguageCode());
        builder.put(RequestParams.locationCodeName, LocaleUtils2.getIso3Country());
        builder.put(RequestParams.tokenName, SpUtils.getString2(context, "account_token", ""));
        RemoteRequest.postSigned(builder, DomainConfig.getInstance(context).getSessionUrl(), new RemoteRequest.Callback() {
            @Override
            public void onFailure(int i) {
                DialogUtils.dismissDialog();
                SnackbarUtils.getInstance().showError((Activity) context, getString(R.string.text_time_out));
            }

            @Override
            public void onSuccess(String s) {
                DialogUtils.dismissDialog();
                PaymentSessionVO paymentSessionVO = GsonUtil.fromJsonToClass(s, PaymentSessionVO.class);
                if (paymentSessionVO != null && "0".equals(paymentSessionVO.code)) {
                    sessionId = paymentSessionVO.sessionId;
                    postCardInfo(paymentSessionVO);
                } else if (paymentSessionVO != null && "11003".equals(paymentSessionVO.code)) {
                    showSupportDialog();
                } else {
                    SnackbarUtils.getInstance().showError((Activity) context, getString(R.string.try_again_msg));
                }
            }
        });
    }

    /**
     * 输入框的校验
     */
    private boolean validateInputs() {
        // Checks the fields in screen order and stops at the first failure, flagging only that
        // field. An empty number, or no matched rule (cardNumberLength empty), fails at once.
        if (TextUtils.isEmpty(cardNumberInput.getEt_input().getText().toString())) {
            cardNumberInput.setError(true, R.string.number_invalid);
            return false;
        } else if (TextUtils.isEmpty(cardNumberLength)) {
            cardNumberInput.setError(true, R.string.number_invalid);
            return false;
        } else {
            int cardNumber;
            try {
                // A cardNumberLength that isn't numeric returns false without flagging any field.
                cardNumber = Integer.parseInt(cardNumberLength);

            } catch (Exception e) {
                Logger.logError("log_log" + e.getMessage());
                return false;
            }

            // Dashes are removed before counting. For example, with cardNumberLength "16",
            // "4111-1111-1111-1111" leaves 16 digits and passes, while "4111-1111-1111" leaves 12
            // and fails.
            if (cardNumberInput.getEt_input().getText().toString().replace("-", "").length() != cardNumber) {
                cardNumberInput.setError(true, R.string.number_invalid);
                return false;
            }
        }
        // Falls back to 3 digits when no rule has set cvvLength.
        if (cvvInput.getEt_input().getText().toString().length() != (TextUtils.isEmpty(cvvLength) ? 3 : Integer.parseInt(cvvLength))) {
            cvvInput.setError(true, R.string.cvv_invalid);
            return false;
        }
        // Only the length is checked here: 5 characters as in "MM/YY". The content is checked by
        // validateExpiry while typing.
        if (expiryInput.getEt_input().getText().toString().length() != 5) {
            expiryInput.setError(true, R.string.expiry_invalid);
            return false;
        }
        if (countryInput.getEt_input().getText().toString().length() == 0) {
            countryInput.setError(true, R.string.country_invalid);
            return false;
        }
        // State and postal code are required only when the current field rules show them.
        if (stateInput.getVisibility() == View.VISIBLE) {
            if (stateInput.getEt_input().getText().toString().length() == 0) {
                stateInput.setError(true, R.string.state_invalid);
                return false;
            }

        }
        if (postalInput.getVisibility() == View.VISIBLE) {
            if (postalInput.getEt_input().getText().toString().length() == 0) {
                postalInput.setError(true, R.string.postal_code_invalid);
                return false;
            }
        }

        return true;
    }

    /**
     * An empty number resets the icon and flags an error. Otherwise the first rule whose
     * prefixRange matches the number (via RangeMatcher) sets the CVV cap, lengths, format, type
     * and icon. The text is then rewritten under isChange with the cursor at the end. If no rule
     * matches, the values from the previous match stay in place.
     */
    private void onCardNumberChanged(String cardNumber) {
        if (cardNumber.length() == 0) {
            cardNumberInput.setLeftImage(R.drawable.payment_bank_unknow);
            cardNumberInput.setError(true, R.string.number_invalid);
        } else {
            try {
                if (rules != null && rules.size() != 0) {
                    for (PaymentRuleVO.RulesDTO temp : rules) {
                        // break makes the first matching rule win when ranges overlap.
                        if (RangeMatcher.matchesRule(cardNumber, temp.prefixRange)) {
                            // Caps CVV typing at the rule's length, so the user can't type past
                            // what validateCvv accepts.
                            cvvInput.getEt_input().setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.parseInt(temp.cvvLength))});
                            cardNumberLength = temp.cardNumberLength;
                            cardNumberFormat = temp.cardNumberShowStyle;
                            cvvLength = temp.cvvLength;
                            cardType = temp.cardType;
                            if ("visa".equals(cardType)) {
                                cardNumberInput.setLeftImage(R.drawable.payment_bank_visa);
                            } else if ("amex".equals(cardType)) {
                                cardNumberInput.setLeftImage(R.drawable.payment_bank_amex);
                            } else if ("mastercard".equals(cardType)) {
                                cardNumberInput.setLeftImage(R.drawable.payment_bank_master);
                            } else {
                                cardNumberInput.setLeftImage(R.drawable.payment_bank_unknow);
                            }
                            cardNumberInput.setError(false, R.string.number_invalid);
                            break;
                        }
                    }
                    // Without a format, the number is written back as is, which only moves the
                    // cursor to the end.
                    if (TextUtils.isEmpty(cardNumberFormat)) {
                        isChange = true;
                        cardNumberInput.setText(cardNumber);

                        cardNumberInput.getEt_input().setSelection(cardNumberInput.getEt_input().getText().toString().length());
                        isChange = false;
                    } else {
                        isChange = true;
                        // Caps the input at the format's length, dashes included, so no more
                        // digits fit than the pattern has places for.
                        cardNumberInput.getEt_input().setFilters(new InputFilter[]{new InputFilter.LengthFilter(cardNumberFormat.length())});
                        cardNumberInput.setText(formatCardNumber(cardNumber, cardNumberFormat));
                        cardNumberInput.getEt_input().setSelection(cardNumberInput.getEt_input().getText().toString().length());
                        isChange = false;
                    }
                } else {
                    isChange = true;
                    cardNumberInput.setText(cardNumber);
                    cardNumberInput.getEt_input().setSelection(cardNumberInput.getEt_input().getText().toString().length());
                    isChange = false;
                }

            } catch (Exception e) {
                // A rule field that isn't numeric, such as cvvLength, throws here and is only
                // logged, leaving the text as the user typed it.
                Logger.logError("log_log" + e.getMessage());
            }

        }
    }

    /**
     * Live check only: it sets or clears the error. Enabling the save button is handled separately
     * by ValidationWatcher.
     */
    private void validateCountry(String country) {
        if (country.length() == 0) {
            countryInput.setError(true, R.string.country_invalid);
        } else {
            countryInput.setError(false, R.string.country_invalid);
        }
    }

    /**
     * No known CVV length means no error. Otherwise only the exact length passes: with cvvLength
     * "4", "123" is flagged and "1234" clears.
     */
    private void validateCvv(String cvv) {
        if (TextUtils.isEmpty(cvvLength)) {
            cvvInput.setError(false, R.string.cvv_invalid);
        } else if (cvv.length() == Integer.parseInt(cvvLength)) {
            cvvInput.setError(false, R.string.cvv_invalid);
        } else {
            cvvInput.setError(true, R.string.cvv_invalid);
        }
    }

    /**
     * Valid means 5 characters with the single '/' at index 2 and a month part under 13. For
     * example, "12/25" passes, "1/225" fails on the slash position, and "13/25" fails on the
     * month.
     */
    private void validateExpiry(String expiry) {
        if (expiry.length() == 5) {
            if (expiry.charAt(0) == '/' || expiry.charAt(1) == '/' || expiry.charAt(2) != '/' || expiry.charAt(3) == '/' || expiry.charAt(4) == '/') {
                expiryInput.setError(true, R.string.expiry_invalid);
            } else {
                // Given the input filter, the position checks leave two digits before the slash,
                // so parseInt gets a plain number.
                String s = expiry.split("/")[0];
                if (Integer.parseInt(s) < 13) {
                    expiryInput.setError(false, R.string.expiry_invalid);
                } else {
                    expiryInput.setError(true, R.string.expiry_invalid);
                }
            }
        } else {
            expiryInput.setError(true, R.string.expiry_invalid);
        }
    }

    private void validateState(String state) {
        if (state.length() == 0) {
            stateInput.setError(true, R.string.state_invalid);
        } else {
            stateInput.setError(false, R.string.state_invalid);
        }
    }

    private void validatePostalCode(String postalCode) {
        if (postalCode.length() == 0) {
            postalInput.setError(true, R.string.postal_code_invalid);
        } else {
            postalInput.setError(false, R.string.postal_code_invalid);
        }
    }

    /**
     * Base for every field watcher; each subclass calls super.afterTextChanged. After any edit it
     * decides whether save is enabled: card, expiry and CVV must be non-empty, the CVV must not be
     * "N/A", and the postal code must be filled when shown. Country and state are left to
     * validateInputs on click.
     */
    private static class ValidationWatcher implements TextWatcher {
        /**
         * Weak reference so the watcher attached to a view does not hold the activity in memory by
         * itself.
         */
        private final WeakReference<PaymentMethodActivity> mActivity;

        public ValidationWatcher(PaymentMethodActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            PaymentMethodActivity activity = mActivity.get();
            if (activity != null) {
                // Counts the "N/A" placeholder as an empty CVV, so edit mode keeps save disabled
                // until a real CVV is typed.
                if (!TextUtils.isEmpty(activity.cardNumberInput.getEt_input().getText().toString()) && !TextUtils.isEmpty(activity.expiryInput.getEt_input().getText().toString()) && !TextUtils.isEmpty(activity.cvvInput.getEt_input().getText().toString()) && !"N/A".equals(activity.cvvInput.getEt_input().getText().toString())) {
                    if (activity.postalInput.getVisibility() == View.VISIBLE) {
                        if (!TextUtils.isEmpty(activity.postalInput.getEt_input().getText().toString())) {
                            activity.submitButton.setEnabled(true);
                        } else {
                            activity.submitButton.setEnabled(false);
                        }
                    } else {
                        activity.submitButton.setEnabled(true);
                    }
                } else {
                    activity.submitButton.setEnabled(false);
                }
            }
        }
    }


    /**
     * Inserts '-' into the digits wherever the pattern has one. For example, "4111111111111111"
     * with a 19-character pattern that has dashes at indexes 4, 9 and 14 becomes
     * "4111-1111-1111-1111". A short input such as "41111" becomes "4111-1", because insertion
     * stops once the digits run out.
     */
    public static String formatCardNumber(String cardNumber, String cardNumberShowStyle) {
        // A masked stored number is returned untouched.
        if (cardNumber.contains("•")) {
            return cardNumber;
        }

        cardNumber = cardNumber.trim();
        String s = "";
        // Old dashes are removed first. A regex split on "|" matches the empty string, so it cuts
        // between every character and yields one string per digit.
        String[] numberArray = cardNumber.replace("-", "").split("|");//数字
        List<String> list = new ArrayList<String>();
        for (String tempNumber : numberArray) {
            list.add(tempNumber);
        }

        for (int i = 0; i < cardNumberShowStyle.split("|").length; i++) {
            // Inserting into the list shifts later digits right, so pattern index i lines up with
            // list index i. The size check stops dashes from being added past the end of the typed
            // digits.
            if (cardNumberShowStyle.split("|")[i].equals("-") && i < list.size()) {
                // 连接符
                list.add(i, "-");
            }
        }

        for (String str : list) {
            s += str;
        }

        return s;
    }

    /**
     * 删除绑定的银行卡
     */
    private void deleteCard() {
        // Sends a JSON body built from RequestDeleteCardDTO, which carries the common request
        // values plus cardId. cardId is set only by loadCardInfo. Code "0" shows the delete
        // success dialog; any other reply shows a retry message.
        DialogUtils.showLoading(this);
        HashMap<String, String> builder = new HashMap<>();
        builder.put(RequestParams.authKeyName, EncodedStrings.buildFirstValue());
        builder.put(RequestParams.requestUuidName, System.currentTimeMillis() + "");
        builder.put(RequestParams.apiVersionName, AppInfo.getInstance().getVersionName());
        builder.put(RequestParams.sourceTypeName, "4");
        builder.put(RequestParams.languageCodeName, LocaleUtils2.getLanguageCode());
        builder.put(RequestParams.locationCodeName, LocaleUtils2.getIso3Country());
        builder.put(RequestParams.tokenName, SpUtils.getString2(context, "account_token", ""));
        RequestDeleteCardDTO requestDeleteCardDTO = new RequestDeleteCardDTO(
                EncodedStrings.buildFirstValue(), System.currentTimeMillis() + "", AppInfo.getInstance().getVersionName(), "4", LocaleUtils2.getLanguageCode(), LocaleUtils2.getIso3Country(), SpUtils.getString2(context, "account_token", ""), cardId
        );
        String json = new Gson().toJson(requestDeleteCardDTO);
        RemoteRequest.postJsonString(json, DomainConfig.getInstance(context).getRemovePaymentMethodUrl(), new RemoteRequest.Callback() {
            @Override
            public void onFailure(int i) {
                DialogUtils.dismissDialog();
                SnackbarUtils.getInstance().showError((Activity) context, getString(R.string.text_time_out));
            }

            @Override
            public void onSuccess(String s) {
                DialogUtils.dismissDialog();
                BaseVO baseVO = GsonUtil.fromJsonToClass(s, BaseVO.class);
                if (baseVO != null && "0".equals(baseVO.code)) {
                    showDeleteSuccessDialog();
                } else {
                    SnackbarUtils.getInstance().showError((Activity) context, getString(R.string.try_again_msg));
                }
            }
        }, true);
    }


    /***
     * 加載國家列表
     */
    private void loadCountries() {
        // Adds brand ("his" in NORMAL run mode, otherwise "oem") and featureCode to the common
        // values. On code "0" the list replaces countryList, applyCountrySelection runs, and the
        // popup is built. A failure only closes the loading dialog, so the country field then has
        // no popup to open.
        DialogUtils.showLoading(this);
        HashMap<String, String> builder = new HashMap<>();
        builder.put(RequestParams.authKeyName, EncodedStrings.buildFirstValue());
        builder.put(RequestParams.requestUuidName, System.currentTimeMillis() + "");
        builder.put(RequestParams.apiVersionName, AppInfo.getInstance().getVersionName());
        builder.put(RequestParams.sourceTypeName, "4");
        builder.put(RequestParams.languageCodeName, LocaleUtils2.getLanguageCode());
        builder.put(RequestParams.locationCodeName, LocaleUtils2.getIso3Country());
        builder.put(RequestParams.tokenName, SpUtils.getString2(context, "account_token", ""));
        builder.put("brand", BaseApplication.mode == BaseApplication.RunMode.NORMAL ? "his" : "oem");
        builder.put("featureCode", EncodedStrings.prefixNormal);
        RemoteRequest.postSigned(builder, DomainConfig.getInstance(context).getCountryListUrl(), new RemoteRequest.Callback() {
            @Override
            public void onFailure(int i) {
                DialogUtils.dismissDialog();

            }

            @Override
            public void onSuccess(String s) {
                DialogUtils.dismissDialog();
                CountryVO countryVO = GsonUtil.fromJsonToClass(s, CountryVO.class);
                if (countryVO != null && "0".equals(countryVO.code)) {
                    countryList = (ArrayList<CountryVO.CountryListDTO>) countryVO.countryList;
                    applyCountrySelection();
                    // Passes "ZZZ" as the code to mark, the same code that loadFields and the
                    // popup's selection handler use when no other field rule applies.
                    showCountryPopup("ZZZ");
                }

            }
        });
    }

    /**
     * Returns the month part, padded to two digits: "01/21" gives "01" and "1/25" gives "01".
     * Empty text, or text without '/', gives null, which postCardInfo then sends as is.
     */
    private String getExpiryMonth() {
        String s = expiryInput.getEt_input().getText().toString();//01/21
        if (TextUtils.isEmpty(s) || !s.contains("/")) {
            return null;
        }
        String[] split = s.split("/");
        if (split[0].length() < 2) {
            return "0" + split[0];
        }
        return split[0];
    }

    /**
     * 加載支付字段
     */
    private void loadFields() {
        // On code "0" stores the field rules and applies the "ZZZ" location rules as the starting
        // layout, before any country is known. A failure leaves the state and postal fields in
        // their layout state.
        DialogUtils.showLoading(this);
        HashMap<String, String> builder = new HashMap<>();
        builder.put(RequestParams.authKeyName, EncodedStrings.buildFirstValue());
        builder.put(RequestParams.requestUuidName, System.currentTimeMillis() + "");
        builder.put(RequestParams.apiVersionName, AppInfo.getInstance().getVersionName());
        builder.put(RequestParams.sourceTypeName, "4");
        builder.put(RequestParams.languageCodeName, LocaleUtils2.getLanguageCode());
        builder.put(RequestParams.locationCodeName, LocaleUtils2.getIso3Country());
        builder.put(RequestParams.tokenName, SpUtils.getString2(context, "account_token", ""));
        RemoteRequest.postSigned(builder, DomainConfig.getInstance(context).getPaymentFieldsUrl(), new RemoteRequest.Callback() {
            @Override
            public void onFailure(int i) {
                DialogUtils.dismissDialog();

            }

            @Override
            public void onSuccess(String s) {
                DialogUtils.dismissDialog();
                PaymentFieldVO paymentFieldVO = GsonUtil.fromJsonToClass(s, PaymentFieldVO.class);
                if (paymentFieldVO != null && "0".equals(paymentFieldVO.code)) {
                    fields = paymentFieldVO.fields;
                    if (fields != null && fields.size() != 0) {
                        updateFieldVisibility("ZZZ");
                    }

                }
            }
        });


    }

    /***
     * 加載支付卡信息
     */
    private void loadCardInfo() {
        // Edit mode only. Reads the account's card list and shows the first card: a masked number,
        // brand icon, expiry and an "N/A" CVV. It also stores the id, country, state and zip used
        // by deletion, country selection and posting.
        DialogUtils.showLoading(this);
        HashMap<String, String> builder = new HashMap<>();
        builder.put(RequestParams.authKeyName, EncodedStrings.buildFirstValue());
        builder.put(RequestParams.requestUuidName, System.currentTimeMillis() + "");
        builder.put(RequestParams.apiVersionName, AppInfo.getInstance().getVersionName());
        builder.put(RequestParams.sourceTypeName, "4");
        builder.put(RequestParams.languageCodeName, LocaleUtils2.getLanguageCode());
        builder.put(RequestParams.locationCodeName, LocaleUtils2.getIso3Country());
        builder.put(RequestParams.tokenName, SpUtils.getString2(context, "account_token", ""));
        builder.put("brand", BaseApplication.mode == BaseApplication.RunMode.NORMAL ? "his" : "oem");
        builder.put("featureCode", EncodedStrings.prefixNormal);
        RemoteRequest.postSigned(builder, DomainConfig.getInstance(context).getPaymentMethodListUrl(), new RemoteRequest.Callback() {
            @Override
            public void onFailure(int i) {
                DialogUtils.dismissDialog();
                SnackbarUtils.getInstance().showError(PaymentMethodActivity.this, getResources().getString(R.string.http_request_failure));
            }

            @Override
            public void onSuccess(String s) {
                Logger.logError("log_log =============================================== "+s);
                DialogUtils.dismissDialog();
                PaymentListVO paymentListVO = GsonUtil.fromJsonToClass(s, PaymentListVO.class);
                if (paymentListVO != null && "0".equals(paymentListVO.code)) {
                    List<PaymentListVO.CreditCardsDTO> creditCards = paymentListVO.creditCards;
                    if (creditCards != null && creditCards.size() != 0) {
                        PaymentListVO.CreditCardsDTO creditCardsDTO = paymentListVO.creditCards.get(0);
                        cardId = creditCardsDTO.id;
                        countryAlpha3 = creditCardsDTO.country;
                        stateProvince = creditCardsDTO.stateProvince;
                        zipCode = creditCardsDTO.zipCode;
                        String s1;
                        // Only the prefix and suffix of the stored number are known, so the middle
                        // is shown as bullets. The focus listeners and openScanner look for this
                        // exact " •••• •••• " text.
                        maskedCardNumber = creditCardsDTO.prefix + " •••• •••• " + creditCardsDTO.suffix;
                        // isChange keeps onCardNumberChanged from matching rules against the
                        // masked text.
                        isChange=true;
                        cardNumberInput.setText(maskedCardNumber);
                        isChange=false;
                        // Fills the country if the country list has already arrived; otherwise
                        // loadCountries does it later.
                        applyCountrySelection();

                        if ("visa".equals(creditCardsDTO.creditCardType)) {
                            cardNumberInput.setLeftImage(R.drawable.payment_bank_visa);
                        } else if ("amex".equals(creditCardsDTO.creditCardType)) {
                            cardNumberInput.setLeftImage(R.drawable.payment_bank_amex);
                        } else if ("mastercard".equals(creditCardsDTO.creditCardType)) {
                            cardNumberInput.setLeftImage(R.drawable.payment_bank_master);
                        } else {
                            cardNumberInput.setLeftImage(R.drawable.payment_bank_unknow);
                        }
                        // Pads the month and keeps the last two digits of the year. For example,
                        // month "3" and year "2027" give "03/27".
                        if (creditCardsDTO.expireMonth.length()<2){
                            s1=0+creditCardsDTO.expireMonth+"/"+creditCardsDTO.expireYear.substring(2,4);
                        }else {
                            s1=creditCardsDTO.expireMonth+"/"+creditCardsDTO.expireYear.substring(2,4);
                        }
                        expiryInput.setText(s1);
                        // Placeholder CVV: it keeps save disabled, and focusing the CVV field
                        // clears it together with the number.
                        cvvInput.setText("N/A");


                    }

                }
            }
        });

    }

    /**
     * 加载支付卡屏显规则
     */

    private void loadRules() {
        // Card rules used by onCardNumberChanged. A number typed before they arrive is matched
        // only on its next change.
        DialogUtils.showLoading(this);
        HashMap<String, String> builder = new HashMap<>();
        builder.put(RequestParams.authKeyName, EncodedStrings.buildFirstValue());
        builder.put(RequestParams.requestUuidName, System.currentTimeMillis() + "");
        builder.put(RequestParams.apiVersionName, AppInfo.getInstance().getVersionName());
        builder.put(RequestParams.sourceTypeName, "4");
        builder.put(RequestParams.languageCodeName, LocaleUtils2.getLanguageCode());
        builder.put(RequestParams.locationCodeName, LocaleUtils2.getIso3Country());
        builder.put(RequestParams.tokenName, SpUtils.getString2(context, "account_token", ""));
        RemoteRequest.postSigned(builder, DomainConfig.getInstance(context).getPaymentRulesUrl(), new RemoteRequest.Callback() {
            @Override
            public void onFailure(int i) {
                DialogUtils.dismissDialog();

            }

            @Override
            public void onSuccess(String s) {
                DialogUtils.dismissDialog();
                PaymentRuleVO paymentRuleVO = GsonUtil.fromJsonToClass(s, PaymentRuleVO.class);
                if (paymentRuleVO != null && "0".equals(paymentRuleVO.code)) {
                    rules = paymentRuleVO.rules;
                    Logger.logError("log_log" + rules.toString());
                }
            }
        });

    }

    /**
     * 添加失败后去查询列表，找到刚刚添加的进行刷屏显示
     */
    private void checkCardRefresh() {
        // Called when the session status reports "2". It queries the refresh endpoint and treats
        // any card in the reply as added, posting "refresh" and showing the add success dialog. An
        // empty list or a non-"0" code shows a retry message.
        DialogUtils.showLoading(this);
        HashMap<String, String> builder = new HashMap<>();
        builder.put(RequestParams.authKeyName, EncodedStrings.buildFirstValue());
        builder.put(RequestParams.requestUuidName, System.currentTimeMillis() + "");
        builder.put(RequestParams.apiVersionName, AppInfo.getInstance().getVersionName());
        builder.put(RequestParams.sourceTypeName, "4");
        builder.put(RequestParams.languageCodeName, LocaleUtils2.getLanguageCode());
        builder.put(RequestParams.locationCodeName, LocaleUtils2.getIso3Country());
        builder.put(RequestParams.tokenName, SpUtils.getString2(context, "account_token", ""));

        RemoteRequest.postSigned(builder, DomainConfig.getInstance(context).getPaymentMethodRefreshUrl(), new RemoteRequest.Callback() {
            @Override
            public void onFailure(int i) {
                DialogUtils.dismissDialog();
                SnackbarUtils.getInstance().showError((Activity) context, getString(R.string.text_time_out));
            }

            @Override
            public void onSuccess(String s) {
                DialogUtils.dismissDialog();
                RefreshVO refreshVO = GsonUtil.fromJsonToClass(s, RefreshVO.class);
                if (refreshVO != null && "0".equals(refreshVO.code)) {
                    List<RefreshVO.CreditCardsDTO> refreshVOCreditCards = refreshVO.creditCards;
                    if (refreshVOCreditCards == null || refreshVOCreditCards.size() == 0) {
                        SnackbarUtils.getInstance().showError((Activity) context, getString(R.string.try_again_msg));
                    } else {
                        EventBus.getDefault().post("refresh");
                        showAddSuccessDialog();
                    }

                } else {
                    SnackbarUtils.getInstance().showError((Activity) context, getString(R.string.try_again_msg));
                }
            }
        });
    }

    /**
     * 轮询查询支付状态
     */
    private void pollSessionStatus() {
        // Polls the session status started by postCardInfo. The loading dialog opened here stays
        // up between polls and is closed only on a final outcome or an error.
        DialogUtils.showLoading(this);
        HashMap<String, String> builder = new HashMap<>();
        builder.put(RequestParams.authKeyName, EncodedStrings.buildFirstValue());
        builder.put(RequestParams.requestUuidName, System.currentTimeMillis() + "");
        builder.put(RequestParams.apiVersionName, AppInfo.getInstance().getVersionName());
        builder.put(RequestParams.sourceTypeName, "4");
        builder.put(RequestParams.languageCodeName, LocaleUtils2.getLanguageCode());
        builder.put(RequestParams.locationCodeName, LocaleUtils2.getIso3Country());
        builder.put(RequestParams.tokenName, SpUtils.getString2(context, "account_token", ""));
        // The session id saved in submitPayment.
        builder.put(RequestParams.sessionIdName, sessionId);
        RemoteRequest.postSigned(builder, DomainConfig.getInstance(context).getSessionStatusUrl(), new RemoteRequest.Callback() {
            @Override
            public void onFailure(int i) {
                DialogUtils.dismissDialog();
                SnackbarUtils.getInstance().showError((Activity) context, getString(R.string.text_time_out));
            }

            @Override
            public void onSuccess(String s) {
                SessionStatusVO sessionStatusVO = GsonUtil.fromJsonToClass(s, SessionStatusVO.class);
                if (sessionStatusVO != null && "0".equals(sessionStatusVO.code)) {
                    // Status "1" means the result is not ready. The next poll runs 5 seconds later
                    // while the count is at most 5. Starting from 0, that gives 7 requests at most
                    // (counts 0 to 6), about 30 seconds of waiting, before the retry message.
                    if (sessionStatusVO.status.equals("1")) {
                        if (pollCountDefault <= 5) {
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    pollCountDefault++;
                                    pollSessionStatus();
                                }
                            }, 5 * 1000);
                        } else {
                            //超过轮询次数
                            DialogUtils.dismissDialog();
                            SnackbarUtils.getInstance().showError((Activity) context, getString(R.string.try_again_msg));
                        }
                    } else if (sessionStatusVO.status.equals("2")) {
                        //绑定失败，请求银行卡列表接口
                        mHandler.removeCallbacksAndMessages(null);
                        checkCardRefresh();
                    } else if (sessionStatusVO.status.equals("0")) {
                        //绑定成功
                        mHandler.removeCallbacksAndMessages(null);
                        DialogUtils.dismissDialog();
                        EventBus.getDefault().post("refresh");
                        showAddSuccessDialog();
                    }
                } else {
                    DialogUtils.dismissDialog();
                    //数据失败
                    SnackbarUtils.getInstance().showError((Activity) context, getString(R.string.try_again_msg));
                }
            }


        });
    }


    /***
     * 加載省份列表
     */
    private void loadStates(String countryAlpha3) {
        // No request while the field rules hide the state field; updateFieldVisibility calls this
        // after changing visibility, so the check sees the new state.
        if (stateInput.getVisibility() != View.VISIBLE) {
            return;
        }
        DialogUtils.showLoading(this);
        // Asks for the areas of the given alpha-3 country. Success is signalled by status
        // "SUCCESS" rather than a code field.
        CloudApi.queryArea(context, countryAlpha3, new RemoteRequest.Callback() {
            @Override
            public void onFailure(int i) {
                Logger.logError("log_log省份列表");
                DialogUtils.dismissDialog();


            }

            @Override
            public void onSuccess(String s) {
                Logger.logError("log_log省份列表" + s);
                DialogUtils.dismissDialog();

                StateVO stateVO = GsonUtil.fromJsonToClass(s, StateVO.class);
                if (stateVO != null && "SUCCESS".equals(stateVO.status)) {
                    Logger.logError("log_log省份列表 ======================SUCCESS");
                    stateList = (ArrayList<StateVO.PayloadDTO.ChildrenListDTO>) stateVO.payload.childrenList;
                    // The stored province code preselects its entry. The popup is rebuilt so
                    // that it lists the states of this country.
                    statePopup = null;
                    showStatePopup(stateProvince);


                }

            }
        });

    }

    /**
     * Built only once; later calls do nothing, so the list shown is the countryList present on the
     * first call. Entries whose alpha-3 code equals the argument are marked selected.
     */
    private void showCountryPopup(String countryAlpha3) {
        if (countryPopup == null) {

            View view = LayoutInflater.from(this).inflate(R.layout.layout_payment_popup, null);
            RecyclerView recyclerView = view.findViewById(R.id.popup_list_view);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(OrientationHelper.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            countryAdapter = new CountryAdapter();
            recyclerView.setAdapter(countryAdapter);
            for (CountryVO.CountryListDTO temp : countryList) {
                if (countryAlpha3.equals(temp.countryCodeAlpha3)) {
                    temp.isSelect = true;
                }
            }
            countryAdapter.setItems(countryList);
            countryAdapter.setListener(new CountryAdapter.OnCountrySelectListener() {
                @Override
                public void onCountrySelected(CountryVO.CountryListDTO countryListDTO, int position) {
                    // Keeps the choice so postCardInfo sends its alpha-2 code instead of
                    // countryCodeDefault.
                    country = countryListDTO;
                    //根据国家码获取字段显示
                    String code = "ZZZ";
                    if (fields != null) {
                        for (PaymentFieldVO.FieldsDTO temp : fields) {
                            if (countryListDTO.countryCodeAlpha3.equals(temp.location)) {
                                code = countryListDTO.countryCodeAlpha3;
                            }
                        }
                        updateFieldVisibility(code);
                    }
                    String countryName = CountryNameResolver.getCountryName(context, countryListDTO.countryCodeAlpha3);
                    // Same naming as applyCountrySelection: localized name first, English name as
                    // fallback.
                    countryInput.setText(TextUtils.isEmpty(countryName) ? countryListDTO.countryEnglishName : countryName);
                    countryPopup.dismiss();
                }
            });
            BasePopup.Builder popBuilder = new BasePopup.Builder(this);
            popBuilder.setContentView(view);
            popBuilder.setSize(-1, -1);
            countryPopup = popBuilder.create();
            popBuilder.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    countryInput.getRightView().animate().setDuration(100).rotation(0).start();
                }
            });


        }

    }

    /**
     * The popup is built only when none exists, with the state list present at that call. Entries whose code
     * equals stateProvince are marked, and the field is filled with the matching name.
     */
    private void showStatePopup(String stateProvince) {

        // Returns at once while a popup exists; loadStates clears statePopup beforehand so each
        // new list gets a fresh popup.
        if (statePopup == null) {

            View view = LayoutInflater.from(this).inflate(R.layout.layout_payment_popup, null);
            RecyclerView recyclerView = view.findViewById(R.id.popup_list_view);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(OrientationHelper.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            stateAdapter = new StateAdapter();
            recyclerView.setAdapter(stateAdapter);
            for (StateVO.PayloadDTO.ChildrenListDTO temp : stateList) {
                // Also writes the matching name into the field, which is how a stored state
                // appears in edit mode.
                if (temp.code.equals(stateProvince)) {
                    temp.isSelect = true;
                    stateInput.setText(temp.name);
                }
            }
            stateAdapter.setItems(stateList);
            stateAdapter.setListener(new StateAdapter.OnStateSelectListener() {
                @Override
                public void onStateSelected(StateVO.PayloadDTO.ChildrenListDTO countryListDTO, int position) {
                    // From here on, postCardInfo sends this entry's code instead of stateProvince.
                    state = countryListDTO;
                    stateInput.setText(countryListDTO.name);
                    statePopup.dismiss();
                }
            });
            BasePopup.Builder popBuilder = new BasePopup.Builder(this);
            popBuilder.setContentView(view);
            popBuilder.setSize(-1, -1);
            statePopup = popBuilder.create();
            popBuilder.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    stateInput.getRightView().animate().setDuration(100).rotation(0).start();
                }
            });


        }
    }

    /**
     * 将卡信息提交到支付会话返回的地址
     */
    private void postCardInfo(PaymentSessionVO paymentSessionVO) {
        // Second submit step: the card form goes to postUrl from the session reply, together with
        // the session's client, mode, session and plan values. Billing details this screen does
        // not collect are sent as "N/A".
        DialogUtils.showLoading(this);
        String url = paymentSessionVO.postUrl;
        HashMap<String, String> map = new HashMap<>();
        map.put(RequestParams.clientNoName, paymentSessionVO.clientNo);
        map.put(RequestParams.modeName, paymentSessionVO.mode);
        map.put(RequestParams.inSessionIdName, paymentSessionVO.sessionId);
        map.put(RequestParams.formOfPaymentName, paymentSessionVO.formOfPayment);
        map.put(RequestParams.clientMasterPlanInstanceIdName, paymentSessionVO.clientMasterPlanInstanceId);
        // Picked state first, then the stored card's state code.
        map.put(RequestParams.billStateProvName, state != null ? state.code : stateProvince);
        map.put(RequestParams.billCityName, "N/A");
        map.put(RequestParams.billAddress1Name, "N/A");
        map.put(RequestParams.billEmailName, "N/A");
        map.put(RequestParams.billPhoneName, "N/A");
        map.put(RequestParams.billFirstNameName, "N/A");
        map.put(RequestParams.billLastNameName, "N/A");
        // Card number without the display dashes.
        map.put(RequestParams.emptyValue, cardNumberInput.getEt_input().getText().toString().replace("-", ""));
        map.put(RequestParams.ccExpMmName, getExpiryMonth());
        map.put(RequestParams.ccExpYyyyName, getExpiryYear());
        map.put(RequestParams.emptyKey, cvvInput.getEt_input().getText().toString());
        // Picked country's alpha-2 code first, then countryCodeDefault (the stored card's code, or
        // "N/A").
        map.put(RequestParams.billCountryName, country != null ? country.countryCodeAlpha2 : countryCodeDefault);
        // An empty or hidden postal field is sent as "N/A".
        map.put(RequestParams.billPostalCodeName, !TextUtils.isEmpty(postalInput.getEt_input().getText().toString()) ? postalInput.getEt_input().getText().toString() : "N/A");
        RemoteRequest.requestJson(null, map, url, new RemoteRequest.Callback() {
            @Override
            public void onFailure(int i) {
                DialogUtils.dismissDialog();

            }

            @Override
            public void onSuccess(String s) {
                DialogUtils.dismissDialog();
                // Only a body of exactly "OK" counts as accepted; polling then starts again from
                // count 0.
                if (s.equals("OK")) {
                    pollCountDefault = 0;
                    pollSessionStatus();
                } else {
                    SnackbarUtils.getInstance().showError((Activity) context, getString(R.string.try_again_msg));
                }


            }
        }, true);


    }

    /**
     * 校验输入的支付 PIN
     */
    private void verifyPin() {
        // Checks the PIN from confirmDialog. The PIN goes through PaymentPINActivity.sha256Base64
        // before sending, and resultCode "0" shows the bind success dialog.
        DialogUtils.showLoading(context);
        HashMap<String, String> builder = new HashMap<>();
        builder.put("accessToken", SpUtils.getString2(context, "account_token", ""));
        builder.put(RequestParams.pinTypeName, "1");
        builder.put(RequestParams.pinName, PaymentPINActivity.sha256Base64(confirmDialog.getPinCode()));
        builder.put("version", "1.0");
        builder.put("timeStamp", TimeUtils.getCurrentTimestamp());
        builder.put(RequestParams.sourceTypeName, "1");
        builder.put("randStr", AccountManager.randomString(32));
        builder.put("brandCode", CloudApi.brand);
        builder.put("accCategory", "ACMETV");
        builder.put("devSerial", SpUtils.getString2(context, "phone_device_id", ""));
        builder.put("isoLanguageCode", LocaleUtils2.getLanguageCode());
        // SignUtil.sign receives the map as filled so far, so "sign" has to be the last entry put.
        // Any field added after this line is not part of what is signed.
        builder.put("sign", SignUtil.sign(builder));
        RemoteRequest.requestJson(null, builder, DomainConfig.getInstance(context).getVerifyPinUrl(), new RemoteRequest.Callback() {
            @Override
            public void onFailure(int i) {
                DialogUtils.dismissDialog();
                SnackbarUtils.getInstance().showError((Activity) context, getString(R.string.text_time_out));
            }

            @Override
            public void onSuccess(String s) {
                DialogUtils.dismissDialog();
                PinVO2 pinVO2 = GsonUtil.fromJsonToClass(s, PinVO2.class);
                if (pinVO2 != null && "0".equals(pinVO2.resultCode)) {
                    showBindSuccessDialog();
                } else {
                    SnackbarUtils.getInstance().showError((Activity) context, getString(R.string.try_again_msg));
                }
            }
        }, true);
    }

    /**
     * Adds a century prefix to the part after '/': "01/21" gives "2021". Empty text, or text
     * without '/', gives null.
     */
    private String getExpiryYear() {
        String s = expiryInput.getEt_input().getText().toString();//01/21
        if (TextUtils.isEmpty(s) || !s.contains("/")) {
            return null;
        }
        String[] split = s.split("/");
        return "20" + split[1];
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_view:
                finish();
                break;
            // The help view is shown only in edit mode, and it starts deletion through a
            // confirmation dialog.
            case R.id.setting_bind_help:
                showDeleteConfirm();
                break;
            case R.id.setting_bind_save:
                // The request is sent only when every visible field passes validateInputs;
                // otherwise the first bad field stays flagged.
                if (validateInputs()) {
                    submitPayment();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes pending poll runnables and popup messages, so none runs against a destroyed
        // screen.
        mHandler.removeCallbacksAndMessages(null);
        // Dismisses popups still on screen, so no popup window stays attached after the activity
        // is gone.
        if (countryPopup != null) {
            if (countryPopup.getPopupWindow().isShowing()) {
                countryPopup.getPopupWindow().dismiss();
            }

        }
        if (statePopup != null) {
            if (statePopup.getPopupWindow().isShowing()) {
                statePopup.getPopupWindow().dismiss();
            }

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission granted opens the scanner; a refusal, or an empty result, opens the dialog
        // that links to app settings.
        if (requestCode == cameraRequestCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Logger.logError("log_log===================3");
                openScanner();
            } else {
                Logger.logError("log_log===================4");
                showPermissionDialog();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    public void openScanner() {
        PermissionPrefsCleaner.clearPermissionPrefs(this.context);
        // A masked stored number is cleared first, so the scanned number replaces the whole card.
        if (cardNumberInput.getEt_input().getText().toString().contains(" •••• •••• ")) {
            cardNumberInput.setText("");
            cvvInput.setText("");
        }
        Intent scannerIntent = new Intent(this, DyScanActivity.class);
        // The scanner's result returns to onActivityResult under request code 1024.
        startActivityForResult(scannerIntent, 1024);
    }

    private void showDeleteConfirm() {
        MessageDialog messageDialog = new MessageDialog(this.context);
        messageDialog.setTitleRes(R.string.delete_title);
        messageDialog.setSubtitleRes(R.string.delete_text);
        messageDialog.setActionRes(R.string.text_delete);
        messageDialog.setOnActionListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the tip button confirms; deleteCard then runs with the stored cardId.
                if (v.getId() == R.id.tip_button) {
                    messageDialog.dismiss();
                    deleteCard();
                }

            }
        });
        messageDialog.show();
    }

    /**
     * Shown when the session request returns code "11003". Its action button opens the support
     * page in a browser.
     */
    private void showSupportDialog() {
        TitleActionDialog titleActionDialog = new TitleActionDialog(context);
        titleActionDialog.setTitleText(R.string.payment_error_title);
        titleActionDialog.setMessageText(R.string.payment_error_txt);
        titleActionDialog.setActionText(R.string.text_support);
        titleActionDialog.setActionListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.setting_dialog_cancel) {
                    PaymentPINActivity.openUrlInBrowser(PaymentMethodActivity.this.context, "https://www.tv-support.example/support");
                }
            }
        });
        titleActionDialog.show();
    }


    /**
     * Every field rule whose location equals the code sets the visibility of the state and postal
     * fields. A shown postal field is filled with zipCode. It then always calls loadStates(code),
     * which fetches only when the state field is visible. An empty code changes nothing, and a
     * code that has no rule keeps the current visibility.
     */
    private void updateFieldVisibility(String code) {
        if (TextUtils.isEmpty(code)) return;

        if (fields != null && fields.size() != 0) {
            for (PaymentFieldVO.FieldsDTO temp : fields) {
                if (code.equals(temp.location)) {
                    if (temp.bill_state_prov) {
                        stateInput.setVisibility(View.VISIBLE);

                    } else {
                        stateInput.setVisibility(View.GONE);
                    }
                    if (temp.bill_postal_cd) {
                        postalInput.setVisibility(View.VISIBLE);
                        postalInput.setText(zipCode);
                    } else {
                        postalInput.setVisibility(View.GONE);
                    }

                }
            }
        }
        // Runs after the visibility changes, so loadStates checks the state field as it was just
        // set.
        loadStates(code);
    }
}
