/*
 * Flattens a reply body into a map from lower-case name to string value, then hands it to the
 * typed reply's read, which takes the fields it knows. A body whose trimmed text starts with '<'
 * is pulled as XML; any other body is treated as a JSON object and walked breadth-first by
 * collect. Every typed parseX method is a one-line wrapper that supplies a fresh reply instance,
 * so parse fills and returns that same object. Pull-parser errors, JSON errors and runtime errors
 * thrown inside read, such as a bad resultcode, are all rethrown as IOException.
 */
package com.bradalor.cloud.sdk.parser;

import android.text.TextUtils;
import android.util.Xml;

import com.bradalor.cloud.sdk.bean.account.CustomerInfo;
import com.bradalor.cloud.sdk.bean.account.DevSerialReply;
import com.bradalor.cloud.sdk.bean.account.SignonReplyInfo;
import com.bradalor.cloud.sdk.bean.global.ReplyInfo;
import com.bradalor.cloud.sdk.bean.upgrade.AppDiffUpgradeReply;
import com.bradalor.cloud.sdk.bean.upgrade.AppUpgradeReply;
import com.bradalor.cloud.sdk.bean.upgrade.CheckAppUpgradeListReply;
import com.bradalor.cloud.sdk.bean.upgrade.CheckSilentSppUpgradeReply;
import com.bradalor.cloud.sdk.bean.upgrade.DevUpgradeReply;
import com.bradalor.cloud.sdk.bean.upgrade.PhoneDevUpgradeReply;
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

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Turns a reply body, XML or JSON, into the typed reply. Every element or key that holds a value
 * becomes a field under its lower-case name; the outermost one of a name wins. An empty body gives
 * null, a body that cannot be read an IOException.
 */
public class ReplyParser {

    public static <T extends ReplyInfo> T parse(String text, T reply) throws IOException {
        // This covers both null and "". A body of only whitespace is not empty here: it goes on to
        // the JSON branch, fails there and becomes an IOException.
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        Map<String, String> fields = new HashMap<>();
        try {
            // Only the first non-blank character decides the format. The untrimmed text is what
            // actually gets parsed.
            if (text.trim().startsWith("<")) {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(new StringReader(text));
                // name holds the element whose text is being read. It is reset at every end tag,
                // so text between a closing tag and the next opening tag, such as indentation or a
                // parent's trailing text, is never stored.
                String name = null;
                // Holds the depth at which each name was stored. A later text of the same name
                // replaces it only when it sits shallower, so the outermost occurrence wins and a
                // repeat at the same depth keeps the first value. Example: with
                // <root><data><code>5</code></data><code>0</code></root>, code is stored as "5" at
                // depth 3, then replaced by "0" at depth 2.
                Map<String, Integer> depths = new HashMap<>();
                for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                    if (event == XmlPullParser.START_TAG) {
                        // Lower-casing makes resultCode and RESULTCODE the same key, which is how
                        // ReplyInfo finds "resultcode".
                        name = parser.getName().toLowerCase();
                    } else if (event == XmlPullParser.TEXT && name != null
                            && (!depths.containsKey(name) || parser.getDepth() < depths.get(name))) {
                        // Values are trimmed, and a container element's indentation right after
                        // its start tag arrives as text too, so a container such as data is stored
                        // as an empty string under its own name.
                        fields.put(name, parser.getText().trim());
                        depths.put(name, parser.getDepth());
                    } else if (event == XmlPullParser.END_TAG) {
                        name = null;
                    }
                }
            } else {
                collect(new JSONObject(text), fields);
            }
            // The reply is filled in place. On any failure the caller gets only the exception,
            // never the partly filled object.
            reply.read(fields);
        } catch (XmlPullParserException | JSONException | RuntimeException e) {
            throw new IOException(e);
        }
        return reply;
    }

    /**
     * Walks nested objects breadth-first with a queue. Keys nearer the top are stored before
     * deeper ones, and existing keys are never overwritten, so the shallowest value of a name
     * wins. Among keys that differ only in case, the one keys() yields first is kept. Example:
     * {"resultCode":0,"data":{"resultCode":7,"token":"t"}} gives resultcode "0" and token "t".
     */
    private static void collect(JSONObject json, Map<String, String> fields) {
        Deque<JSONObject> pending = new ArrayDeque<>();
        pending.add(json);
        while (!pending.isEmpty()) {
            JSONObject current = pending.poll();
            Iterator<String> keys = current.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = current.opt(key);
                // Only objects are descended into. A JSONArray, like any other non-object value,
                // is stored as its String.valueOf text, and JSON null is stored as the text
                // "null".
                if (value instanceof JSONObject) {
                    pending.add((JSONObject) value);
                } else if (!fields.containsKey(key.toLowerCase())) {
                    fields.put(key.toLowerCase(), String.valueOf(value));
                }
            }
        }
    }

    /**
     * Fills only the result code and error; every other field of the body is collected and then
     * ignored.
     */
    public static ReplyInfo parseReplyInfo(String text) throws IOException {
        return parse(text, new ReplyInfo());
    }

    /**
     * Of these wrappers, this is the only one whose reply reads more than the base fields: the
     * token and its two times.
     */
    public static SignonReplyInfo parseSignonReplyInfo(String text) throws IOException {
        return parse(text, new SignonReplyInfo());
    }

    public static CustomerInfo parseCustomerInfo(String text) throws IOException {
        return parse(text, new CustomerInfo());
    }

    public static DevSerialReply parseDevSerialReply(String text) throws IOException {
        return parse(text, new DevSerialReply());
    }

    public static DevUpgradeReply parseDevUpgradeReply(String text) throws IOException {
        return parse(text, new DevUpgradeReply());
    }

    public static PhoneDevUpgradeReply parsePhoneDevUpgradeReply(String text) throws IOException {
        return parse(text, new PhoneDevUpgradeReply());
    }

    public static AppUpgradeReply parseAppUpgradeReply(String text) throws IOException {
        return parse(text, new AppUpgradeReply());
    }

    public static CheckSilentSppUpgradeReply parseCheckSilentSppUpgradeReply(String text) throws IOException {
        return parse(text, new CheckSilentSppUpgradeReply());
    }

    public static AppDiffUpgradeReply parseAppDiffUpgradeReply(String text) throws IOException {
        return parse(text, new AppDiffUpgradeReply());
    }

    public static CheckAppUpgradeListReply parseCheckAppUpgradeListReply(String text) throws IOException {
        return parse(text, new CheckAppUpgradeListReply());
    }

    public static ThemeBaseReply parseThemeBaseReply(String text) throws IOException {
        return parse(text, new ThemeBaseReply());
    }

    public static ThemeOrderCommitReply parseThemeOrderCommitReply(String text) throws IOException {
        return parse(text, new ThemeOrderCommitReply());
    }

    public static ThemeHotWordReply parseThemeHotWordReply(String text) throws IOException {
        return parse(text, new ThemeHotWordReply());
    }

    public static ThemeOrderReply parseThemeOrderReply(String text) throws IOException {
        return parse(text, new ThemeOrderReply());
    }

    public static ThemeRankReply parseThemeRankReply(String text) throws IOException {
        return parse(text, new ThemeRankReply());
    }

    public static ThemeRecommendReply parseThemeRecommendReply(String text) throws IOException {
        return parse(text, new ThemeRecommendReply());
    }

    public static ThemeResourceReply parseThemeResourceReply(String text) throws IOException {
        return parse(text, new ThemeResourceReply());
    }

    public static ThemeResourceDetailReply parseThemeResourceDetailReply(String text) throws IOException {
        return parse(text, new ThemeResourceDetailReply());
    }

    public static ThemeTopicReply parseThemeTopicReply(String text) throws IOException {
        return parse(text, new ThemeTopicReply());
    }

    public static MobilebrowserLableReplay parseMobilebrowserLableReplay(String text) throws IOException {
        return parse(text, new MobilebrowserLableReplay());
    }

    public static ThemeDownloadReply parseThemeDownloadReply(String text) throws IOException {
        return parse(text, new ThemeDownloadReply());
    }

    public static ThemeCommentReply parseThemeCommentReply(String text) throws IOException {
        return parse(text, new ThemeCommentReply());
    }

    public static ThemeSearchReply parseThemeSearchReply(String text) throws IOException {
        return parse(text, new ThemeSearchReply());
    }

    public static ThemeScoreReply parseThemeScoreReply(String text) throws IOException {
        return parse(text, new ThemeScoreReply());
    }
}
