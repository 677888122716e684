package unnamed;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * STAND-IN for the licence activation web service (outside code, not part of the app). An HTTP
 * server on 127.0.0.1 that answers GET /activate.php?xs=..&licenseHash=..&licenseID=.. in the reply
 * format LicenseActivatorTask parses, {"status":{"errorstatus":N}}, and ALWAYS refuses: a
 * well-formed request gets 11 (unknown device), a malformed one 12 (server error). It never
 * answers 0, so it activates nothing. Point the app at it with the iHCPreferences setting
 * "ActivationServiceUrl" = getUrl().
 * Run alone: java unnamed.ActivationServerStandIn [port]
 */
public final class ActivationServerStandIn implements HttpHandler {
    private final HttpServer server;
    private final AtomicInteger requestCount = new AtomicInteger();

    /** Binds to 127.0.0.1 on the given port (0 = a free port) and starts serving. */
    public ActivationServerStandIn(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/activate.php", this);
        server.start();
    }

    /** Base URL for the "ActivationServiceUrl" setting, e.g. http://127.0.0.1:8080 */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Number of activation requests answered so far. */
    public int getRequestCount() {
        return requestCount.get();
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        requestCount.incrementAndGet();
        Map<String, String> query = new HashMap<String, String>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
        }
        boolean wellFormed = "GET".equals(exchange.getRequestMethod())
                && query.containsKey("xs") && query.get("xs").length() > 0
                && query.containsKey("licenseHash") && query.get("licenseHash").matches("[0-9a-f]{32}")
                && query.containsKey("licenseID") && query.get("licenseID").matches("-?[0-9]+");
        byte[] body = ("{\"status\":{\"errorstatus\":" + (wellFormed ? 11 : 12) + "}}").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    public static void main(String[] args) throws IOException {
        ActivationServerStandIn standIn = new ActivationServerStandIn(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Activation service stand-in (always refuses) at " + standIn.getUrl());
    }
}
