/*
 * Calls each of the SDK's nineteen services once against an SdkCloud server on a free loopback
 * port, which checks signatures with cloud-key. callEach makes one call per service, each carrying
 * an id made from the service name, and collects the replies as strings. With the right key every
 * reply must show success and echo its id. With a wrong key, the unsigned services still answer,
 * and each signed service reports the refusal its own way. The sign.key property is restored after
 * each test.
 */
package com.bradalor.cloud.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bradalor.cloud.sdk.bean.UniversalBean;
import com.bradalor.cloud.sdk.bean.account.SignonReplyInfo;
import com.bradalor.cloud.sdk.bean.global.ReplyInfo;
import com.bradalor.cloud.sdk.factory.HiCloudServiceFactory;
import com.bradalor.cloud.sdk.parser.ReplyParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

import sdkcloud.SdkCloud;

/** Each of the SDK's nineteen services against the cloud stand-in, which checks their signatures. */
@RunWith(RobolectricTestRunner.class)
public class CloudServicesTest {
    private SdkCloud cloud;
    private String domain;
    /**
     * Read when the test instance is made, before setUp changes the property, so tearDown can put
     * back the earlier value.
     */
    private final String key = System.getProperty("http.sign.key", "");

    @Before
    public void setUp() throws Exception {
        System.setProperty("http.sign.key", "cloud-key");
        cloud = new SdkCloud("127.0.0.1", 0, "cloud-key");
        domain = cloud.getDomain();
    }

    @After
    public void tearDown() {
        System.setProperty("http.sign.key", key);
        cloud.stop();
    }

    private static HashMap<String, String> id(String value) {
        HashMap<String, String> map = new HashMap<>();
        map.put("itemId", value);
        map.put("deviceId", "861006ABCDEF");
        return map;
    }

    /** One call a caller would make per service, each carrying its own id; the raw replies come back. */
    private Map<String, String> callEach() {
        // A LinkedHashMap keeps insertion order, so the services are called, and their replies
        // listed, in this order.
        Map<String, Function<String, Object>> calls = new LinkedHashMap<>();
        calls.put("account", v -> HiCloudServiceFactory.getHiCloudAccountService().signIn(domain, false, id(v)));
        calls.put("basp", v -> HiCloudServiceFactory.getBaspService().getCallCenter(domain, false, id(v)));
        calls.put("elec", v -> HiCloudServiceFactory.getElecManualService().elecQuery(domain, false, id(v)));
        calls.put("fknow", v -> HiCloudServiceFactory.getFKNowService().mediaDetail(domain, false, id(v)));
        calls.put("ecif", v -> HiCloudServiceFactory.getHiVipEcifService().devSave(domain, false, id(v)));
        calls.put("iot", v -> HiCloudServiceFactory.getIotService().devicesList(domain, false, "{\"itemId\":\"" + v + "\"}"));
        calls.put("live", v -> HiCloudServiceFactory.getLiveApiService().getChannelList(domain, false, id(v)));
        calls.put("mam", v -> HiCloudServiceFactory.getMamService().getContentListByIds(domain, false, "{\"ids\":[\"" + v + "\"]}"));
        calls.put("message", v -> HiCloudServiceFactory.getMessageService().getMsgChannel(domain, false, id(v)));
        calls.put("profession", v -> HiCloudServiceFactory.getProfessionApiService().deviceInfo(domain, false, id(v)));
        calls.put("shopping", v -> HiCloudServiceFactory.getShoppingGuiderApiService().getGoodsDetail(domain, false, id(v)));
        calls.put("tv", v -> HiCloudServiceFactory.getTVService().qrurl(domain, false, id(v)));
        calls.put("universal", v -> HiCloudServiceFactory.getUniversalService().post(domain, id(v), false));
        calls.put("upgrade", v -> HiCloudServiceFactory.getUpgradeService().checkAppVersion(domain, false, id(v)));
        calls.put("vipcloud", v -> HiCloudServiceFactory.getVIPCloudService().favoriteUpload(domain, false, "{\"itemId\":\"" + v + "\"}"));
        calls.put("voicebox", v -> HiCloudServiceFactory.getVoiceBoxApiService().getItemDetail(domain, false, id(v)));
        calls.put("voice", v -> HiCloudServiceFactory.getVoiceService().getCodeAuthUrl(domain, false, id(v)));
        calls.put("wallpaper", v -> HiCloudServiceFactory.getWallPaperService().getThemeRank(domain, false, id(v)));
        calls.put("webappstore", v -> HiCloudServiceFactory.getWebAppStoreApiService().getWebAppDetail(domain, false, id(v)));
        Map<String, String> replies = new LinkedHashMap<>();
        calls.forEach((name, call) -> {
            // Each service gets its name plus -7 as its id, for example "account-7", so a reply
            // can be traced back to its call.
            Object reply = call.apply(name + "-7");
            // Typed replies become their reply code as text, so a ReplyInfo with reply 0 gives
            // "0". String replies pass through unchanged.
            replies.put(name, reply == null || reply instanceof String ? (String) reply : String.valueOf(((ReplyInfo) reply).getReply()));
        });
        return replies;
    }

    @Test
    public void eachServiceReachesItsPathSignedAndReadsTheReply() throws Exception {
        Map<String, String> replies = callEach();
        // All nineteen entries must be present, one per service.
        assertEquals(19, replies.size());
        for (Map.Entry<String, String> e : replies.entrySet()) {
            String reply = e.getValue();
            // A one-character value is a typed reply's code. Longer values are raw replies, parsed
            // for their result and expected to contain the id they were sent.
            if (reply.length() == 1) {
                assertEquals(e.getKey(), "0", reply);
            } else {
                assertEquals(e.getKey(), 0, ReplyParser.parseReplyInfo(reply).getReply());
                assertTrue(e.getKey() + ": " + reply, reply.contains(e.getKey() + "-7"));
            }
        }
        // A separate sign-in checks that the token itself is read, not only the reply code.
        assertEquals("tok-", HiCloudServiceFactory.getHiCloudAccountService().signIn(domain, false, id("x")).getToken().substring(0, 4));
    }

    @Test
    public void refusedSignatureReachesTheCallerAsEachServiceReportsIt() throws Exception {
        // The SDK now signs with a key the server does not accept, while the server keeps checking
        // with cloud-key.
        System.setProperty("http.sign.key", "wrong-key");
        Map<String, String> replies = callEach();
        // the unsigned services still answer
        assertEquals("0", replies.get("universal"));
        assertTrue(replies.get("fknow").contains("fknow-7"));
        // typed replies come back as the failure their fallback gives
        assertEquals("1", replies.get("account"));
        assertEquals("1", replies.get("upgrade"));
        assertEquals("1", replies.get("basp"));
        // string replies carry the refusal in their fallback
        assertEquals("{\"success\":false,\"message\":\"Forbidden\"}", replies.get("mam"));
        assertEquals("{\"code\":1,\"message\":\"Forbidden\"}", replies.get("ecif"));
        assertTrue(replies.get("iot"), replies.get("iot").contains("\"errorDesc\":\"Forbidden\""));
    }

    /** The README's example: a sign-in, then a generic call to a path that a signing service also calls. */
    @Test
    public void readmeExampleSignsInAndCallsAnyPath() throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("deviceId", "861006ABCDEF");
        SignonReplyInfo reply = HiCloudServiceFactory.getHiCloudAccountService().signIn(domain, false, params);
        // A failed sign-in leaves token null, so the startsWith check below fails with a
        // NullPointerException.
        String token = reply.getReply() == 0 ? reply.getToken() : null;
        // The path has no leading slash, and the call carries no parameters.
        UniversalBean any = HiCloudServiceFactory.getUniversalService().get(domain, "pds/getAreaInfoList", false);
        assertTrue(token.startsWith("tok-"));
        assertEquals(0, any.getReply());
    }
}
