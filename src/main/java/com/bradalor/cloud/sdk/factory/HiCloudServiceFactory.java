/*
 * Builds one HTTP client configuration when the class is first loaded and passes it to the static
 * getService method of each service type. Every service obtained here therefore shares the same
 * timeouts, HTTPS setting and retry behaviour. Callers never supply a configuration themselves.
 * Each getter hands the shared iHttpApi to the matching service's getService, which delegates to
 * its implementation's getInstance. Whether repeated calls return one object or new ones is
 * decided by those getInstance methods, not by this class.
 */
package com.bradalor.cloud.sdk.factory;

import com.bradalor.cloud.sdk.service.BaspService;
import com.bradalor.cloud.sdk.service.ElecManualService;
import com.bradalor.cloud.sdk.service.FKNowService;
import com.bradalor.cloud.sdk.service.HiCloudAccountService;
import com.bradalor.cloud.sdk.service.HiVipEcifService;
import com.bradalor.cloud.sdk.service.IotService;
import com.bradalor.cloud.sdk.service.LiveApiService;
import com.bradalor.cloud.sdk.service.MamService;
import com.bradalor.cloud.sdk.service.MessageService;
import com.bradalor.cloud.sdk.service.ProfessionApiService;
import com.bradalor.cloud.sdk.service.ShoppingGuiderApiService;
import com.bradalor.cloud.sdk.service.TVService;
import com.bradalor.cloud.sdk.service.UniversalService;
import com.bradalor.cloud.sdk.service.UpgradeService;
import com.bradalor.cloud.sdk.service.VIPCloudService;
import com.bradalor.cloud.sdk.service.VoiceBoxApiService;
import com.bradalor.cloud.sdk.service.VoiceService;
import com.bradalor.cloud.sdk.service.WallPaperService;
import com.bradalor.cloud.sdk.service.WebAppStoreApiService;

import net.http.lib.client.core.api.ServiceConfig;
import net.http.lib.client.core.api.ServiceConfigBuilder;
import net.http.lib.client.core.api.ServiceConfigFactory;

public class HiCloudServiceFactory {
    /**
     * This field is public, static and not final, so any code may replace it. The getters read it
     * on every call, so a replaced value reaches only getService calls made after the replacement.
     */
    public static ServiceConfig iHttpApi;

    static {
        // The builder is only turned into a configuration by the create call at the end of this
        // block. Any new setting must be applied before that call, or it will not take effect.
        ServiceConfigBuilder builder = ServiceConfigFactory.builder();
        // The connect and read timeouts are both set to the same value, 10000.
        builder.connectTimeout(10000L);
        builder.readTimeout(10000L);
        builder.https(false, null, null);
        // Retry-on-failure is switched on for every service that uses this configuration.
        builder.retryOnFailure(true);
        iHttpApi = ServiceConfigFactory.create(builder);
    }

    /**
     * Each getter below follows the same pattern, passing the shared configuration to that
     * service's getService.
     */
    public static HiVipEcifService getHiVipEcifService() {
        return HiVipEcifService.getService(iHttpApi);
    }
    
    public static HiCloudAccountService getHiCloudAccountService() {
        return HiCloudAccountService.getService(iHttpApi);
    }

    public static TVService getTVService() {
        return TVService.getService(iHttpApi);
    }

    public static VIPCloudService getVIPCloudService() {
        return VIPCloudService.getService(iHttpApi);
    }

    public static VoiceService getVoiceService() {
        return VoiceService.getService(iHttpApi);
    }

    public static MessageService getMessageService() {
        return MessageService.getService(iHttpApi);
    }

    public static LiveApiService getLiveApiService() {
        return LiveApiService.getService(iHttpApi);
    }

    public static UpgradeService getUpgradeService() {
        return UpgradeService.getService(iHttpApi);
    }

    public static MamService getMamService() {
        return MamService.getService(iHttpApi);
    }

    public static BaspService getBaspService() {
        return BaspService.getService(iHttpApi);
    }

    public static VoiceBoxApiService getVoiceBoxApiService() {
        return VoiceBoxApiService.getService(iHttpApi);
    }

    public static ProfessionApiService getProfessionApiService() {
        return ProfessionApiService.getService(iHttpApi);
    }

    public static IotService getIotService() {
        return IotService.getService(iHttpApi);
    }

    public static UniversalService getUniversalService() {
        return UniversalService.getService(iHttpApi);
    }

    public static WallPaperService getWallPaperService() {
        return WallPaperService.getService(iHttpApi);
    }

    public static ShoppingGuiderApiService getShoppingGuiderApiService() {
        return ShoppingGuiderApiService.getService(iHttpApi);
    }

    public static FKNowService getFKNowService() {
        return FKNowService.getService(iHttpApi);
    }

    public static WebAppStoreApiService getWebAppStoreApiService() {
        return WebAppStoreApiService.getService(iHttpApi);
    }

    public static ElecManualService getElecManualService() {
        return ElecManualService.getService(iHttpApi);
    }
}
