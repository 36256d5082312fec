/*
 * Shows the signed-in user's avatar, name, mobile number and email with its verification state,
 * and sends taps to the screens that edit each one. initView first fills every row from values
 * cached in SpUtils, then shows a loading dialog and calls AccountManager.fetchAccountInfo. When
 * that succeeds, accountListener refreshes the mobile, email and verification rows; when it
 * returns code 202010, it opens the sign-in dialog instead. Results from child screens arrive in
 * onActivityResult, which dispatches on the request code and then checks for an empty stored
 * token. The email, mobile, verified, emailMode and needsBind fields carry state between the
 * refresh methods, the click handlers and the result handlers.
 */
package com.aldenex.remote.multivv.activity.personal;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.reflect.TypeToken;
import com.ixsavo.baselibrary.bean.event.BaseIntMsg;
import com.ixsavo.baselibrary.common.GsonUtil;
import com.ixsavo.baselibrary.common.ImageLoader;
import com.ixsavo.baselibrary.util.CollectionUtils;
import com.ixsavo.baselibrary.util.DialogUtils;
import com.ixsavo.baselibrary.util.DpUtils;
import com.ixsavo.baselibrary.util.Logger;
import com.ixsavo.baselibrary.util.SpUtils;
import com.aldenex.remote.multivv.R;
import com.aldenex.remote.multivv.account.AccountManager;
import com.aldenex.remote.multivv.account.CloudApi;
import com.aldenex.remote.multivv.account.Navigator;
import com.aldenex.remote.multivv.account.SmsCountryHolder;
import com.aldenex.remote.multivv.activity.BaseActivity;
import com.aldenex.remote.multivv.callback.AccountCallback;
import com.aldenex.remote.multivv.bean.account.U6SmsBean;
import com.aldenex.remote.multivv.view.AccountCustomSettingView;
import com.aldenex.remote.multivv.view.EmailCustomSettingView;
import com.aldenex.remote.multivv.view.IconButtonsDialog;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class U6AccountInfoActivity extends BaseActivity implements View.OnClickListener {

  private RelativeLayout headerLayout;
  private AccountCustomSettingView nameSetting;
  private LinearLayout mobileLayout;
  private AccountCustomSettingView mobileSetting;
  private EmailCustomSettingView emailSetting;
  private AccountCustomSettingView passwordSetting;
  private ImageView avatarView;
  /**
   * Captured once in initView before any refreshVerify call, then reused to switch the email row
   * between its two heights.
   */
  ViewGroup.LayoutParams emailLayoutParams;
  /**
   * Caches the sign-in dialog so repeated calls show one instance; dismissDialog sets it back to
   * null.
   */
  AlertDialog alertDialog;
  /**
   * Mirrors the stored "is_verify" flag; its negation is passed to Navigator.openVerify.
   */
  boolean verified = false;
  AccountCallback accountListener = new AccountCallback() {
    @Override
    public void onLoginResult(boolean result, int loginCode, int verify) {
      super.onLoginResult(result, loginCode, verify);
      // The fetch can finish after the screen starts closing, so the views are left untouched
      // then.
      if (isFinishing()) {
        return;
      }
      DialogUtils.dismissDialog();

      if (result) {
        verified = SpUtils.getBoolean2(U6AccountInfoActivity.this, "is_verify", false);
        // refreshEmail must run before refreshVerify, because refreshVerify tests the email field
        // it fills.
        refreshMobile();
        refreshEmail();
        refreshVerify();
      } else if (loginCode == 202010) {
        showSignInDialog();
      }
    }
  };

  private String email = "";
  /**
   * Holds the number without its country prefix, and is empty when no number is bound; onClick
   * uses that emptiness to set needsBind.
   */
  private String mobile = "";
  private String mobilePrefix = "";
  private String stateCode = "";
  /**
   * Records whether the last verify screen opened was for email or mobile, so that a 1001 result
   * refreshes the matching row.
   */
  private boolean emailMode = true;
  private boolean needsBind = false;
  private void dismissDialog() {
    if (alertDialog != null) {
      alertDialog.dismiss();
      alertDialog = null;
    }
  }

  /**
   * Only result code 1003 whose change_pass_result extra is true closes this screen, and it hands
   * 1003 back through Navigator.finishWithResult; any other combination does nothing.
   */
  private void handlePassResult(int resultCode, Intent data) {
    if (data != null) {
      if (resultCode == 1003) {
        boolean result = data.getBooleanExtra("change_pass_result", false);

        if (result) {
          Navigator.finishWithResult(U6AccountInfoActivity.this, getIntent(), "change_pass_result", 1003, true);
        }
      }
    }
  }

  /**
   * Result 1004 with verify_account set refreshes only the verification state. Result 1001 with
   * change_email_result set refreshes either the email row or the mobile row, depending on
   * emailMode. Null data and other codes are ignored.
   */
  private void handleEmailResult(int resultCode, Intent data) {
    if (data != null) {
      if (resultCode == 1004) {
        boolean verify = data.getBooleanExtra("verify_account", false);
        if (verify) {
          Logger.logInfo("verify success");
          refreshVerify();
        }

        return;
      }
      if (resultCode == 1001) {
        boolean verify = data.getBooleanExtra("change_email_result", false);
        if (verify) {
          if (emailMode) {
            refreshEmail();
            refreshVerify();
          } else {
            refreshMobile();
          }
        }
      }
    }
  }

  private void refreshEmail() {
    email = SpUtils.getString2(this, "account_email", "");
    emailSetting.setSecondText(email);
  }

  private void loadHeader() {
    if (isFinishing()) {
      return;
    }
    String url = SpUtils.getString2(this, "account_header_url", "");
    ImageLoader.getInstance().loadSquareImage(U6AccountInfoActivity.this, url, avatarView, R.drawable.default_header);
  }
  private void refreshMobile() {
    // If the stored list of supported countries is missing or empty, the method returns early,
    // leaving the mobile row's visibility and the mobile field as they were.
    String smsData = SpUtils.getString2(context, "state_support_list", "");
    List<U6SmsBean.SmsListBean> smsList = (List<U6SmsBean.SmsListBean>) GsonUtil.fromJsonToType(smsData,
            new TypeToken<List<U6SmsBean.SmsListBean>>(){}.getType());
    if (CollectionUtils.isListEmpty(smsList)) {
      return;
    }
    SmsCountryHolder.getInstance().setSmsList(smsList);
    boolean isMobile = false;
    mobile = SpUtils.getString2(this, "account_mobile", "");
    if (!TextUtils.isEmpty(mobile)) {
      isMobile = true;
      mobilePrefix = SpUtils.getString2(this, "account_mobile_profix", "");
      stateCode = SpUtils.getString2(this, "account_mobile_code", "");
      // The stored number includes its prefix, which is cut off by length; for example, prefix
      // "+1" with a stored "+1234" leaves "234".
      mobile = mobile.substring(mobilePrefix.length());
    } else {
      // With no bound number, CloudApi.locale serves as the country code, so the row still shows
      // if the locale is in the supported list.
      stateCode = CloudApi.locale;
    }
    int smsLength = SmsCountryHolder.getInstance().getSmsCount();
    // select the supported country matching the state code
    for (int i = 0; i < smsLength; i++) {
      String code = SmsCountryHolder.getInstance().getSmsList().get(i).getStateCode();
      if (stateCode.equalsIgnoreCase(code)) {
        SmsCountryHolder.getInstance().setSelectedSms(SmsCountryHolder.getInstance().getSmsList().get(i));
        // The prefix from the matched list entry replaces the one read from storage.
        mobilePrefix = SmsCountryHolder.getInstance().getSmsList().get(i).getPrefix();
        // a supported country keeps the mobile entry visible, even without a bound number
        isMobile = true;
        break;
      }
    }
    if (isMobile) {
      mobileLayout.setVisibility(View.VISIBLE);
      // With no bound number, mobile is empty and only the selected prefix is shown.
      mobileSetting.setSecondText(SmsCountryHolder.getInstance().getSelectedPrefix() + mobile);
    } else {
      mobileLayout.setVisibility(View.GONE);
    }
  }

  private void refreshName() {
    String firstName = SpUtils.getString2(this,"first_name", "");
    String lastName = SpUtils.getString2(this, "last_name", "");
    // The name shows as first name, a space, then last name; if both are empty, the row shows a
    // single space.
    nameSetting.setSecondText(new StringBuffer(firstName).append(" ").append(lastName).toString());
  }
  private void refreshVerify() {
    verified = SpUtils.getBoolean2(this, "is_verify", false);
    // The 44dp height with the third line hidden applies when no email is set or it is already
    // verified; an unverified email gets the taller 64dp row with the third line shown.
    if (TextUtils.isEmpty(email) || verified) {
      emailLayoutParams.height = DpUtils.dpToPx(this, 44);
      emailSetting.setLayoutParams(emailLayoutParams);
      emailSetting.setThirdVisible(false);
    } else {
      emailLayoutParams.height = DpUtils.dpToPx(this, 64);
      emailSetting.setLayoutParams(emailLayoutParams);
      emailSetting.setThirdVisible(!verified);
    }
  }

  private void setClickListeners() {
    headerLayout.setOnClickListener(this);
    nameSetting.setOnClickListener(this);
    mobileLayout.setOnClickListener(this);
    emailSetting.setOnClickListener(this);
    passwordSetting.setOnClickListener(this);
  }

  private void showSignInDialog() {
    if (alertDialog == null) {
      // Built only on the first call; later calls show the cached dialog again.
      AlertDialog.Builder builder = DialogUtils.createTitledBuilder(this, R.string.dialog_title_token_invalid, R.string.dialog_content_token_invalid);
      builder.setPositiveButton(R.string.dialog_action_confirm, new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          // Confirming clears the local account and closes this screen through
          // Navigator.finishWithResult with code 0 and a true change_pass_result.
          AccountManager.clearLocalAccount(U6AccountInfoActivity.this);
          U6AccountInfoActivity.this.dismissDialog();
          Navigator.finishWithResult(U6AccountInfoActivity.this, getIntent(), "change_pass_result", 0, true);
        }
      });

      alertDialog = builder.create();
      // Touching outside the dialog does not close it, so the user has to confirm.
      alertDialog.setCanceledOnTouchOutside(false);
    }

    alertDialog.show();
  }

  private void showBindEmailDialog() {
    final IconButtonsDialog dialog = new IconButtonsDialog(context);
    dialog.setContentTextOnly(getResources().getString(R.string.bind_email_desc),
        getResources().getString(R.string.setting_bind_email),
        getResources().getString(R.string.setting_not_now));
    dialog.setFirstListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Both flags are stored before the verify screen opens, so the returning result can be
        // matched to the email row. The second button has no listener set here.
        emailMode = true;
        needsBind = true;
        Navigator.openVerify(U6AccountInfoActivity.this, !verified, emailMode, needsBind);
        dialog.dismiss();
      }
    });
    dialog.show();
  }

  @Override
  protected void initView() {
    setContentView(R.layout.activity_account_info);
    headerLayout = (RelativeLayout) findViewById(R.id.info_header_header_layout);
    nameSetting = (AccountCustomSettingView) findViewById(R.id.info_header_name);
    mobileLayout = (LinearLayout) findViewById(R.id.info_header_mobile_layout);
    mobileSetting = (AccountCustomSettingView) findViewById(R.id.info_header_mobile);
    emailSetting = (EmailCustomSettingView) findViewById(R.id.info_header_email);
    // Must be read before refreshVerify runs, because refreshVerify writes its height.
    emailLayoutParams = emailSetting.getLayoutParams();
    passwordSetting = (AccountCustomSettingView) findViewById(R.id.info_header_pass_word);
    avatarView = (ImageView) findViewById(R.id.iv_avatar);

    String firstName = SpUtils.getString2(this,"first_name", "");
    String lastName = SpUtils.getString2(this, "last_name", "");
    nameSetting.setSecondText(new StringBuffer(firstName).append(" ").append(lastName).toString());

    // Cached values fill the rows at once; the fetch that follows refreshes them when
    // accountListener runs.
    refreshMobile();
    refreshEmail();
    // 邮箱认证
    refreshVerify();
    loadHeader();

    // The loading dialog is dismissed in accountListener, whether the fetch succeeds or fails.
    DialogUtils.showLoadingWithText(this, getString(R.string.loading));
    AccountManager.fetchAccountInfo(U6AccountInfoActivity.this, accountListener);

    setClickListeners();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
      case 1004:
        handleEmailResult(resultCode, data);
        // Posts a BaseIntMsg of type 3000 to EventBus subscribers once the email flow returns,
        // whatever its result.
        EventBus.getDefault().post(new BaseIntMsg(3000));
        break;
      case 1008:
        handlePassResult(resultCode, data);
        break;
      case 1010:
        // 重新加载头像
        loadHeader();
        break;
      case 1009:
        refreshName();
        EventBus.getDefault().post(new BaseIntMsg(3000));
        break;
      default:
        break;
    }

    // Runs after every result: an empty stored token shows the sign-in dialog even when the
    // request code was not handled above.
    if (TextUtils.isEmpty(SpUtils.getString2(this, "account_token", ""))) {
      showSignInDialog();
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.info_header_header_layout:
        Navigator.openSwitchProfile(this);
        break;
      case R.id.info_header_mobile_layout:
        // emailMode and needsBind are set before the verify screen opens, so handleEmailResult
        // later knows which row to refresh.
        emailMode = false;
        if (TextUtils.isEmpty(mobile)) {
          needsBind = true;
        } else {
          needsBind = false;
        }
        Navigator.openVerify(U6AccountInfoActivity.this, !verified, emailMode, needsBind);
        break;
      case R.id.info_header_email:
        emailMode = true;
        if (TextUtils.isEmpty(email)) {
          needsBind = true;
        } else {
          needsBind = false;
        }
        Navigator.openVerify(U6AccountInfoActivity.this, !verified, emailMode, needsBind);
        break;
      case R.id.info_header_pass_word:
        // Without an email, the password row asks the user to bind one instead of opening the
        // password screen.
        if (TextUtils.isEmpty(email)) {
          showBindEmailDialog();
        } else {
          Navigator.openForgetPassword(this, false, false, "");
        }
        break;
      case R.id.info_header_name:
        Navigator.openChangeName(this);
        break;
      default:
        break;
    }
  }
}
