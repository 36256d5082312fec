// Stand-in for the HTTP client SDK (outside code no registry serves): a request that got no reply.
package net.http.lib.client.core.api.response;

public class HttpException extends Exception {

    public HttpException(String message, Throwable cause) {
        super(message, cause);
    }
}
