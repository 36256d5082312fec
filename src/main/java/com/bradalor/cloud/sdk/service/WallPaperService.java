package com.bradalor.cloud.sdk.service;

import com.bradalor.cloud.sdk.bean.wallpaper.MobilebrowserLableReplay;
import com.bradalor.cloud.sdk.bean.wallpaper.ThemeBaseReply;
import com.bradalor.cloud.sdk.bean.wallpaper.ThemeCommentReply;
import com.bradalor.cloud.sdk.bean.wallpaper.ThemeDownloadReply;
import com.bradalor.cloud.sdk.bean.wallpaper.ThemeHotWordReply;
import com.bradalor.cloud.sdk.bean.wallpaper.ThemeOrderCommitReply;
import com.bradalor.cloud.sdk.bean.wallpaper.ThemeOrderReply;
import com.bradalor.cloud.sdk.bean.wallpaper.ThemeRankReply;
import com.bradalor.cloud.sdk.bean.wallpaper.ThemeRecommendReply;
import com.bradalor.cloud.sdk.bean.wallpaper.ThemeResourceDetailReply;
import com.bradalor.cloud.sdk.bean.wallpaper.ThemeResourceReply;
import com.bradalor.cloud.sdk.bean.wallpaper.ThemeScoreReply;
import com.bradalor.cloud.sdk.bean.wallpaper.ThemeSearchReply;
import com.bradalor.cloud.sdk.bean.wallpaper.ThemeTopicReply;
import com.bradalor.cloud.sdk.service.impl.WallPaperServiceImpl;

import net.http.lib.client.core.api.ServiceConfig;

import java.util.HashMap;

/**
 * Theme and wallpaper calls. Each takes a domain, an https flag and a parameter map. Most return a
 * typed reply bean. globalSearchThemeSearch alone returns a raw String, so its caller must parse
 * the reply itself. mobilebrowserRecommendlog and uploadThemeComments share ThemeBaseReply. Type
 * names such as MobilebrowserLableReplay are used as declared.
 */
public abstract class WallPaperService extends HiCloudService {

    protected ServiceConfig client;

    /**
     * Delegates to WallPaperServiceImpl.getInstance. The returned object is the
     * WallPaperServiceImpl chosen by that factory, typed as this abstract class.
     */
    public static WallPaperService getService(ServiceConfig client) {
        return WallPaperServiceImpl.getInstance(client);
    }
    /**
     * 获取主题推荐列表
     *
     * @param domain domainName
     * @param https is https
     * @param params params
     * @return result
     */
    public abstract ThemeRecommendReply getThemeRecommend(String domain, boolean https, HashMap<String, String> params);

    /**
     * 获取主题热词列表
     *
     * @param domain domainName
     * @param https is https
     * @param params params
     * @return result
     */
    public abstract ThemeHotWordReply getThemeHotWord(String domain, boolean https, HashMap<String, String> params);

    /**
     * 获取主题原创标签列表
     *
     * @param domain domainName
     * @param https is https
     * @param params params
     * @return result
     */
    public abstract ThemeRankReply getThemeRank(String domain, boolean https, HashMap<String, String> params);

    /**
     * 获取资源分类列表
     *
     * @param domain domainName
     * @param https is https
     * @param params params
     * @return result
     */
    public abstract ThemeResourceReply getThemeResource(String domain, boolean https, HashMap<String, String> params);

    /**
     * 获取移动浏览器资源分类标签列表
     *
     * @param domain domainName
     * @param https is https
     * @param params params
     * @return result
     */
    public abstract MobilebrowserLableReplay mobilebrowserLable(String domain, boolean https, HashMap<String, String> params);

    /**
     * 移动浏览器提交用户访问情况
     *
     * @param domain domainName
     * @param https is https
     * @param params params
     * @return result
     */
    public abstract ThemeBaseReply mobilebrowserRecommendlog(String domain, boolean https, HashMap<String, String> params);
    /**
     * 获取主题排行分类列表
     *
     * @param domain domainName
     * @param https is https
     * @param params params
     * @return result
     */
    public abstract ThemeOrderReply getThemeOrder(String domain, boolean https, HashMap<String, String> params);

    /**
     * 获取主题截图详情
     *
     * @param domain domainName
     * @param https is https
     * @param params params
     * @return result
     */
    public abstract ThemeResourceDetailReply getThemeResourceDetail(String domain, boolean https, HashMap<String, String> params);
    /**
     * 主题搜索通用接口
     *
     * @param domain domainName
     * @param https is https
     * @param params params
     * @return result
     */
    public abstract String globalSearchThemeSearch(String domain, boolean https, HashMap<String, String> params);

    /**
     * 主题主题详情
     *
     * @param domain domainName
     * @param https is https
     * @param params params
     * @return result
     */
    public abstract ThemeTopicReply getThemeTopic(String domain, boolean https, HashMap<String, String> params);

    /**
     * 主题下载
     *
     * @param domain domainName
     * @param https is https
     * @param params params
     * @return result
     */
    public abstract ThemeDownloadReply themeDownload(String domain, boolean https, HashMap<String, String> params);

    /**
     * 本地主题搜索
     *
     * @param domain domainName
     * @param https is https
     * @param params params
     * @return result
     */
    public abstract ThemeSearchReply themeSearch(String domain, boolean https, HashMap<String, String> params);

    /**
     * 获取评论列表
     *
     * @param domain domainName
     * @param https is https
     * @param params params
     * @return result
     */
    public abstract ThemeCommentReply themeGetComments(String domain, boolean https, HashMap<String, String> params);

    /**
     * 上传评论
     *
     * @param domain domainName
     * @param https is https
     * @param params params
     * @return result
     */
    public abstract ThemeBaseReply uploadThemeComments(String domain, boolean https, HashMap<String, String> params);

    /**
     * 上传评论分数
     *
     * @param domain domainName
     * @param https is https
     * @param params params
     * @return result
     */
    public abstract ThemeScoreReply uploadThemeScore(String domain, boolean https, HashMap<String, String> params);

    /**
     * 订单管理接口
     *
     * @param domain domainName
     * @param https is https
     * @param params params
     * @return result
     */
    public abstract ThemeOrderCommitReply commitOrder(String domain, boolean https, HashMap<String, String> params);

    /**
     * Only subclasses construct this. The client passed here is the one every call of the instance
     * uses.
     */
    protected WallPaperService(ServiceConfig client) {
        this.client = client;
    }
}
