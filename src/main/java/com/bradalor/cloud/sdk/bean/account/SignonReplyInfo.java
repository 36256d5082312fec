/*
 * A typed sign-in reply that adds a token and its two times to the common result code and error.
 * ReplyParser fills it by calling read with the lower-cased field map.
 */
package com.bradalor.cloud.sdk.bean.account;

import com.bradalor.cloud.sdk.bean.global.ReplyInfo;

import java.util.Map;

/**
 * Reply of a sign-in: the token and, in the same unit, when it was made and how long it lasts.
 */
public class SignonReplyInfo extends ReplyInfo {
    private String token;
    private long tokenCreateTime;
    private long tokenExpireTime;

    public String getToken() {
        return token;
    }

    public long getTokenCreateTime() {
        return tokenCreateTime;
    }

    public long getTokenExpireTime() {
        return tokenExpireTime;
    }

    @Override
    public void read(Map<String, String> fields) {
        // Reads resultcode and the error first, so a missing or non-numeric resultcode throws
        // here, before the token is read.
        super.read(fields);
        token = fields.get("token");
        // Absent or empty times become 0 through number. The keys are lower case because the
        // parser lower-cases every name.
        tokenCreateTime = number(fields.get("tokencreatetime"));
        tokenExpireTime = number(fields.get("tokenexpiretime"));
    }
}
