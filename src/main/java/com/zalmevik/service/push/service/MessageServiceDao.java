/*
 * Keeps one shared object that registers the device with the message backend, fetches the push
 * channels and push settings over HTTP, runs the long-lived push connection, and turns incoming
 * push payloads into listener callbacks and report events. A typical order is setToken, then
 * getChannel to fill channelNameList and getPushConfig to fill messageConfigsInfo, then
 * startOldPush or startPush, which read both fields to build the connection parameters. Payloads
 * from the push client are posted on EventBus as a MessageEvent, and sendMessage parses them,
 * drops repeated sequence numbers, forwards each new message to the listener from
 * MessageServiceSDK and reports its delivery lag. The registration calls post a signed JSON body
 * and always send one report with code 200000 before returning. The token, channel list,
 * configuration, push status and application context are shared by these methods.
 */
package com.zalmevik.service.push.service;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.zalmevik.hitv.hicloud.clock.SystemTime;
import com.zalmevik.ngxpushstream.Impl.NgxPushCreateURI;
import com.zalmevik.ngxpushstream.Impl.NgxPushStreamClientImpl;
import com.zalmevik.ngxpushstream.NgxPushCallback;
import com.zalmevik.ngxpushstream.NgxPushStreamClient;
import com.zalmevik.ngxpushstream.PushMessageParams;
import com.zalmevik.ngxpushstream.exception.NgxPushConnectException;
import com.zalmevik.ngxpushstream.exception.NgxPushDisconnectedException;
import com.zalmevik.ngxpushstream.exception.NgxPushSACException;
import com.zalmevik.service.push.MessageServiceSDK;
import com.zalmevik.service.push.activity.DiagnosisReceiverActivity;
import com.zalmevik.service.push.bean.BaseInfo;
import com.zalmevik.service.push.bean.ChannelBean;
import com.zalmevik.service.push.bean.ChannelListBean;
import com.zalmevik.service.push.bean.MessageConfigsInfo;
import com.zalmevik.service.push.bean.MessageEvent;
import com.zalmevik.service.push.bean.MessageInfo;
import com.zalmevik.service.push.bean.MessageListBean;
import com.zalmevik.service.push.util.BaseJsonParser;
import com.zalmevik.service.push.util.ChannelParser;
import com.zalmevik.service.push.util.Const;
import com.zalmevik.service.push.util.HiCloudKey;
import com.zalmevik.service.push.util.MessageConfigsParser;
import com.zalmevik.service.push.util.MessagePushParser;
import com.zalmevik.service.push.util.MessageServiceUtil;
import com.zalmevik.service.push.util.ReportLogHelper;

import okhttp3.Request;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.logging.HttpLoggingInterceptor;

import okio.ByteString;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageServiceDao {

    private static final String TAG = "AliMessageDao";


    /**
     * Volatile so the double-checked locking in getInstance never hands out a half-built instance
     * to another thread.
     */
    public static volatile MessageServiceDao dao = null;
    /**
     * Filled by getChannel and passed unchanged into the push connection parameters; it stays null
     * until a successful getChannel returns a non-empty list.
     */
    private List<String> channelNameList;
    /**
     * Created by startOldPush and released by stopOldPush, which also sets it back to null.
     */
    private NgxPushStreamClient ngxPushStreamClient;
    /**
     * Built once on first start and reused, so stopMessageService stops the same service that
     * startMessageService started.
     */
    private Intent                      intent;


    /**目前的accessToken*/
    private String token;
    /**
     * Set by getPushConfig; startOldPush and startPush read its push settings directly, so a
     * getPushConfig call that returned true must come first.
     */
    public MessageConfigsInfo messageConfigsInfo;

    /**OkHttpClient*/
    private OkHttpClient okHttpClient;

    /**application context*/
    private static Context mContext = null;
    /**{@link ReportLogHelper}实例*/
    private ReportLogHelper reportLogHelper    = null;
    /**
     * Static, so it is shared by every instance; it becomes true only after initReportLogHelper
     * returns without throwing, and reportFluentd retries the setup while it is false.
     */
    private static boolean                      isReportLogHelperInitOk     = false;

    /**
     * Sequence numbers already handed to the listener; sendMessage only ever adds to it, so a
     * number seen once is never delivered again while this object lives.
     */
    private List<Long> msgSeqList  = new ArrayList<>();

    /**
     * Sent as appVersion by createMsgChannel; it stays 0 if the package lookup in the constructor
     * throws.
     */
    private int                 versioncode;
    /**
     * 0 means stopped, 1 means subscribing, 2 is set after a counted connection failure; every
     * change made through this class is passed to the listener's getMsgServiceStatus.
     */
    private int                        pushStatus                  = 0;

    /**
     * Only the first call builds the instance, so the context passed on later calls is ignored.
     */
    public static MessageServiceDao getInstance(Context context) {
        if (dao == null) {
            synchronized (MessageServiceDao.class) {
                if (dao == null) {
                    dao = new MessageServiceDao(context);
                }
            }
        }
        return dao;
    }

    /**
     * Keeps the application context rather than the caller's context, builds the HTTP client
     * shared by the request methods, and sets up reporting, so every later call can assume
     * mContext and okHttpClient are set.
     */
    protected MessageServiceDao(Context context) {

        //To get context
        setContext(context.getApplicationContext());

        //To get version code
        try {
            // If the lookup throws, the error is printed and versioncode keeps its default of 0
            // instead of failing construction.
            versioncode = context.getPackageManager().getPackageInfo(context.getPackageName(), 16384).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // web 日志打印
        HttpLoggingInterceptor logInterceptor = new HttpLoggingInterceptor();
        // Level NONE makes the interceptor log nothing, so request URLs that carry the token are
        // not written out.
        logInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

        //To make okHttpClient
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(logInterceptor);
        // The 20-second read and 10-second connect limits apply to every request made through
        // okHttpClient, so one attempt in the retry loops can block for about 30 seconds.
        builder.readTimeout(20, TimeUnit.SECONDS);
        builder.connectTimeout(10, TimeUnit.SECONDS);

        okHttpClient = builder.build();

        // The helper must be assigned before initReportLib, which calls into it.
        reportLogHelper = ReportLogHelper.getInstance();
        initReportLib(context);

    }

    public static boolean isReportLogHelperInitOk() {
        return isReportLogHelperInitOk;
    }

    /**
     *
     * 创建channel。
     * @param certificateType
     * 证书类型
     * @param deviceToken
     * 设备 push token
     *
     * @return boolean
     *
     */
    public boolean createMsgChannel(int certificateType, String deviceToken) {

        // Makes up to three attempts with no pause between them and returns true on the first
        // response whose verified status is "0"; exceptions are printed and the next attempt
        // starts.
        for (int i = 0; i < 3; i++) {
            HashMap<String, String> map = new HashMap<String, String>();
            // The token is read from MessageServiceSDK.getToken() on each attempt rather than from
            // the token field, and only whether it is empty is logged.
            Log.d(TAG, "accesstoken is " + (TextUtils.isEmpty(MessageServiceSDK.getToken()) ? "empty" : "***"));
            map.put("accessToken", MessageServiceSDK.getToken());
            Log.d(TAG, "accesstoken from map is " + (TextUtils.isEmpty(map.get("accessToken")) ? "empty" : "***"));
            map.put("deviceToken", deviceToken);
            map.put("certificateType", certificateType+"");
            map.put("appVersion", versioncode+"");


            // No body is attached, so OkHttp sends a GET with all parameters in the query string
            // built from the map.
            String url = MessageServiceUtil.assembleUrl("msgchannel/createMsgChannel",
                                                                MessageServiceUtil.setSystemParameters(map));

            Request.Builder builder = new Request.Builder();
            builder.url(url);
            Request request = builder.build();
            Response response = null;
            try {
                response = okHttpClient.newCall(request).execute();
                if (response.isSuccessful()) {
                    String result = response.body().string();
                    Log.d(TAG, "createMsgChannel=" + result);
                    // The body is checked with verifySignatureJson against the public key before
                    // parsing; a status other than "0" falls through to the next attempt.
                    BaseInfo baseInfo = BaseJsonParser.parse(HiCloudKey.verifySignatureJson(result, HiCloudKey.getPublicKey()));
                    Log.d(TAG, "createMsgChannel getStatus=" + baseInfo.getStatus());
                    if ("0".equals(baseInfo.getStatus())) {
                        return true;
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    /**
     *
     * 获取channel集合
     *
     * @return boolean
     *
     */
    public boolean getChannel() {

        Log.d(TAG, "Start getChannel");
        // Declared outside the loop so the final check sees the bean parsed by the last attempt
        // that got a successful HTTP response.
        ChannelListBean channelListBean = null;

        // Up to three attempts using the token field, so setToken must have been called first.
        for (int i = 0; i < 3; i++) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("accessToken", token);
            String url = MessageServiceUtil.assembleUrl("message/get_msg_channel",
                    MessageServiceUtil.setSystemParameters(map));

            Request.Builder builder = new Request.Builder();
            builder.url(url);
            Request request = builder.build();
            Response response = null;
            try {
                response = okHttpClient.newCall(request).execute();
                if (response.isSuccessful()) {
                    String result = response.body().string();
                    Log.d(TAG, "getChannel result=" + result);
                    // Uses verifySignature here, while createMsgChannel and the register calls use
                    // verifySignatureJson.
                    channelListBean = ChannelParser.parse(HiCloudKey.verifySignature(result, HiCloudKey.getPublicKey()));
                    Log.d(TAG, "getChannel.getStatus()=" + channelListBean.getStatus());
                    if ("0".equals(channelListBean.getStatus())) {
                        // A status of "0" with an empty or missing list still counts as success
                        // but leaves the previous channelNameList unchanged.
                        if (channelListBean.getChannelList() != null && !channelListBean.getChannelList().isEmpty()) {
                            channelNameList = new ArrayList<>();
                            for (ChannelBean channelBean : channelListBean.getChannelList()) {
                                channelNameList.add(channelBean.getChannelName());
                            }
                        }
                        break;
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // True only when some attempt parsed a status of "0"; if every attempt failed before
        // parsing, channelListBean is still null and the result is false.
        return channelListBean != null && "0".equals(channelListBean.getStatus());
    }


    /**
     * Creates an empty list on first use so callers never get null; it does not reset a list that
     * getChannel already filled.
     */
    public List<String> getChannelNameList() {
        if (channelNameList == null) {
            channelNameList = new ArrayList<>();
        }
        return channelNameList;
    }
    /**
     *
     * 获取推送配置
     *
     */
    public boolean getPushConfig() {

        // Up to three attempts; the first response whose verified status is "0" is kept in
        // messageConfigsInfo and ends the loop.
        for (int i = 0; i < 3; i++) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("accessToken", token);
            String url = MessageServiceUtil.assembleUrl("message/get_msg_configs",
                    MessageServiceUtil.setSystemParameters(map));

            Request.Builder builder = new Request.Builder();
            builder.url(url);
            Request request = builder.build();
            Response response = null;
            try {
                response = okHttpClient.newCall(request).execute();
                if (response.isSuccessful()) {
                    String result = response.body().string();
                    Log.d(TAG, "getPushConfig=" + result);
                    messageConfigsInfo = MessageConfigsParser.parse(HiCloudKey.verifySignature(result, HiCloudKey.getPublicKey()));
                    Log.d(TAG, "getPushConfig getStatus=" + messageConfigsInfo.getStatus());
                    if ("0".equals(messageConfigsInfo.getStatus())) {
                        //保存文件
                        SharedPreferences pref = mContext.getSharedPreferences("messagepushconfigs", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = pref.edit();
                        editor.putString("messagepushconfigs", result);
                        editor.apply();
                        break;
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // If no attempt succeeded, messageConfigsInfo may be null or hold a non-"0" status from
        // the last attempt, so the cached copy is tried instead.
        if (messageConfigsInfo != null && "0".equals(messageConfigsInfo.getStatus())) {
            return true;
        } else {
            SharedPreferences pref = mContext.getSharedPreferences("messagepushconfigs", Context.MODE_PRIVATE);
            // The default is an empty string when nothing was ever cached; for example, if all
            // three requests fail but an earlier run cached a response with status "0", this path
            // returns true with the cached settings.
            String info = pref.getString("messagepushconfigs", "");
            messageConfigsInfo = MessageConfigsParser.parse(HiCloudKey.verifySignature(info, HiCloudKey.getPublicKey()));
            if (messageConfigsInfo != null && "0".equals(messageConfigsInfo.getStatus())) {
                return true;
            }
        }

        return false;
    }

    public int getPushStatus() {
        return pushStatus;
    }

    public String getToken() {
        return token;
    }

    /**
     * Does nothing when the device id is empty, and the flag is set only if initReportLogHelper
     * does not throw, so reportFluentd will keep retrying until both hold.
     */
    public void initReportLib(Context context) {
        String deviceid = Const.getHisenseDeviceId();
        if (!TextUtils.isEmpty(deviceid)) {
            try {
                reportLogHelper.initReportLogHelper(context, deviceid, Const.getAppVersionCode(), "REPORT_APP_KEY");
                setIsReportLogHelperInitOk(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     *
     * 阿里推后台注册激活调试检查。
     */
    public boolean postAliRegister() {

        Log.d(TAG, "Start postAliRegister isDiagnosis=" + Const.isAliPushDiagnosis());

        String url = "";
        HashMap<String, String> systemParameters = new HashMap<>();
        systemParameters.put("accessToken", token);
        // In diagnosis mode the check endpoint is called instead of the register endpoint; both
        // send the token in the query string as well as in the body.
        if (Const.isAliPushDiagnosis()) {
            url = MessageServiceUtil.assembleUrl("api/message/alipush/device/path/check", MessageServiceUtil.setSystemParameters(systemParameters));
        } else {
            url = MessageServiceUtil.assembleUrl("api/message/alipush/device/register", MessageServiceUtil.setSystemParameters(systemParameters));
        }
        // Only the part before '?' is logged, which keeps the query parameters, token included,
        // out of the log.
        Log.d(TAG, "url=" + url.split("\\?")[0]);

        Map<String, String> map = new HashMap<>();
        map.put("accessToken", token);
        map.put("hsDeviceId", Const.getHisenseDeviceId());
        map.put("aliDeviceId", Const.getAliDeviceId());
        map.put("aliAppKey", Const.getAliAppKey());
        map.put("appPkgName", Const.getAppPackageName());
        map.put("appVersion", Const.getAppVersionCode());
        map.put("sdkVersion", "60");
        map.put("osVersion", Const.getOsVersion());
        map.put("pushEnabled", String.valueOf(Const.isPushEnabled()));
        map.put("deviceType", "Mobile");
        map.put("osType", "Android");
        map.put("appAccount", Const.getAppAccount());
        map.put("version", "7.4");
        // Seconds since the epoch, while randStr gives each call a fresh value, so no two request
        // bodies are the same.
        map.put("timeStamp", System.currentTimeMillis()/1000 + "");
        map.put("format", String.valueOf(1));
        map.put("languageId", "0");
        map.put("sourceType", "1");
        map.put("randStr", UUID.randomUUID().toString());
        // The signature is computed over this exact serialized string and the same string is sent
        // as the body, so the two must come from one toString call; changing the map after this
        // point would break the match.
        JSONObject object = new JSONObject(map);
        String json = object.toString();
        // Masks the token by replacing its quoted JSON form with "***"; when the token is empty
        // the JSON is logged as is.
        Log.d(TAG, "postAliRegister STRING=" + (TextUtils.isEmpty(token) ? json : json.replace(JSONObject.quote(token), "\"***\"")));
        String sign = HiCloudKey.encyptStringMD5(json);
        Log.d(TAG, "sign:"+sign);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);

        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.addHeader("X-Sign-For", sign);
        builder.post(body);
        Request request = builder.build();
        Response response = null;
        // These defaults survive when no later branch sets them, giving error code "ResultCode"
        // and result -1, which makes the method return false.
        String sErrorMessage = "";
        String sErrorCode = "ResultCode";
        int iResultCode = -1;
        try {
            response = okHttpClient.newCall(request).execute();
            if (response.isSuccessful()) {
                String result = response.body().string();
                Log.d(TAG, "isDiagnosis=" + Const.isAliPushDiagnosis() + ", result=" + result);
                sErrorMessage = result;
                if (Const.isAliPushDiagnosis()) {
                    // In diagnosis mode the raw response is also shown to the diagnosis screen
                    // before it is verified.
                    DiagnosisReceiverActivity.receivedMessage(result);
                }


                String sJsonData = HiCloudKey.verifySignatureJson(result, HiCloudKey.getPublicKey());
                Log.d(TAG, "postAliRegister sJsonData=" + sJsonData);
                if (!TextUtils.isEmpty(sJsonData)) {
                    sErrorMessage = sJsonData;
                    try {
                        JSONObject jsonObject = new JSONObject(sJsonData);
                        // The result code sits inside the "response" field, which is parsed as
                        // JSON a second time; for example, a response field of
                        // {"resultCode":"0","desc":"ok"} gives iResultCode 0 and error code "0".
                        String sResponse = jsonObject.optString("response");
                        if (!TextUtils.isEmpty(sResponse)) {
                            JSONObject jsonObjectResponse = new JSONObject(sResponse);
                            String sResultCode = jsonObjectResponse.optString("resultCode");
                            if (!TextUtils.isEmpty(sResultCode)) {
                                // A non-numeric code throws NumberFormatException, which is not a
                                // JSONException, so it ends in the outer Exception branch with
                                // error code "Exception".
                                iResultCode = Integer.parseInt(sResultCode);
                                sErrorMessage = jsonObjectResponse.optString("desc");
                                sErrorCode = sResultCode;
                            } else {
                                sErrorCode = "resultCode==null";
                            }
                            Log.d(TAG, "postAliRegister sResultCode=" + sResultCode + ", iResultCode=" + iResultCode);
                        } else {
                            sErrorCode = "response==null";
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        sErrorCode = "JSONException";
                        sErrorMessage = e.toString();
                    }
                } else {
                    sErrorCode = "sJsonData==null";
                }

            } else {
                sErrorMessage = "response.isSuccessful=false";
                // For a non-2xx reply the HTTP status code becomes the reported error code, for
                // example "500".
                sErrorCode = String.valueOf(response.code());
                if (Const.isAliPushDiagnosis()) {
                    DiagnosisReceiverActivity.receivedMessage(response.toString());
                }

            }
        } catch (IOException e) {
            sErrorMessage = e.toString();
            if (Const.isAliPushDiagnosis()) {
                DiagnosisReceiverActivity.receivedMessage(sErrorMessage);
            }
            e.printStackTrace();
            sErrorCode = "IOException";
        } catch (Exception e) {
            sErrorMessage = e.toString();
            if (Const.isAliPushDiagnosis()) {
                DiagnosisReceiverActivity.receivedMessage(sErrorMessage);
            }
            e.printStackTrace();
            sErrorCode = "Exception";
        }

        // Exactly one report is sent per call whatever the outcome; code 200000 is split by
        // reportFluentd into eventType "200" and eventPos "000".
        HashMap<String, String> reportMap = new HashMap<>();
        reportMap.put("aliDeviceId", Const.getAliDeviceId());
        reportMap.put("errorCode", sErrorCode);
        reportMap.put("eventMessage", sErrorMessage);
        reportMap.put("resultCode", String.valueOf(iResultCode));
        reportFluentd(mContext, "200000", reportMap);

        // Only a parsed result code of 0 counts as success; every failure path leaves iResultCode
        // at -1 or the code the server sent.
        if (iResultCode == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Set through setRegUrl and setRegisterMap; postNewRegister refuses to run until both are
     * present.
     */
    private String msRegUrl = null;
    private Map<String, String> mRegisterMap = null;
    /**
     *
     * 创新推自动注册、激活调试参数
     */
    public boolean postNewRegister() {
        // Returns false without sending a report when the URL or parameters have not been set.
        if (TextUtils.isEmpty(msRegUrl) || mRegisterMap == null) {
            Log.e(TAG, "Start postNewRegister ERROR DATA");
            return false;
        }

        Log.d(TAG, "Start postNewRegister msRegUrl=" + msRegUrl);
        Log.d(TAG, "Start postNewRegister mRegisterMap=" + mRegisterMap);

        // The body is the caller's map serialized as is, and the signature is taken over that same
        // string.
        JSONObject object = new JSONObject(mRegisterMap);
        String json = object.toString();
        Log.d(TAG, "postNewRegister STRING=" + json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        String sign = HiCloudKey.encyptStringMD5(json);
        Log.d(TAG, "sign:"+sign);

        Request.Builder builder = new Request.Builder();
        builder.url(msRegUrl);
        builder.addHeader("X-Sign-For", sign);
        builder.post(body);
        Request request = builder.build();
        Response response = null;

        String sErrorMessage = "";
        String sErrorCode = "ResultCode";
        int iResultCode = -1;
        try {
            response = okHttpClient.newCall(request).execute();
            if (response.isSuccessful()) {
                String result = response.body().string();
                Log.d(TAG, "postNewRegister result=" + result);
                sErrorMessage = result;

                String sJsonData = HiCloudKey.verifySignatureJson(result, HiCloudKey.getPublicKey());
                Log.d(TAG, "postNewRegister sJsonData=" + sJsonData);
                if (!TextUtils.isEmpty(sJsonData)) {
                    try {
                        JSONObject jsonObject = new JSONObject(sJsonData);
                        // Unlike postAliRegister, the result code is read from the top level of
                        // the verified JSON, not from a nested response field.
                        String sResultCode = jsonObject.optString("resultCode");
                        if (!TextUtils.isEmpty(sResultCode)) {
                            iResultCode = Integer.parseInt(sResultCode);
                            sErrorMessage = jsonObject.optString("desc");
                            sErrorCode = sResultCode;
                        } else {
                            sErrorCode = "resultCode==null";
                        }
                        Log.d(TAG, "postNewRegister sResultCode=" + sResultCode + ", iResultCode=" + iResultCode);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        sErrorCode = "JSONException";
                        sErrorMessage = e.toString();
                    }
                } else {
                    sErrorCode = "sJsonData==null";
                }
            } else {
                // A non-2xx reply reports the HTTP status as the error code; exceptions below
                // report "IOException" or "Exception" with the exception text.
                sErrorCode = String.valueOf(response.code());
                sErrorMessage = "response.isSuccessful=false";
                if (Const.isAliPushDiagnosis()) {
                    DiagnosisReceiverActivity.receivedMessage(response.toString());
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            sErrorMessage = e.toString();
            sErrorCode = "IOException";
            if (Const.isAliPushDiagnosis()) {
                DiagnosisReceiverActivity.receivedMessage(sErrorMessage);
            }
        } catch (Exception e) {
            e.printStackTrace();
            sErrorCode = "Exception";
            sErrorMessage = e.toString();
            if (Const.isAliPushDiagnosis()) {
                DiagnosisReceiverActivity.receivedMessage(sErrorMessage);
            }
        }
        Log.d(TAG, "postNewRegister sErrorCode=" + sErrorCode);
        Log.d(TAG, "postNewRegister sErrorMessage=" + sErrorMessage);

        // Same report as postAliRegister, so both registration paths appear under event 200000.
        HashMap<String, String> reportMap = new HashMap<>();
        reportMap.put("aliDeviceId", Const.getAliDeviceId());
        reportMap.put("errorCode", sErrorCode);
        reportMap.put("eventMessage", sErrorMessage);
        reportMap.put("resultCode", String.valueOf(iResultCode));
        reportFluentd(mContext, "200000", reportMap);

        if (iResultCode == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Calls startService again; on Android a service that is already running receives a new start
     * command rather than a second instance.
     */
    public void refreshMessageService() {
        startMessageService();
    }

    /**
     *
     * 上报fluentd点位
     *
     * @param context Context
     * @param eventCodeAll yyyyyy 6位码，前3位为主控码，后3位为子控码
     * @param customEventParams 自定义参数
     */
    public void reportFluentd(Context context, String eventCodeAll, HashMap<String ,String> customEventParams) {
        // Retries reporting setup on each call while it has not succeeded, using the context
        // passed in.
        if (!isReportLogHelperInitOk) {
            Log.d("AliMessageConst", "ERROR: isReportLogHelperInitOk==FALSE");
            initReportLib(context);
        }
        // The code fields below are written into the caller's map, so a passed-in map comes back
        // changed.
        if (customEventParams == null) {
            customEventParams = new HashMap<>();
        }
        // Codes of six or more characters are split after the third; for example "201000" gives
        // eventType "201" and eventPos "000", while shorter or empty codes add no event fields at
        // all.
        if (!TextUtils.isEmpty(eventCodeAll) && eventCodeAll.length() >= 6) {
            customEventParams.put("eventCode", eventCodeAll);
            customEventParams.put("eventType", eventCodeAll.substring(0, 3));
            customEventParams.put("eventPos", eventCodeAll.substring(3));
        }

        // The report is sent even if setup is still not done.
        ReportLogHelper.reportLog(context, customEventParams);
    }

    private static void setIsReportLogHelperInitOk(boolean isReportLogHelperInitOk) {
        MessageServiceDao.isReportLogHelperInitOk = isReportLogHelperInitOk;
    }

    /**
     * reportFluentdErrorMessage
     *
     * Fluentd:错误信息上报(错误码，错误信息，DeviceID(点位）)
     *
     *
     * @param context application context
     * @param eventCode event code
     * @param aliDeviceID alidevice id
     * @param sErrorCode error code
     * @param sErrorMessage error message
     */
    public void reportFluentdErrorMessage(Context context, String eventCode, String aliDeviceID, String sErrorCode, String sErrorMessage) {
        // Builds the three standard error fields and reports them under the given event code.
        HashMap<String, String> map = new HashMap<>();
        map.put("aliDeviceId", aliDeviceID);
        map.put("errorCode", sErrorCode);
        map.put("eventMessage", sErrorMessage);
        reportFluentd(context, eventCode, map);
    }

    /**
     *
     * callback to MessageInter
     *
     * @param message
     */
    public synchronized void sendMessage(String message) {
        if (TextUtils.isEmpty(message)) {
            Log.d(TAG, "ERROR: message==null");
            return;
        }
        // A payload that parses to null or has no message list is dropped without any report.
        MessageListBean messageListBean = MessagePushParser.parse(message);
        if (messageListBean != null && messageListBean.getMessageList() != null) {

            for (MessageInfo info: messageListBean.getMessageList()) {
                if (info != null) {
                    Log.d(TAG, "info=" + info.toString());
                    // Only a sequence number not seen before reaches the listener; a repeat is not
                    // delivered again but is still shown in diagnosis mode and reported below.
                    if (!msgSeqList.contains(info.getMsgSeq())) {
                        msgSeqList.add(info.getMsgSeq());
                        if (MessageServiceSDK.getMsgInter() != null) {
                            MessageServiceSDK.getMsgInter().receiveMessage(info);
                        } else {
                            Log.d(TAG, "ERROR: MessageServiceSDK.getMsgInter()==null");
                        }
                    }
                    if (Const.isAliPushDiagnosis()) {
                        DiagnosisReceiverActivity.receivedMessage(info);
                    }

                    /**
                     * Fluentd 消息推送上报
                     */
                    HashMap<String, String> reportMap = new HashMap<>();
                    reportMap.put("aliDeviceId", Const.getAliDeviceId());
                    reportMap.put("messageId", info.getMessageId());
                    reportMap.put("businessTag", info.getBusinessType());
                    reportMap.put("identifier", info.getIdentifier());

                    long lBizSendTime = info.getBizSendTime();
                    long lMsgSendTime = info.getMsgSendTime();
                    // The receive time comes from SystemTime for this device id rather than from
                    // System.currentTimeMillis, and both lags are measured against it.
                    long lCurrentTime = SystemTime.getInstance(MessageServiceSDK.getApp(), Const.getHisenseDeviceId()).currentTimeMillis();
                    // Lags are the receive time minus each send time; for example, times 1000 and
                    // 1500 with a receive time of 2000 give bizlag 1000 and msglag 500.
                    long t1 = lCurrentTime - lBizSendTime;
                    long t3 = lCurrentTime - lMsgSendTime;

                    Log.i(TAG, "onMessage: t1=" + t1 + ", t3=" + t3 + ", lCurrentTime=" + lCurrentTime);
                    reportMap.put("messageGeneratedTimeStamp", String.valueOf(lBizSendTime));
                    reportMap.put("messageSendTimeStamp", String.valueOf(lMsgSendTime));
                    reportMap.put("bizlag", String.valueOf(t1));
                    reportMap.put("msglag", String.valueOf(t3));
                    reportMap.put("msgrcvutc", String.valueOf(lCurrentTime));
                    reportMap.put("customerid", Const.getAppAccount());
                    reportMap.put("eventMessage", "");
                    reportMap.put("errorCode", "");
                    // One delivery report under code 201000 is sent for every non-null message in
                    // the list, repeats included.
                    reportFluentd(mContext, "201000", reportMap);
                }
            }
        }
    }

    /**
     * Stores the status and passes it straight to the listener when one is registered.
     */
    public void setPushStatus(int pushStatus) {
        this.pushStatus = pushStatus;

        if (MessageServiceSDK.getMsgInter() != null) {
            MessageServiceSDK.getMsgInter().getMsgServiceStatus(pushStatus);
        }
    }
    /**
     *
     * 设置阿里推后台注册激活PUSH URL参数。
     */
    public void setRegUrl(String sPostRegUrl) {
        // Must be called before postNewRegister, together with setRegisterMap.
        msRegUrl = sPostRegUrl;
        Log.d(TAG, "setRegUrl is " + msRegUrl);
    }
    /**
     *
     * 设置阿里推后台注册激活PUSH HTTP参数。
     */
    public void setRegisterMap(Map<String, String> mapRegisterParams) {
        // Keeps a reference to the caller's map, so later changes the caller makes to it show up
        // in the next postNewRegister body.
        mRegisterMap = mapRegisterParams;
        Log.d(TAG, "setRegisterMap is " + mRegisterMap);
    }
    /**
     *
     * 设置accessToken。
     */
    public void setToken(String token) {
        // Used by getChannel, getPushConfig, postAliRegister and the push connection parameters;
        // createMsgChannel reads the token from MessageServiceSDK instead.
        this.token = token;
        Log.d(TAG, "setToken is " + (TextUtils.isEmpty(this.token) ? "empty" : "***"));
    }

    /**
     *
     * 启动推送服务
     *
     */
    public void startMessageService() {

        Log.i(TAG, ">>>>>>>>>start service ... ");

        // Built lazily so the first start creates the intent that stopMessageService later uses.
        if (intent == null) {
            intent = new Intent(mContext, MessageService.class);
        }
        try {
            // If the plain start throws, Android 8.0 and later retry with startForegroundService,
            // which obliges the service to call startForeground soon after; on older versions the
            // error is only logged.
            mContext.startService(intent);
        } catch (Exception e) {
            Log.d(TAG, e.toString());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                /** 8.0以上，需要startForegroundService 启动服务 */
                Log.i(TAG, ">>>>>>>>>startForegroundService ... ");
                mContext.startForegroundService(intent);
            }
        }
    }

    /**
     *
     * 长连接。
     *
     */
    public void startOldPush() {

        // Tears down any earlier client first, so two subscriptions never run at once from this
        // object.
        stopOldPush();


        // Needs messageConfigsInfo from a successful getPushConfig; push type 0 selects long
        // polling and any other value selects WebSocket, with channelNameList and the token passed
        // as they are.
        PushMessageParams pushMsgParams= new PushMessageParams(messageConfigsInfo.getMsgPushConfigs().getPushServerIp()
                , messageConfigsInfo.getMsgPushConfigs().getPushServerPort(), messageConfigsInfo.getMsgPushConfigs().getPushType() == 0 ? PushMessageParams.PushMethod.LONGPOLLING : PushMessageParams.PushMethod.WEBSOCKET
                , channelNameList
                , token);
        pushMsgParams.setWaitDataTimeout(60000);

        ngxPushStreamClient = new NgxPushStreamClientImpl();
        // Each payload from the client is posted on EventBus as a MessageEvent with code 4 instead
        // of being handled on the client's thread.
        ngxPushStreamClient.registerCallBack(new NgxPushCallback() {
            @Override
            public void callback(String message) {
                Log.d("AliMessageConst", "ngxPushmsg=" + message);
                //post MessageEvent
                EventBus.getDefault().post(new MessageEvent(4, message));
            }
        });

        // Runs on the calling thread until the loop ends, so it should be called off the main
        // thread.
        pushStatus = 1;
        int failConnectTimes = 0;

        // The loop repeats only while subscribe returns without throwing; any caught exception
        // sets the status to 0 or 2, and either value ends the loop.
        while (pushStatus == 1) {
            try {
                pushStatus = 1;
                if (MessageServiceSDK.getMsgInter() != null) {
                    MessageServiceSDK.getMsgInter().getMsgServiceStatus(pushStatus);
                }
                ngxPushStreamClient.subscribe(pushMsgParams);
            } catch (NgxPushConnectException e) {
                e.printStackTrace();
                Log.e("AliMessageConst", "NgxPushConnectException:" + e.getMessage());
                pushStatus = 0;
            } catch (NgxPushDisconnectedException e) {
                e.printStackTrace();
                Log.e("AliMessageConst", "NgxPushDisconnectedException:" + e.getMessage());
                // The counter goes up by one and stops at 5; the status is 2 while the count is
                // below 5 and 0 once it reaches 5.
                failConnectTimes = failConnectTimes < 4 ? failConnectTimes+1 : 5;
                pushStatus = failConnectTimes < 5 ? 2 : 0;
            } catch (NgxPushSACException e) {
                e.printStackTrace();
                Log.e("AliMessageConst", "NgxPushSACException:" + e.getMessage());
                failConnectTimes = failConnectTimes < 4 ? failConnectTimes+1 : 5;
                pushStatus = failConnectTimes < 5 ? 2 : 0;
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("AliMessageConst", "Exception:" + e.getMessage());
                failConnectTimes = failConnectTimes < 4 ? failConnectTimes+1 : 5;
                pushStatus = failConnectTimes < 5 ? 2 : 0;
            }
        }

        // Whatever ended the loop, the final status reported to the listener is 0.
        pushStatus = 0;
        if (MessageServiceSDK.getMsgInter() != null) {
            MessageServiceSDK.getMsgInter().getMsgServiceStatus(pushStatus);
        }
        Log.d("AliMessageConst", "ngxPush over");
    }


    /**
     *
     * websocket。
     *
     */
    public void startPush() {

        // Builds the same parameters as startOldPush, so it has the same need for a prior
        // successful getPushConfig.
        PushMessageParams pushMsgParams = new PushMessageParams(messageConfigsInfo.getMsgPushConfigs().getPushServerIp()
                , messageConfigsInfo.getMsgPushConfigs().getPushServerPort(), messageConfigsInfo.getMsgPushConfigs().getPushType() == 0 ? PushMessageParams.PushMethod.LONGPOLLING : PushMessageParams.PushMethod.WEBSOCKET
                , channelNameList
                , token);

        // web 日志打印
        HttpLoggingInterceptor logInterceptor = new HttpLoggingInterceptor();
        logInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

        //To make okHttpClient
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
        builder.connectTimeout(5, TimeUnit.SECONDS);
        builder.readTimeout(10, TimeUnit.SECONDS);
        builder.writeTimeout(10, TimeUnit.SECONDS);
        builder.pingInterval(1 * 60, TimeUnit.SECONDS);
        //加入log监听
        builder.addInterceptor(logInterceptor);
        OkHttpClient webSocketClient = builder.build();

        URI wsUrl = null;
        try {
            // On a bad URI wsUrl stays null and only a warning is logged; the logged form leaves
            // out the query string.
            wsUrl = new NgxPushCreateURI().createURI(pushMsgParams);
            Log.d("AliMessageConst", wsUrl.getScheme() + "://" + wsUrl.getAuthority() + wsUrl.getRawPath());
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        if (wsUrl != null) {
            Request request = new Request.Builder().url(wsUrl.toString()).build();
            // newWebSocket returns at once and connects in the background; the socket is kept in
            // the field so stopPush can cancel it.
            webSocket = webSocketClient.newWebSocket(request, new WebSocketListener() {
                @Override
                public void onOpen(WebSocket webSocket, Response response) {
                    Log.d("AliMessageConst", "onOpen");
                }

                @Override
                public void onMessage(WebSocket webSocket, String text) {
                    Log.d("AliMessageConst", "onMessage");
                }

                @Override
                public void onMessage(WebSocket webSocket, ByteString bytes) {
                    Log.d("AliMessageConst", "onMessage");
                }

                @Override
                public void onClosing(WebSocket webSocket, int code, String reason) {
                    Log.d("AliMessageConst", "onClosing");
                }

                @Override
                public void onClosed(WebSocket webSocket, int code, String reason) {
                    Log.d("AliMessageConst", "onClosed");
                }

                @Override
                public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                    Log.d("AliMessageConst", "onFailure");
                }
            });
        } else {
            Log.w("AliMessageConst", "wsUrl IS NULL.");
        }
    }
    /**
     * Set by startPush and read by stopPush; it is not cleared after cancel.
     */
    WebSocket webSocket;


    /**
     *
     * 停止推送服务
     *
     */
    public  void stopMessageService() {
        // Ends the push connection before stopping the service; the service is stopped only if
        // startMessageService ever built the intent.
        stopOldPush();
        if (intent != null) {
            mContext.stopService(intent);
        }
    }




    /**
     * The status is reset and reported only when a client existed, so calling this twice reports 0
     * once.
     */
    public void stopOldPush() {
        if (ngxPushStreamClient != null) {
            ngxPushStreamClient.destroy();
            ngxPushStreamClient = null;
            pushStatus = 0;
            if (MessageServiceSDK.getMsgInter() != null) {
                MessageServiceSDK.getMsgInter().getMsgServiceStatus(pushStatus);
            }
        }
    }

    public void stopPush() {
        if (webSocket != null) {
            // cancel drops the connection at once, discarding any messages still queued, instead
            // of a graceful close.
            webSocket.cancel();
        }
    }



    /**
     * Static and shared, so setting a different context changes the one used by SharedPreferences,
     * the service start and stop, and reporting for all later calls.
     */
    public static void setContext(Context context) {
        mContext = context;
    }
}
