/*
 * Wraps the theme and mobile-browser endpoints of a wallpaper service. Each endpoint method first
 * writes the theme system parameters into the caller's map with addThemeParams, then sends it
 * through one of the two signing helpers. Every endpoint except the global theme search turns the
 * resulting JSON into a typed reply with ReplyParser. Commit order, recommend log, comment upload
 * and score upload take the executSignedRquest path; the rest use the private executeRequest. A
 * parse failure is printed and yields a null reply, and one shared instance comes from
 * getInstance.
 */
package com.bradalor.cloud.sdk.service.impl;

import android.text.TextUtils;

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
import com.bradalor.cloud.sdk.parser.ReplyParser;
import com.bradalor.cloud.sdk.service.WallPaperService;
import net.http.lib.client.core.api.ServiceConfig;
import net.http.lib.client.core.api.sign.ClientInfo;
import net.http.lib.client.core.api.sign.SignUtil;
import app.log.Logger;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Offers two request paths: executeRequest sends through executeJsonRequest (GET), and
 * executSignedRquest through the base class's executeRequest (POST). Both sign the parameters into
 * an X-Sign-For header. Most endpoint methods parse the JSON into a typed reply.
 */
public class WallPaperServiceImpl extends WallPaperService {
    /**
     * Singleton written only by getInstance; volatile so the unlocked read there sees a fully
     * built object.
     */
    private static volatile WallPaperService instance = null;
    private static String networkErrorResponse = "{\"resultCode\":1,\"errorCode\":\"000000\",\"errorDesc\":\"networkError\"}";
    private static String networkErrorMsg = "networkError";

    protected WallPaperServiceImpl(ServiceConfig config) {
        super(config);
    }

    /**
     * Double-checked locking under the class lock; only the first successful call's config is
     * used, and later configs are ignored.
     */
    public static WallPaperService getInstance(ServiceConfig config) {
        if (instance == null) {
            synchronized (WallPaperServiceImpl.class) {
                if (instance == null) {
                    instance = new WallPaperServiceImpl(config);
                }
            }
        }
        return instance;
    }


    private String executeRequest(String domainName, boolean isHttps, String path, HashMap<String, String> map) {
        // Covers both null and "", so the endpoint methods then hand a null string to their
        // parser.
        if (TextUtils.isEmpty(domainName)) {
            Logger.error("WallPaperService", "domainName is null");
            return null;
        }
        // A copy, so applySystemParams leaves the caller's map alone. The theme parameters added by
        // addThemeParams are already in it.
        HashMap<String, String> tmpParams = new HashMap<String, String>();
        if (map != null && !map.isEmpty()) {
            tmpParams.putAll(map);
        }
        // Applied to the copy before signing, so the signature covers the common parameters as
        // well as the theme ones.
        applySystemParams(tmpParams);
        // 增加请求的参数加签
        String signForValue = SignUtil.sign(tmpParams);
        Map<String, String> signHeadersMap = new HashMap<String, String>();
        // The signature is sent only as this header; tmpParams still go out as the request
        // parameters.
        signHeadersMap.put("X-Sign-For", signForValue);
        String fullUrl = buildUrl(domainName, path, isHttps);
        return executeJsonRequest(client, fullUrl, tmpParams, ClientInfo.getCurrent(),
                networkErrorResponse, networkErrorMsg, signHeadersMap);
    }

    @Override
    public ThemeOrderCommitReply commitOrder(String domainName, boolean isHttps, HashMap<String, String> commandParams) {
        // addThemeParams writes into commandParams itself, so the caller's map keeps version,
        // timeStamp, format, languageId and sourceType after the call; a null map throws
        // NullPointerException here.
        addThemeParams(commandParams);
        String json = executSignedRquest(domainName, isHttps, "theme/commitorder", commandParams);
        ThemeOrderCommitReply reply = null;
        // An IOException from parsing is printed and swallowed, leaving reply null, so callers
        // must handle a null reply.
        try {
            reply = ReplyParser.parseThemeOrderCommitReply(json);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return reply;
    }

    @Override
    public ThemeHotWordReply getThemeHotWord(String domainName, boolean isHttps, HashMap<String, String> commandParams) {
        addThemeParams(commandParams);
        // Sent through the private four-argument executeRequest; its string, or null, goes
        // straight to the parser.
        String json = executeRequest(domainName, isHttps, "theme/hotWord", commandParams);
        ThemeHotWordReply reply = null;
        try {
            reply = ReplyParser.parseThemeHotWordReply(json);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return reply;
    }

    @Override
    public ThemeOrderReply getThemeOrder(String domainName, boolean isHttps, HashMap<String, String> commandParams) {
        addThemeParams(commandParams);
        String json = executeRequest(domainName, isHttps, "theme/order", commandParams);
        ThemeOrderReply reply = null;
        try {
            reply = ReplyParser.parseThemeOrderReply(json);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return reply;
    }

    @Override
    public ThemeRankReply getThemeRank(String domainName, boolean isHttps, HashMap<String, String> commandParams) {
        addThemeParams(commandParams);
        // Same flow as the other theme queries: theme parameters, then executeRequest, then a
        // typed parse that yields null on IOException.
        String json = executeRequest(domainName, isHttps, "theme/rank", commandParams);
        ThemeRankReply reply = null;
        try {
            reply = ReplyParser.parseThemeRankReply(json);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return reply;
    }

    @Override
    public ThemeRecommendReply getThemeRecommend(String domainName, boolean isHttps, HashMap<String, String> commandParams) {
        addThemeParams(commandParams);
        String json = executeRequest(domainName, isHttps, "theme/recommend", commandParams);
        ThemeRecommendReply reply = null;
        try {
            reply = ReplyParser.parseThemeRecommendReply(json);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return reply;
    }

    @Override
    public ThemeResourceReply getThemeResource(String domainName, boolean isHttps, HashMap<String, String> commandParams) {
        addThemeParams(commandParams);
        String json = executeRequest(domainName, isHttps, "theme/resource", commandParams);
        ThemeResourceReply reply = null;
        try {
            reply = ReplyParser.parseThemeResourceReply(json);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return reply;
    }

    @Override
    public ThemeResourceDetailReply getThemeResourceDetail(String domainName, boolean isHttps, HashMap<String, String> commandParams) {
        addThemeParams(commandParams);
        // Like every endpoint here, the theme parameters are added even when the caller already
        // set some of the same keys, overwriting those values.
        String json = executeRequest(domainName, isHttps, "theme/resourceDetail", commandParams);
        ThemeResourceDetailReply reply = null;
        try {
            reply = ReplyParser.parseThemeResourceDetailReply(json);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return reply;
    }

    @Override
    public ThemeTopicReply getThemeTopic(String domainName, boolean isHttps, HashMap<String, String> commandParams) {
        addThemeParams(commandParams);
        String json = executeRequest(domainName, isHttps, "theme/topic", commandParams);
        ThemeTopicReply reply = null;
        try {
            reply = ReplyParser.parseThemeTopicReply(json);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return reply;
    }

    @Override
    public String globalSearchThemeSearch(String domainName, boolean isHttps, HashMap<String, String> commandParams) {
        addThemeParams(commandParams);
        // Returns the request's string as is, with no ReplyParser step, unlike every other
        // endpoint in this class.
        return executeRequest(domainName, isHttps, "theme/globalsearch/themesearch", commandParams);
    }

    @Override
    public MobilebrowserLableReplay mobilebrowserLable(String domainName, boolean isHttps, HashMap<String, String> commandParams) {
        addThemeParams(commandParams);
        String json = executeRequest(domainName, isHttps, "mobilebrowser/lable", commandParams);
        MobilebrowserLableReplay reply = null;
        try {
            reply = ReplyParser.parseMobilebrowserLableReplay(json);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return reply;
    }

    @Override
    public ThemeBaseReply mobilebrowserRecommendlog(String domainName, boolean isHttps, HashMap<String, String> commandParams) {
        addThemeParams(commandParams);
        // Signed path whose result is parsed only as the common ThemeBaseReply.
        String json = executSignedRquest(domainName, isHttps, "mobilebrowser/recommendlog", commandParams);
        ThemeBaseReply r = null;
        try {
            r = ReplyParser.parseThemeBaseReply(json);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return r;
    }

    @Override
    public ThemeDownloadReply themeDownload(String domainName, boolean isHttps, HashMap<String, String> commandParams) {
        addThemeParams(commandParams);
        String json = executeRequest(domainName, isHttps, "theme/download", commandParams);
        ThemeDownloadReply reply = null;
        try {
            reply = ReplyParser.parseThemeDownloadReply(json);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return reply;
    }

    @Override
    public ThemeCommentReply themeGetComments(String domainName, boolean isHttps, HashMap<String, String> commandParams) {
        addThemeParams(commandParams);
        String json = executeRequest(domainName, isHttps, "theme/getComments", commandParams);
        ThemeCommentReply reply = null;
        try {
            reply = ReplyParser.parseThemeCommentReply(json);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return reply;
    }

    @Override
    public ThemeSearchReply themeSearch(String domainName, boolean isHttps, HashMap<String, String> commandParams) {
        addThemeParams(commandParams);
        String json = executeRequest(domainName, isHttps, "theme/search", commandParams);
        ThemeSearchReply reply = null;
        try {
            reply = ReplyParser.parseThemeSearchReply(json);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return reply;
    }

    @Override
    public ThemeBaseReply uploadThemeComments(String domainName, boolean isHttps, HashMap<String, String> commandParams) {
        addThemeParams(commandParams);
        String json = executSignedRquest(domainName, isHttps, "theme/comments", commandParams);
        ThemeBaseReply r = null;
        try {
            // Parsed with the same parseThemeScoreReply used by uploadThemeScore and returned
            // under the ThemeBaseReply type.
            r = ReplyParser.parseThemeScoreReply(json);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return r;
    }

    @Override
    public ThemeScoreReply uploadThemeScore(String domainName, boolean isHttps, HashMap<String, String> commandParams) {
        addThemeParams(commandParams);
        // Signed path; the score reply is parsed, and an IOException leaves r null.
        String json = executSignedRquest(domainName, isHttps, "theme/score", commandParams);
        ThemeScoreReply r = null;
        try {
            r = ReplyParser.parseThemeScoreReply(json);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return r;
    }

    /**
     * Same steps as executeRequest, but the request goes out through the base class's executeRequest.
     */
    public String executSignedRquest(String domainName, boolean isHttps, String url,
                                     HashMap<String, String> commandParams) {
        // Null or empty domainName returns null here, before any parameters are copied.
        if (TextUtils.isEmpty(domainName)) {
            Logger.error("WallPaperService", "domainName is null");
            return null;
        }
        HashMap<String, String> tmpParams = new HashMap<String, String>();
        if (commandParams != null && !commandParams.isEmpty()) {
            tmpParams.putAll(commandParams);
        }
        applySystemParams(tmpParams);
        // 增加请求的参数加签
        String signForValue = SignUtil.sign(tmpParams);
        Map<String, String> signHeadersMap = new HashMap<String, String>();
        signHeadersMap.put("X-Sign-For", signForValue);
        String fullUrl = buildUrl(domainName, url, isHttps);
        // With seven arguments this unqualified call resolves to the inherited executeRequest
        // overload, not the private four-argument helper above.
        return executeRequest(client, fullUrl, tmpParams, ClientInfo.getCurrent(),
                networkErrorResponse, networkErrorMsg, signHeadersMap);
    }

    // puts the theme API's system parameters into the caller's map
    protected HashMap<String, String> addThemeParams(HashMap<String, String> map) {
        // Every call overwrites the same five keys, so reusing one map only refreshes timeStamp;
        // format and languageId are "0" here, while VoiceServiceImpl sends "1".
        map.put("version", "7.4");
        // Seconds since the epoch, from integer division of milliseconds by 1000.
        map.put("timeStamp", "" + System.currentTimeMillis() / 1000);
        map.put("format", String.valueOf(0));
        map.put("languageId", "0");
        map.put("sourceType", "1");
        // Returns the same map it was given; the endpoint methods ignore the return value and rely
        // on the mutation.
        return map;
    }
}
