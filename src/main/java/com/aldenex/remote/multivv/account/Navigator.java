/*
 * Static launch helpers, one per screen of the app, plus the system Wi-Fi settings and a support
 * web page. Each returns at once on a null context; otherwise it builds an Intent, attaches extras
 * under string keys the target screen reads back, and starts it. Helpers that expect a reply call
 * startActivityForResult with a fixed request code after casting the context to Activity, so those
 * need an Activity, and the caller's onActivityResult sorts replies by that code. Several codes
 * are shared: 1002 by both delete screens, 1005 by both login helpers, 10000 by directory creation
 * and favorite directories. The class holds no state; openSecurity and openInput also change
 * shared flags in RemoteStateManager and AppInfo.
 */
package com.aldenex.remote.multivv.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import com.ixsavo.baselibrary.common.AppInfo;
import com.ixsavo.baselibrary.util.Logger;
import com.aldenex.remote.multivv.U6MainActivity;
import com.aldenex.remote.multivv.activity.FavoriteActivity;
import com.aldenex.remote.multivv.activity.FavoriteDirActivity;
import com.aldenex.remote.multivv.activity.SearchActivity;
import com.aldenex.remote.multivv.activity.SearchResultActivity;
import com.aldenex.remote.multivv.activity.U6CreateDirActivity;
import com.aldenex.remote.multivv.activity.U6DeviceActivity;
import com.aldenex.remote.multivv.activity.U6FavDirRenameActivity;
import com.aldenex.remote.multivv.activity.U6NeedHelpActivity;
import com.aldenex.remote.multivv.activity.U6SecurityActivity;
import com.aldenex.remote.multivv.activity.apps.AppEditActivity;
import com.aldenex.remote.multivv.activity.media.U6MusicActivity;
import com.aldenex.remote.multivv.activity.media.U6PhotoAllActivity;
import com.aldenex.remote.multivv.activity.media.U6VideoDirActivity;
import com.aldenex.remote.multivv.activity.media.U6VideoPlayActivity;
import com.aldenex.remote.multivv.activity.notification.NotifyActivity;
import com.aldenex.remote.multivv.activity.notification.NotifyHtmlActivity;
import com.aldenex.remote.multivv.activity.notification.NotifyPicActivity;
import com.aldenex.remote.multivv.activity.personal.DeleteActivity;
import com.aldenex.remote.multivv.activity.personal.DeleteEmailActivity;
import com.aldenex.remote.multivv.activity.personal.EditProfileActivity2;
import com.aldenex.remote.multivv.activity.personal.ForgetActivity;
import com.aldenex.remote.multivv.activity.personal.LogReportActivity;
import com.aldenex.remote.multivv.activity.personal.PrivacyActivity;
import com.aldenex.remote.multivv.activity.personal.SourceLicenseActivity;
import com.aldenex.remote.multivv.activity.personal.SupportActivity;
import com.aldenex.remote.multivv.activity.personal.SwitchProfileActivity;
import com.aldenex.remote.multivv.activity.personal.U6AccountInfoActivity;
import com.aldenex.remote.multivv.activity.personal.U6ChangeNameActivity;
import com.aldenex.remote.multivv.activity.personal.U6LoginActivity;
import com.aldenex.remote.multivv.activity.personal.U6PersonalActivity;
import com.aldenex.remote.multivv.activity.personal.U6RegisterActivity;
import com.aldenex.remote.multivv.activity.personal.U6VerifyActivity;
import com.aldenex.remote.multivv.activity.personal.U6VerifyMobileActivity;
import com.aldenex.remote.multivv.activity.remote.U6InputActivity;
import com.aldenex.remote.multivv.activity.remote.U6RemoteActivity;
import com.aldenex.remote.multivv.activity.subscribe.SubscribeActivity;
import com.aldenex.remote.multivv.activity.subscribe.SubscribeDetailActivity;
import com.aldenex.remote.multivv.activity.subscribe.U6SubscribeSecurityActivity;
import com.aldenex.remote.multivv.bean.subscription.SubscriptionBean;
import com.aldenex.remote.multivv.mfte.activity.U6FTESet11Activity;
import com.aldenex.remote.multivv.mfte.activity.U6FTESet12ImportSettingsActivity;
import com.aldenex.remote.multivv.mfte.activity.U6FTESet12WifiActivity;
import com.aldenex.remote.multivv.mfte.activity.U6FTESet21LocationActivity;
import com.aldenex.remote.multivv.mfte.activity.U6FTESet22UlaActivity;
import com.aldenex.remote.multivv.mfte.activity.U6FTESet23LinkActivity;
import com.aldenex.remote.multivv.mfte.activity.U6FTESet24VoiceActivity;
import com.aldenex.remote.multivv.mfte.activity.U6FTESet25NameActivity;
import com.aldenex.remote.multivv.mfte.activity.U6FTESet25NameCreateActivity;
import com.aldenex.remote.multivv.mfte.activity.U6FTESet262GuideActivity;
import com.aldenex.remote.multivv.mfte.activity.U6FTESet26FinishActivity;

import java.util.ArrayList;

public class Navigator {

    //打开主页
    public static void openMain(Context activity) {
        // Every helper begins with this guard, so a null context is a silent no-op rather than a
        // crash.
        if (activity == null) return;
        // Plain explicit intent with no extras and no flags, so the main screen is pushed onto the
        // caller's current task.
        Intent zxingIntent = new Intent(activity, U6MainActivity.class);
        activity.startActivity(zxingIntent);
    }

    //打开Help site
    public static void openSupportSite(Context activity) {
        if (activity == null) return;
        // Implicit ACTION_VIEW intent: the system picks whichever app handles the web address, and
        // startActivity throws ActivityNotFoundException if none does.
        Intent siteIntent = new Intent();
        siteIntent.setAction(Intent.ACTION_VIEW);
        siteIntent.setData(Uri.parse("https://www.support.example/support"));
        activity.startActivity(siteIntent);
    }

    //打开通知
    public static void openNotify(Context activity) {
        if (activity == null) return;
        activity.startActivity(new Intent(activity, NotifyActivity.class));
    }

    //打开通知详情
    public static void openNotifyHtml(Context activity, String title, String url) {
        if (activity == null) return;
        Intent detailIntent = new Intent();
        detailIntent.setClass(activity, NotifyHtmlActivity.class);
        // notify_title and notify_url are the keys the notification screens read; openNotifyPic
        // reuses both.
        detailIntent.putExtra("notify_title", title);
        detailIntent.putExtra("notify_url", url);
        activity.startActivity(detailIntent);
    }

    //打开通知图片
    public static void openNotifyPic(Context activity,String title, String url, int index) {
        if (activity == null) return;
        Intent picIntent = new Intent();
        picIntent.setClass(activity, NotifyPicActivity.class);
        picIntent.putExtra("notify_title", title);
        picIntent.putExtra("notify_url", url);
        // The caller's index travels as an int under notify_orientation.
        picIntent.putExtra("notify_orientation", index);
        // setFlags replaces all flags with FLAG_ACTIVITY_NEW_TASK, which lets this start even from
        // a non-Activity context such as the application context.
        picIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(picIntent);
    }

    //我的
    public static void openPersonalCenter(Context activity) {
        if (activity == null) return;
        activity.startActivity(new Intent(activity, U6PersonalActivity.class));
    }

    //打开隐私政策或服务条款
    public static void openPrivacy(Context activity, boolean isPolicy) {
        if (activity == null) return;
        Intent privacyIntent = new Intent(activity, PrivacyActivity.class);
        // One screen serves both the privacy policy and the terms, chosen by this boolean.
        privacyIntent.putExtra("is_privacy_policy", isPolicy);
        activity.startActivity(privacyIntent);
    }

    //打开切换Profile界面
    public static void openSwitchProfile(Context activity) {
        if (activity == null) return;
        // The reply comes back with request code 1010; the cast below requires an Activity, not
        // just any Context.
        Intent profileIntent = new Intent(activity, SwitchProfileActivity.class);
        ((Activity) activity).startActivityForResult(profileIntent, 1010);
    }

    //打开忘记密码
    public static void openForgetPassword(Context activity, boolean forgetCode, boolean addEmail, String emailName) {
        if (activity == null) return;
        // Two booleans select the flow and the email name rides along, possibly null; the reply
        // uses request code 1008.
        Intent forgetIntent = new Intent(activity, ForgetActivity.class);
        forgetIntent.putExtra("forget_code", forgetCode);
        forgetIntent.putExtra("add_email", addEmail);
        forgetIntent.putExtra("email_name", emailName);
        ((Activity) activity).startActivityForResult(forgetIntent, 1008);
    }

    //打开搜索
    public static void openSearch(Context activity) {
        if (activity == null) return;

        activity.startActivity(new Intent(activity, SearchActivity.class));
    }

    //打开搜索结果
    public static void openSearchResult(Context activity, String key) {
        if (activity == null) return;
        Intent searchIntent = new Intent(activity, SearchResultActivity.class);
        // The search term travels under search_key.
        searchIntent.putExtra("search_key", key);
        activity.startActivity(searchIntent);
    }

    //wifi设置页面
    public static void openWifiSettings(Context activity) {
        if (activity == null) return;
        // Implicit system settings action; the context is used only to start it, and no screen of
        // this app is involved.
        activity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }

    //打开源码许可
    public static void openSourceLicense(Context activity) {
        if (activity == null) return;
        activity.startActivity(new Intent(activity, SourceLicenseActivity.class));
    }

    //打开订阅
    public static void openSubscribe(Context activity) {
        if (activity == null) return;
        activity.startActivity(new Intent(activity, SubscribeActivity.class));
    }

    //打开订阅详情
    public static void openSubscribeDetail(Context activity, SubscriptionBean.SubscriptionsBean item, ArrayList<String> subscribeList) {
        if (activity == null) return;
        // Both values go through one Bundle, so receivers must use the keys exactly as spelled
        // here: sub_detial_bean for the string list and sub_detial for the serializable
        // subscription item.
        Intent subDetailIntent = new Intent(activity, SubscribeDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("sub_detial_bean", subscribeList);
        bundle.putSerializable("sub_detial", item);
        subDetailIntent.putExtras(bundle);
        activity.startActivity(subDetailIntent);
    }

    //打开support
    public static void openSupport(Context activity) {
        if (activity == null) return;
        Intent supportIntent = new Intent(activity, SupportActivity.class);
        activity.startActivity(supportIntent);
    }

    //打开修改名称
    public static void openChangeName(Context activity) {
        if (activity == null) return;
        // The reply comes back with request code 1009.
        Intent changeIntent = new Intent(activity, U6ChangeNameActivity.class);
        ((Activity) activity).startActivityForResult(changeIntent, 1009);
    }

    //打开当前设备
    public static void openDevice(Context activity) {
        if (activity == null) return;
        activity.startActivity(new Intent(activity, U6DeviceActivity.class));
    }

    //键盘输入的内容
    public static void openInput(Context activity, String value) {
        if (activity == null) return;
        // Sets AppInfo's enabled flag to true on every call, before the input screen starts;
        // nothing here resets it.
        AppInfo.getInstance().setEnabled(true);
        Intent inputIntent = new Intent(activity, U6InputActivity.class);
        // The text to show in the input screen travels under input_text; a null value is put as
        // is.
        inputIntent.putExtra("input_text", value);
        activity.startActivity(inputIntent);
    }

    //打开音乐
    public static void openMusic(Context activity) {
        if (activity == null) return;
        activity.startActivity(new Intent(activity, U6MusicActivity.class));
    }

    //帮助
    public static void openNeedHelp(Context activity) {
        if (activity == null) return;
        activity.startActivity(new Intent(activity, U6NeedHelpActivity.class));
    }

    //打开所有照片
    public static void openPhotoAll(Context activity) {
        if (activity == null) return;
        activity.startActivity(new Intent(activity, U6PhotoAllActivity.class));
    }

    //打开注册页面
    public static void openRegister(Context activity, String mode) {
        if (activity == null) return;
        // mode goes under the generic info key; the reply uses request code 1006.
        Intent registerIntent = new Intent(activity, U6RegisterActivity.class);
        registerIntent.putExtra("info", mode);
        ((Activity) activity).startActivityForResult(registerIntent, 1006);
    }

    //遥控
    public static void openRemote(Context activity) {
        if (activity == null) return;
        activity.startActivity(new Intent(activity, U6RemoteActivity.class));
    }

    //安全验证
    public static void openSecurity(Context activity) {
        if (activity == null) return;

        // The lock flag keeps the security screen from opening twice: it is set before launching,
        // and while it stays true, later calls only log the state. The screen opens again only
        // after something sets the flag back to false.
        if (!RemoteStateManager.getInstance().isLocked()) {
            RemoteStateManager.getInstance().setLocked(true);
            activity.startActivity(new Intent(activity, U6SecurityActivity.class));
        } else {
            Logger.logInfo("isAuthentication == " + RemoteStateManager.getInstance().isLocked());
        }
    }

    //订阅安全验证
    public static void openSubscribeSecurity(Context activity) {
        if (activity == null) return;
        activity.startActivity(new Intent(activity, U6SubscribeSecurityActivity.class));
    }

    //结束Activity并返回结果
    public static void finishWithResult(Activity activity, Intent intent, String key, int code, boolean value) {
        if (activity == null) return;
        // intent must be non-null; the boolean is stored under the caller's key, code becomes the
        // result code the opener receives in onActivityResult, and then the Activity is finished.
        intent.putExtra(key, value);
        activity.setResult(code, intent);
        activity.finish();

    }

    //打开验证界面(验证码、email)
    public static void openVerify(Context activity, boolean code, boolean isEmail, boolean isAdd) {
        if (activity == null) return;
        Intent loginIntent;
        // isEmail picks the email or the mobile verification screen and is also sent under
        // verify_for_email.
        if (isEmail) {
            loginIntent = new Intent(activity, U6VerifyActivity.class);
        } else {
            loginIntent = new Intent(activity, U6VerifyMobileActivity.class);
        }
        // All three flags go to either screen, and the reply uses request code 1004 in both cases.
        loginIntent.putExtra("verify_code", code);
        loginIntent.putExtra("verify_for_email", isEmail);
        loginIntent.putExtra("verify_add_info", isAdd);
        ((Activity) activity).startActivityForResult(loginIntent, 1004);
    }

    //打开账号信息界面
    public static void openAccountInfo(Context activity) {
        if (activity == null) return;
        // The reply comes back with request code 1007.
        Intent accountIntent = new Intent(activity, U6AccountInfoActivity.class);
        ((Activity) activity).startActivityForResult(accountIntent, 1007);
    }

    //打开视频
    public static void openVideoDir(Context activity) {
        if (activity == null) return;
        activity.startActivity(new Intent(activity, U6VideoDirActivity.class));
    }

    //创建目录
    public static void openCreateDir(Context activity, String type) {
        if (activity == null) return;
        Intent createIntent = new Intent(activity, U6CreateDirActivity.class);
        // type travels under info; request code 10000 is also the one openFavoriteDir uses.
        createIntent.putExtra("info", type);
        ((Activity) activity).startActivityForResult(createIntent, 10000);
    }

    //播放视频
    public static void openVideoPlay(Context activity, int postion) {
        if (activity == null) return;
        Intent videoIntent = new Intent();
        // The video position travels as an int under position.
        videoIntent.putExtra("position", postion);
        videoIntent.setClass(activity, U6VideoPlayActivity.class);
        activity.startActivity(videoIntent);
    }

    //删除
    public static void openDelete(Context activity) {
        if (activity == null) return;
        // Request code 1002, the same one openDeleteEmail uses.
        Intent toIntent = new Intent(activity, DeleteActivity.class);
        ((Activity) activity).startActivityForResult(toIntent, 1002);
    }

    //打开编辑
    public static void openAppEdit(Context activity) {
        if (activity == null) return;
        // Started without expecting a result.
        Intent toIntent  = new Intent(activity, AppEditActivity.class);
        activity.startActivity(toIntent);
    }

    //Edit profile
    public static void openEditProfile(Context activity) {
        if (activity == null) return;
        // The reply comes back with request code 1011.
        Intent deleteIntent = new Intent(activity, EditProfileActivity2.class);
        ((Activity) activity).startActivityForResult(deleteIntent, 1011);
    }

    //打开配网最后页面
    public static void openFteFinish(Context activity, String deviceId) {
        if (activity == null) return;
        // Setup-flow screens receive the device id under the info key, and every setup helper here
        // starts its screen with plain startActivity, expecting no reply.
        Intent ctFinishIntent = new Intent(activity, U6FTESet26FinishActivity.class);
        ctFinishIntent.putExtra("info", deviceId);
        activity.startActivity(ctFinishIntent);
    }

    //打开最后一步配网页面
    public static void openFteGuide(Context activity, String deviceId) {
        if (activity == null) return;
        Intent ctFinishIntent = new Intent(activity, U6FTESet262GuideActivity.class);
        ctFinishIntent.putExtra("info", deviceId);
        activity.startActivity(ctFinishIntent);
    }

    //打开选择要导入的设置
    public static void openFteImportSettings(Context activity, String deviceId, String apName) {
        if (activity == null) return;
        Intent ctFinishIntent = new Intent(activity, U6FTESet12ImportSettingsActivity.class);
        ctFinishIntent.putExtra("info", deviceId);
        // apName goes under content alongside the device id.
        ctFinishIntent.putExtra("content", apName);
        activity.startActivity(ctFinishIntent);
    }

    //打开配网Link Account
    public static void openFteLink(Context activity) {
        if (activity == null) return;
        // No extras; unlike the other setup helpers, this one passes no device id.
        activity.startActivity(new Intent(activity, U6FTESet23LinkActivity.class));
    }

    //打开声音配置
    public static void openFteVoice(Context activity, String deviceId) {
        if (activity == null) return;
        Intent settingLocation = new Intent(activity, U6FTESet24VoiceActivity.class);
        settingLocation.putExtra("info", deviceId);
        activity.startActivity(settingLocation);
    }

    //开启设备的位置设置
    public static void openFteLocation(Context activity, String deviceId) {
        if (activity == null) return;
        Intent settingLocation = new Intent(activity, U6FTESet21LocationActivity.class);
        settingLocation.putExtra("info", deviceId);
        activity.startActivity(settingLocation);
    }

    //开启Name配网界面
    public static void openFteName(Context activity, String deviceId) {
        if (activity == null) return;
        Intent nameIntent = new Intent(activity, U6FTESet25NameActivity.class);
        nameIntent.putExtra("info", deviceId);
        activity.startActivity(nameIntent);
    }

    //开启Name name configuration
    public static void openFteNameCreate(Context activity, String deviceId) {
        if (activity == null) return;
        Intent nameIntent = new Intent(activity, U6FTESet25NameCreateActivity.class);
        nameIntent.putExtra("info", deviceId);
        activity.startActivity(nameIntent);
    }

    //开启配网ULA页面
    public static void openFteUla(Context activity, String deviceId) {
        if (activity == null) return;
        Intent wifiIntent = new Intent(activity, U6FTESet22UlaActivity.class);
        wifiIntent.putExtra("info", deviceId);
        activity.startActivity(wifiIntent);
    }

    //开启配网页面
    public static void openFteSet11(Context activity) {
        if (activity == null) return;
        // Sends no extras at all.
        Intent ctIntent = new Intent(activity, U6FTESet11Activity.class);
        activity.startActivity(ctIntent);
    }

    //开启配网WiFi页面(导入)
    public static void openFteWifiImport(Context activity) {
        if (activity == null) return;
        Intent wifiIntent = new Intent(activity, U6FTESet12WifiActivity.class);
        // The import variant sends an empty device id and from set to import; openFteWifi sends
        // only info, so apart from the id, the presence of from is the only difference between the
        // two launches.
        wifiIntent.putExtra("info", "");
        wifiIntent.putExtra("from", "import");
        activity.startActivity(wifiIntent);
    }

    //开启配网WiFi页面
    public static void openFteWifi(Context activity, String deviceId) {
        if (activity == null) return;
        Intent wifiIntent = new Intent(activity, U6FTESet12WifiActivity.class);
        wifiIntent.putExtra("info", deviceId);
        activity.startActivity(wifiIntent);
    }

    //打开收藏页面
    public static void openFavorites(Context activity) {
        if (activity == null) return;
        // Same screen as openFavoritesWithInfo, but without the info extra.
        activity.startActivity(new Intent(activity, FavoriteActivity.class));
    }

    //打开收藏
    public static void openFavoritesWithInfo(Context activity, String deviceId) {
        if (activity == null) return;
        Intent favoriteIntent = new Intent(activity, FavoriteActivity.class);
        favoriteIntent.putExtra("info", deviceId);
        activity.startActivity(favoriteIntent);
    }

    //收藏到目录
    public static void openFavoriteDir(Context activity, String deviceId) {
        if (activity == null) return;
        Intent dirIntent = new Intent(activity, FavoriteDirActivity.class);
        // Request code 10000, the same one openCreateDir uses.
        dirIntent.putExtra("info", deviceId);
        ((Activity) activity).startActivityForResult(dirIntent, 10000);
    }

    //收藏目录重命名
    public static void openFavDirRename(Context activity, String deviceId) {
        if (activity == null) return;
        Intent textIntent = new Intent(activity, U6FavDirRenameActivity.class);
        // Started without expecting a result, unlike openFavoriteDir.
        textIntent.putExtra("info", deviceId);
        activity.startActivity(textIntent);
    }

    //删除邮箱
    public static void openDeleteEmail(Context activity) {
        if (activity == null) return;
        // Request code 1002, the same one openDelete uses.
        Intent emailIntent = new Intent(activity, DeleteEmailActivity.class);
        ((Activity) activity).startActivityForResult(emailIntent, 1002);
    }

    //日志上报
    public static void openLogReport(Context activity) {
        if (activity == null) return;
        // No extras; no result is expected.
        activity.startActivity(new Intent(activity, LogReportActivity.class));
    }

    //跳转登录
    public static void openLogin(Context activity, String mode) {
        if (activity == null) return;
        Intent loginIntent = new Intent(activity, U6LoginActivity.class);
        // Both login helpers use request code 1005; this one sends mode under info and the other
        // sends a boolean under passInfo, so the login screen receives one extra or the other.
        loginIntent.putExtra("info", mode);
        ((Activity) activity).startActivityForResult(loginIntent, 1005);
    }

    //跳转登录
    public static void openLoginWithPassInfo(Context activity, boolean pass) {
        if (activity == null) return;
        Intent loginIntent = new Intent(activity, U6LoginActivity.class);
        // The passInfo boolean is the only extra; info is absent on this path.
        loginIntent.putExtra("passInfo", pass);
        ((Activity) activity).startActivityForResult(loginIntent, 1005);
    }


}
