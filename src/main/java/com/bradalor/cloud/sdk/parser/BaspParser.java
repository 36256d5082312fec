/*
 * Static entry points for the pds replies. Each one passes the body and a fresh, empty reply of
 * its type to ReplyParser.parse, so an empty body returns null and an unreadable one throws
 * IOException. Every call builds a new instance, so no reply object is shared between calls.
 */
package com.bradalor.cloud.sdk.parser;

import com.bradalor.cloud.sdk.bean.basp.AreaWeatherForecastInfoReply;
import com.bradalor.cloud.sdk.bean.basp.AreaWeatherInfoReplay;
import com.bradalor.cloud.sdk.bean.basp.CallCenterReplyInfo;
import com.bradalor.cloud.sdk.bean.basp.DomainListReplyInfo;

import java.io.IOException;

/**
 * Typed replies of the pds calls, read the way ReplyParser reads every reply.
 */
public class BaspParser {

    public static DomainListReplyInfo parseDomainListReplyInfo(String text) throws IOException {
        return ReplyParser.parse(text, new DomainListReplyInfo());
    }

    public static AreaWeatherForecastInfoReply parseAreaWeatherForecastInfoReply(String text) throws IOException {
        return ReplyParser.parse(text, new AreaWeatherForecastInfoReply());
    }

    public static AreaWeatherInfoReplay parseAreaWeatherInfoReplay(String text) throws IOException {
        return ReplyParser.parse(text, new AreaWeatherInfoReplay());
    }

    public static CallCenterReplyInfo parseCallCenterReplyInfo(String text) throws IOException {
        return ReplyParser.parse(text, new CallCenterReplyInfo());
    }
}
