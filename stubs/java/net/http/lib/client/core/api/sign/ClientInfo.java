// Stand-in for the HTTP client SDK (outside code no registry serves): the client information that
// goes with each request, as a header. Its accessors are the names its callers use.
package net.http.lib.client.core.api.sign;

import android.os.Build;

import net.http.lib.client.core.api.response.option.RequestOptions;

public class ClientInfo {

    public static RequestOptions getInfo() {
        return new RequestOptions().header("X-Client-Info", "Android/" + Build.VERSION.RELEASE + "/" + Build.MODEL);
    }

    public static RequestOptions getInstance() {
        return getInfo();
    }

    public static RequestOptions defaultHeader() {
        return getInfo();
    }

    public static RequestOptions getCurrent() {
        return getInfo();
    }

    public static RequestOptions getBasic() {
        return getInfo();
    }
}
