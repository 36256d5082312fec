// Stand-in for the maker's cloud (sign-in/account service and the domain lookup; not obtainable):
// one HTTP server on loopback whose route table answers the paths the app's cloud calls reach.
// The domain lookup hands out a domain payload whose base URLs all name this server, so every
// DomainConfig URL reaches it. State is kept in memory (Accounts); each answer is computed from
// the request. Every request must carry a signature made as the HTTP library makes it (key: the
// system property "http.sign.key"): the "sign" parameter over the other parameters, and/or the
// X-Sign-For header over the parameters or the JSON body; a missing or bad one is refused (403).
// Other services add their routes in files of their own and register here with one line.
// Start alone: java -cp target/classes:<gson jar> cloudstub.StandInCloud [port]  (see README).
package cloudstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import net.http.lib.client.core.api.sign.SignUtil;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class StandInCloud {
    /** The path of the domain lookup (the setting cloud.domain.retrieve.url names it). */
    public static final String DOMAIN_LOOKUP = "1.0/bas/abroad/api/domainDetail/retrieve";

    /** Answers one request; a route is registered under its path without the leading slash. */
    public interface Route {
        String answer(CloudRequest request) throws Exception;
    }

    private final HttpServer server;
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private final Accounts accounts = new Accounts();

    public StandInCloud() throws IOException {
        this(0);
    }

    public StandInCloud(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        AccountRoutes.register(this);
        BillingRoutes.register(this);
        FavouriteRoutes.register(this);
        SearchRoutes.register(this);
        // other services: one line each
    }

    public void route(String path, Route route) {
        routes.put(path.startsWith("/") ? path.substring(1) : path, route);
    }

    public Accounts accounts() {
        return accounts;
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** host:port, as the app's domain settings take it. */
    public String getDomain() {
        return "127.0.0.1:" + getPort();
    }

    /** http://127.0.0.1:port/ */
    public String getBaseUrl() {
        return "http://" + getDomain() + "/";
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String reply;
        try {
            CloudRequest request = new CloudRequest(exchange);
            Route route = routes.get(request.path());
            if (request.path().startsWith("icons/")) {
                icon(exchange, request.path());
                return;
            } else if (request.path().startsWith("apiservice/")) {
                SearchRoutes.cdn(exchange, request);
                return;
            } else if (route == null) {
                status = 404;
                reply = Envelope.error(404, "no such service: " + request.path());
            } else if (!signed(request)) {
                status = 403;
                reply = Envelope.error(403, "bad signature");
            } else {
                reply = route.answer(request);
            }
        } catch (Exception e) {
            status = 500;
            reply = Envelope.error(500, String.valueOf(e));
        }
        System.out.println("Stand-in cloud: " + exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " -> " + status + " " + (reply.length() > 160 ? reply.substring(0, 160) + "..." : reply));
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** An icon (avatar, flag): a solid square in a colour that its name gives. */
    private static void icon(HttpExchange exchange, String name) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.6f, 0.8f)));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, png.size());
        try (OutputStream out = exchange.getResponseBody()) {
            png.writeTo(out);
        }
    }

    /** The signatures the request carries all match, and it carries at least one. */
    static boolean signed(CloudRequest request) {
        String key = SignUtil.getSignKey();
        String header = request.header("X-Sign-For");
        String sign = request.param("sign");
        if (header == null && sign == null) {
            return false;
        }
        if (header != null && !(request.isJson() ? header.equals(SignUtil.signJson(request.body(), key))
                : matches(header, new HashMap<>(request.params()), key))) {
            return false;
        }
        if (sign != null) {
            HashMap<String, String> others = new HashMap<>(request.params());
            others.remove("sign");
            // a bean's own empty "sign" field may have been among the signed parameters
            return matches(sign, others, key) || matches(sign, plus(others, "sign", ""), key);
        }
        return true;
    }

    private static HashMap<String, String> plus(HashMap<String, String> params, String name, String value) {
        params.put(name, value);
        return params;
    }

    /** A form sends a value the client left out (null) as empty: either reading may be the signed one. */
    private static boolean matches(String signature, HashMap<String, String> params, String key) {
        if (signature.equals(SignUtil.createSign(params, key))) {
            return true;
        }
        params.values().removeIf(String::isEmpty);
        return signature.equals(SignUtil.createSign(params, key));
    }

    public static void main(String[] args) throws IOException {
        StandInCloud cloud = new StandInCloud(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        cloud.start();
        System.out.println("Stand-in cloud at " + cloud.getBaseUrl() + "; point the app at it with"
                + " -Dcloud.domain.retrieve.url=" + cloud.getBaseUrl() + DOMAIN_LOOKUP
                + " -Dcloud.signin.domain=" + cloud.getDomain() + " -Dcloud.signin.ssl=false"
                + " (and the same -Dhttp.sign.key on both sides)");
    }
}
