/*
 * Checks that the domain configuration reads its URLs from the JSON stored under "vidaa-domain"
 * when the singleton is first built, and replaces that stored payload only when an update's status
 * is SUCCESS. The singleton is reset by reflection before getInstance so the stored string is read
 * fresh; saveDomainDetail is then called with a rejected update and then an accepted one.
 */
package com.ixsavo.baselibrary.common;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.ixsavo.baselibrary.util.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class DomainConfigTest {

    @Test
    public void urlsComeFromTheStoredPayloadAndAcceptedUpdates() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SpUtils.putString(context, "vidaa-domain",
                "{\"md5\":\"m1\",\"auth\":{\"vidaa-base\":\"https://auth.local\"},\"ecom\":{\"device\":\"https://ecom.local/\"}}");
        // Clearing the static instance field makes getInstance build a new object from the string
        // just stored; an instance left by an earlier test would keep its old values.
        Field instance = DomainConfig.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        DomainConfig config = DomainConfig.getInstance(context);

        assertEquals("m1", config.getMd5());
        assertEquals("https://auth.local/acc/acc/sign_in", config.getLoginUrl());
        assertEquals("https://ecom.local/v1.0/globalpay/vidaa/subscription/unsubscribe", config.getPlanInstancesUrl());
        // fields the payload lacks keep their defaults
        assertEquals("https://search-ui.service.example/api/v1.0.0/searchApi/suggestword", config.getTilesUrl());

        // A FAILED status is ignored, so the md5 stays m1 rather than becoming m2.
        config.saveDomainDetail("{\"status\":\"FAILED\",\"payload\":{\"md5\":\"m2\"}}");
        assertEquals("m1", config.getMd5());
        config.saveDomainDetail("{\"status\":\"SUCCESS\",\"payload\":{\"md5\":\"m3\",\"ui\":{\"search\":\"https://s.local\"}}}");
        assertEquals("m3", config.getMd5());
        assertEquals("https://s.local/api/v1.0.0/searchApi/suggestword", config.getTilesUrl());
        assertEquals("https://base-auth.service.example/acc/acc/sign_in", config.getLoginUrl());
        assertEquals("https://s.local", new org.json.JSONObject(SpUtils.getString2(context, "vidaa-domain", ""))
                .getJSONObject("ui").getString("search"));
    }
}
