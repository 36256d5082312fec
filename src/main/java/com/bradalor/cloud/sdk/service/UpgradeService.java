package com.bradalor.cloud.sdk.service;

import com.bradalor.cloud.sdk.bean.global.ReplyInfo;
import com.bradalor.cloud.sdk.bean.upgrade.AppDiffUpgradeReply;
import com.bradalor.cloud.sdk.bean.upgrade.AppUpgradeReply;
import com.bradalor.cloud.sdk.bean.upgrade.CheckAppUpgradeListReply;
import com.bradalor.cloud.sdk.bean.upgrade.CheckSilentSppUpgradeReply;
import com.bradalor.cloud.sdk.bean.upgrade.DevUpgradeReply;
import com.bradalor.cloud.sdk.bean.upgrade.PhoneDevUpgradeReply;
import com.bradalor.cloud.sdk.service.impl.UpgradeServiceImpl;

import net.http.lib.client.core.api.ServiceConfig;

import java.util.HashMap;

/**
 * 设备升级Service
 */
public abstract class UpgradeService extends HiCloudService {

    /**
     * Set once by the constructor and read by the implementation when it sends requests.
     */
    protected ServiceConfig client;

    /**
     * 检查组件应用版本升级信息
     *
     * @param domain domainName
     * @param params params
     * @return result
     */
    public abstract CheckAppUpgradeListReply checkAppUpgradeList(String domain, boolean https, HashMap<String, String> params);

    /**
     * 检查静默App升级
     * @param domain domainName
     * @param params params
     * @return result
     */
    public abstract CheckSilentSppUpgradeReply checkSilentSppUpgrade(String domain, boolean https, HashMap<String, String> params);

    /**
     * 检查Apk是否有新版本，如果有升级任务，则返回升级任务信息
     *
     * @param domain domainName
     * @param params params
     * @return result
     */
    public abstract DevUpgradeReply checkVersion(String domain, boolean https, HashMap<String, String> params);

    /**
     * 检查app版本升级信息,如果有升级，则返回升级信息
     *
     * @param domain domainName
     * @param params params
     * @return result
     */
    public abstract AppUpgradeReply checkAppVersion(String domain, boolean https, HashMap<String, String> params);

    /**
     * 检查差分app版本升级信息
     *
     * @param domain domainName
     * @param params params
     * @return result
     */
    public abstract AppDiffUpgradeReply checkAppDiffVersion(String domain, boolean https, HashMap<String, String> params);

    /**
     * 手机端检测版本API
     *
     * @param domain domainName
     * @param params params
     * @return result
     */
    public abstract PhoneDevUpgradeReply detectVersion(String domain, boolean https, HashMap<String, String> params);

    /**
     * 上报升级动作接口，供设备升级时调用。
     *
     * @param domain domainName
     * @param params params
     * @return result
     */
    public abstract ReplyInfo reportUpgradeEvent(String domain, boolean https, HashMap<String, String> params);

    /**
     * 上报升级动作接口，局部应用(不是手机系统的APP)
     *
     * @param domain domainName
     * @param params params
     * @return result
     */
    public abstract ReplyInfo reportSilentAppUpgradeEvent(String domain, boolean https, HashMap<String, String> params);

    /**
     * 手机渠道上报升级统计接口
     *
     * @param domain domainName
     * @param params params
     * @return result
     */
    public abstract ReplyInfo reportPhoneUpgradeEvent(String domain, boolean https, HashMap<String, String> params);
    /**
     * 获取Service实例
     *
     * @param client client
     * @return result
     */
    public static UpgradeService getService(ServiceConfig client) {
        // The instance comes from UpgradeServiceImpl.obtain, not getInstance as in most sibling
        // services. Each check and report call takes a domain, an https flag and a parameter map,
        // and returns a typed reply bean.
        return UpgradeServiceImpl.obtain(client);
    }

    /**
     * Only subclasses construct this. The three report calls all return ReplyInfo. The check calls
     * each have their own reply type, such as CheckSilentSppUpgradeReply or PhoneDevUpgradeReply.
     */
    protected UpgradeService(ServiceConfig client) {
        this.client = client;
    }
}
