// Stand-in for the HTTP client SDK (outside code no registry serves): takes the body of a reply.
package net.http.lib.client.core.api.util;

public interface ResponseHandler {
    void onResponse(String result);
}
