/*
 * Builds the same labelled input block as U6EditInputView, from the same layout and styleable, but
 * wires its text watcher to a live password check. On each change the watcher first reports
 * emptiness through HasTextListener and then redraws both status lines. The first line follows
 * whether the length is between 8 and 30, and the second follows whether InputValidator accepts
 * the format. Each line gets one colour and icon pair when its rule passes and another pair when
 * it fails; the focused background is applied only when both rules pass. The eye toggle and the
 * country popup on the prefix text work as in U6EditInputView.
 */
package com.aldenex.remote.multivv.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixsavo.baselibrary.util.LocaleUtils;
import com.aldenex.remote.multivv.R;
import com.aldenex.remote.multivv.account.InputValidator;
import com.aldenex.remote.multivv.account.SmsCountryHolder;
import com.aldenex.remote.multivv.view.popup.SmsPopup;

import java.util.ArrayList;

/**
 * 用于输入框样式展示的自定义View
 */
public class U6EditPassInputView extends LinearLayout implements View.OnClickListener {
    private RelativeLayout editContainer;
    private TextView hintView;
    private TextView labelView;
    private ImageView toggleIcon;
    private TextView statusOne;
    private TextView statusTwo;
    /**
     * Private here, so callers reach the field only through the setters and getEdit.
     */
    private LimitEditText editField;
    private TextView prefixText;
    HasTextListener listener;
    SmsPopup countryPopup;

    private String hintText = "";      // hint
    private boolean showClear;        // 是否显示清空图标（副标的右边)
    private boolean showLabel;        //是否显示主要标题，(在最上边）默认false
    private boolean showFirstStatus; // 是否显示负标题1，(输入框下边的提示文本）默认false
    private boolean showSecondStatus; //是否显示负标题2，(输入框下边的提示文本），默认false
    private boolean isDarkTheme;
    //副标右边是眼睛标记时代表图片图标亮度参数,true亮度高，false亮度低，默认false
    public boolean brightMode;
    private boolean hasRightDrawable;//是否显示下拉箭头，（右边）默认false
    /**
     * Flips on each toggle click and is passed straight to setVisible, so true means the text is
     * shown as typed; it is set false at start when the toggle icon is enabled.
     */
    private boolean passwordHidden = true;
    private String mobilePrefix = ""; //国别区号前缀

    public interface HasTextListener {
        void onHasTextChanged(boolean hasText);
    }

    public U6EditPassInputView(Context context) {
        super(context);
    }

    /**
     * Attributes must be read before initViews, because initViews applies the flags and hint they
     * set.
     */
    public U6EditPassInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readStyleAttributes(attrs);
        initViews();
    }

    //代表读取在XML中给View定义的风格。
    private void readStyleAttributes(AttributeSet attrs) {
        if (attrs != null) {
            //返回一个TypedArray，让我们可以从中取出自定义属性的值,参数一是：通过attrs初始化升级的属性集合;
            //参数二是：styleable中自定义的一组样式。
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.EditInputView);

            //下面初始化参数值
            showLabel = a.getBoolean(2, false);
            showClear = a.getBoolean(5, false);
            showFirstStatus = a.getBoolean(3, false);
            showSecondStatus = a.getBoolean(1, false);
            hasRightDrawable = a.getBoolean(4, false);

            // getString yields null when the attribute is absent; after recycle the TypedArray
            // must not be read.
            hintText = a.getString(0);
            a.recycle();
        }
    }

    private void initViews() {
        setOrientation(VERTICAL);
        View rootView = LayoutInflater.from(getContext()).inflate(2131427560, this);
        // Set from the right-to-left check; when true, status drawables go in the right-hand slot
        // instead of the left.
        isDarkTheme = LocaleUtils.isRightToLeft();
        editContainer = (RelativeLayout) rootView.findViewById(R.id.edit_container);
        hintView = (TextView) rootView.findViewById(R.id.edit_hint);
        labelView = (TextView) rootView.findViewById(R.id.field_label);
        toggleIcon = (ImageView) rootView.findViewById(R.id.visible_toggle);
        statusOne = (TextView) rootView.findViewById(R.id.status_one);
        statusTwo = (TextView) rootView.findViewById(R.id.status_two);
        prefixText = (TextView) rootView.findViewById(R.id.tv_phone_prefix);
        prefixText.setOnClickListener(this);
        // The prefix container and flag icon are only held as locals, so nothing in this class
        // changes their visibility or image.
        LinearLayout prefixContainer = (LinearLayout) rootView.findViewById(R.id.region_profix_container);
        ImageView prefixIcon = (ImageView) rootView.findViewById(R.id.prefix_icon);
        editField = (LimitEditText) rootView.findViewById(R.id.edit_field);
        toggleIcon.setOnClickListener(this);

        labelView.setVisibility(showLabel ? VISIBLE : GONE);
        toggleIcon.setVisibility(showClear ? VISIBLE : GONE);
        statusOne.setVisibility(showFirstStatus ? VISIBLE : GONE);
        statusTwo.setVisibility(showSecondStatus ? VISIBLE : GONE);
        // With the toggle shown the field starts masked, and passwordHidden becomes false so that
        // the first click reveals the text.
        if (showClear) {
            //初始化按钮图片并对密码是否显示操作
            passwordHidden = false;
            setVisible(false);
        }
        //设置面板hint文本
        setHint(hintText);

        //给EditText设置文本变化的监听
        editField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Emptiness is reported before the status lines are redrawn.
                notifyTextChanged(s);
                String pwd = s.toString();
                int len = pwd.length();
                // Both rules pass, for example a 10-character string the validator accepts. Both
                // lines take the passing pair, and the focused background replaces the one
                // showStatusOne has just set.
                if (InputValidator.isValidPasswordFormat(pwd) && len >= 8 && len <= 30) {
                    showStatusOne(true, 2131034338, getContext().getString(2131624699),
                            true, 2131493040);

                    showStatusTwo(true, 2131034338, getContext().getString(2131624700),
                            true, 2131493040);

                    setFocusedBackground();

                } else if (InputValidator.isValidPasswordFormat(pwd) && (len < 8 || len > 30)) {
                    showStatusOne(true, 2131034353, getContext().getString(2131624699),
                            true, 2131493038);

                    showStatusTwo(true, 2131034338, getContext().getString(2131624700),
                            true, 2131493040);

                } else if ((len >= 8 && len <= 30) && !InputValidator.isValidPasswordFormat(pwd)) {
                    showStatusOne(true, 2131034338, getContext().getString(2131624699),
                            true, 2131493040);

                    showStatusTwo(true, 2131034353, getContext().getString(2131624700),
                            true, 2131493038);

                } else {
                    // Both rules fail, so both lines take the failing pair. Each branch shows both
                    // lines, so they stay visible while typing.
                    showStatusOne(true, 2131034353, getContext().getString(2131624699),
                            true, 2131493038);

                    showStatusTwo(true, 2131034353, getContext().getString(2131624700),
                            true, 2131493038);

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The initial status-one drawable follows hasRightDrawable; the first text change replaces
        // it.
        if (isDarkTheme) {
            statusOne.setCompoundDrawablesWithIntrinsicBounds(null, null, hasRightDrawable ? getContext().getResources().getDrawable(2131492937) : null, null);
        } else {
            statusOne.setCompoundDrawablesWithIntrinsicBounds(hasRightDrawable ? getContext().getResources().getDrawable(2131492937) : null, null, null, null);
        }
    }

    /**
     * Example: typing "a" into an empty field reports true, and deleting it reports false.
     */
    private void notifyTextChanged(CharSequence s) {
        if (null != listener) {
            listener.onHasTextChanged(s.toString().length() > 0);
        }
    }


    //显示密码，并切换显示密码的图标
    private void setVisible(final boolean willShow) {
        // Revealing swaps the transformation method so the characters render as typed; masking
        // sets a password input type, which masks the text again.
        if (willShow) {
            editField.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            editField.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        }
        // Picks one of four icons by revealed state and brightMode; brightMode is read only here,
        // so setBrightValue changes the icon from the next toggle on.
        toggleIcon.setImageResource(willShow ? brightMode ? 2131493087 : 2131493086 :
                brightMode ? 2131493085 : 2131493084);
    }

    public void setFocusedBackground() {
        editContainer.setBackgroundResource(2131165381);
    }

    public void setNormalBackground() {
        editContainer.setBackgroundResource(2131165374);
    }

    //显示字体,参数：第一个参数表示是否显示，
    // 第二个参数绑定值颜色值参数，
    // 第3个参数表示字符串，
    // 第四个参数是否绑定右边的图标，
    // 第5个参数是右边的图标参数
    public void showStatusOne(boolean isVisible, int colorId, String statusString, boolean isDrawableRight, int imageId) {
        if (isVisible) {
            // Every visible call resets the container background, which is why the all-pass branch
            // sets the focused background afterwards.
            editContainer.setBackgroundResource(2131165373);
            statusOne.setText(statusString);
            statusOne.setTextColor(statusOne.getContext().getResources().getColor(colorId));
            statusOne.setVisibility(View.VISIBLE);
            // The icon goes in the right slot when the right-to-left flag is set and in the left
            // slot otherwise; with isDrawableRight false both slots are cleared.
            if (isDarkTheme) {
                statusOne.setCompoundDrawablesWithIntrinsicBounds(null, null, isDrawableRight ? getContext().getResources().getDrawable(imageId) : null, null);
            } else {
                statusOne.setCompoundDrawablesWithIntrinsicBounds(isDrawableRight ? getContext().getResources().getDrawable(imageId) : null, null, null, null);
            }
        } else {
            editContainer.setBackgroundResource(2131165368);
            statusOne.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the empty string when the layout was never inflated, as with the one-argument
     * constructor.
     */
    public String getEdit() {
        String value = "";
        if (null != editField) {
            value = editField.getText().toString();
        }
        return value;
    }

    public String getMobileProfix() {
        String result = "";
        if (null != prefixText) {
            result = mobilePrefix;
        }
        return result;
    }

    /**
     * Unlike showStatusOne, this leaves the container background alone.
     */
    public void showStatusTwo(boolean isVisible, int colorId, String statusString, boolean isDrawableRight, int imageId) {
        if (isVisible) {
            statusTwo.setText(statusString);
            statusTwo.setTextColor(statusOne.getContext().getResources().getColor(colorId));
            statusTwo.setVisibility(View.VISIBLE);
            if (isDarkTheme) {
                statusTwo.setCompoundDrawablesWithIntrinsicBounds(null, null, isDrawableRight ? getContext().getResources().getDrawable(imageId) : null, null);
            } else {
                statusTwo.setCompoundDrawablesWithIntrinsicBounds(isDrawableRight ? getContext().getResources().getDrawable(imageId) : null, null, null, null);
            }
        } else {
            statusTwo.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.visible_toggle:
                // Flip first, then pass the new value: starting from false, one click reveals the
                // text and the next masks it again.
                passwordHidden = !passwordHidden;
                setVisible(passwordHidden);
                // Puts the caret after the last character once the display mode has changed.
                editField.setSelection(editField.getText().toString().length());
                break;
            case R.id.tv_phone_prefix:
                // A second click on the prefix closes the open popup; otherwise a new popup is
                // built with the current country list and anchored below the prefix text.
                if (countryPopup != null && countryPopup.isPopupShowing()) {
                    countryPopup.dismiss();
                } else {
                    countryPopup = new SmsPopup(v.getContext());
                    countryPopup.setSmsList((ArrayList) SmsCountryHolder.getInstance().getSmsList());
                    countryPopup.bindTouchInterceptor(prefixText);
                    countryPopup.showBelowAnchor(prefixText);
                }
                break;
        }
    }

    public void setBrightValue(boolean isBright) {
        brightMode = isBright;
    }

    public void setChangeListener(View.OnFocusChangeListener listener) {
        if (null != editField) {
            editField.setOnFocusChangeListener(listener);
        }
    }

    public void setEditLength(int length) {
        if (null != editField) {
            // Replaces every filter on the field with a single length cap, which should not be set
            // below 30 if the 8-to-30 rule is to be reachable.
            InputFilter[] filtacheileilters = {new InputFilter.LengthFilter(length)};
            editField.setFilters(filtacheileilters);
        }
    }

    public void setEditText(String text) {
        if (null != editField) {
            editField.setText(text);
        }
    }

    public void setEditType(int type) {
        if (null != editField) {
            // A new input type replaces the password type set by setVisible, so calling this after
            // a toggle may change whether the text is masked.
            editField.setInputType(type);
        }
    }

    public void setHint(String hint) {
        if (null != hintView) {
            hintView.setText(hint);
        }
    }

    public void setLimitType(int type) {
        editField.setLimitType(type);
    }

    /**
     * Only one listener is held, and a later call replaces the earlier one.
     */
    public void setListener(HasTextListener listener) {
        this.listener = listener;
    }

}
