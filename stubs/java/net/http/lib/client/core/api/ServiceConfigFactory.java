// Stand-in for the cloud SDK's HTTP client factory (outside code no registry serves).
package net.http.lib.client.core.api;

public class ServiceConfigFactory {

    public static ServiceConfigBuilder builder() {
        return new ServiceConfigBuilder();
    }

    public static ServiceConfig create(ServiceConfigBuilder builder) {
        return new ServiceConfig(builder.builder.build());
    }
}
