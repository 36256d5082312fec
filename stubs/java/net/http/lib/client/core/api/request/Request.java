// Stand-in for the HTTP client SDK's request builder (outside code no registry serves): collects
// url, path, headers, parameters and content, and sends them with okhttp.
package net.http.lib.client.core.api.request;

import net.http.lib.client.core.api.response.HttpException;
import net.http.lib.client.core.api.response.HttpResponse;
import net.http.lib.client.core.api.response.option.RequestOptions;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;

public abstract class Request<T extends Request<T>> {
    private final OkHttpClient client;
    private String url;
    private String path;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private final Map<String, String> params = new LinkedHashMap<>();
    private String content;
    String contentType = "text/plain; charset=utf-8";

    Request(OkHttpClient client) {
        this.client = client;
    }

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    public T url(String url) {
        this.url = url;
        return self();
    }

    /** A path appended to the url. */
    public T path(String path) {
        this.path = path;
        return self();
    }

    public T addHeader(String name, String value) {
        if (name != null && value != null) {
            headers.put(name, value);
        }
        return self();
    }

    public T headers(Map<String, String> headers) {
        if (headers != null) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                addHeader(e.getKey(), e.getValue());
            }
        }
        return self();
    }

    public T params(Map<String, String> params) {
        if (params != null) {
            this.params.putAll(params);
        }
        return self();
    }

    public T content(String content) {
        this.content = content;
        return self();
    }

    /** Adds the headers of the options (client information). */
    public T options(RequestOptions options) {
        if (options != null) {
            headers(options.getHeaders());
        }
        return self();
    }

    public T clientInfo(RequestOptions options) {
        return options(options);
    }

    /** GET sends the parameters in the query; the others send content if set, else a form of the parameters. */
    abstract boolean isPost();

    public HttpResponse execute() throws HttpException {
        String full = url;
        if (path != null && !path.isEmpty()) {
            full = (full.endsWith("/") || path.startsWith("/")) ? full + path : full + "/" + path;
        }
        HttpUrl httpUrl = HttpUrl.parse(full);
        if (httpUrl == null) {
            throw new HttpException("bad url: " + full, null);
        }
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
        for (Map.Entry<String, String> e : headers.entrySet()) {
            builder.header(e.getKey(), e.getValue());
        }
        // okhttp sends no body with GET: a GET that has content goes as POST
        if (isPost() || content != null) {
            RequestBody body;
            if (content != null) {
                body = RequestBody.create(content, MediaType.parse(contentType));
                httpUrl = withQuery(httpUrl);
            } else {
                FormBody.Builder form = new FormBody.Builder();
                for (Map.Entry<String, String> e : params.entrySet()) {
                    form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
                }
                body = form.build();
            }
            builder.post(body);
        } else {
            httpUrl = withQuery(httpUrl);
        }
        try (Response response = client.newCall(builder.url(httpUrl).build()).execute()) {
            return new HttpResponse(response.code(), response.message(), response.headers(),
                    response.body() == null ? new byte[0] : response.body().bytes());
        } catch (IOException e) {
            throw new HttpException(e.toString(), e);
        }
    }

    private HttpUrl withQuery(HttpUrl httpUrl) {
        HttpUrl.Builder b = httpUrl.newBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            b.addQueryParameter(e.getKey(), e.getValue());
        }
        return b.build();
    }
}
