// Stand-in for the channel service and the logo service (outside servers): one small HTTP server on this machine.
// The app's HTTP helper sends https://host/path?query to http://127.0.0.1:port/host/path?query (its setting
// app.http.base), so the first path segment tells the service:
//   /api.channels.example/channels?lang=fr|pl   the channel list of the language (resources stubs/channels-*.json)
//   /icons.service.example/<name>               the logo search: {"icons":{"match":[...],"broad":[...]}} from
//                                               stubs/logos.json, each logo an address on this server
//   /logos/<file>                               a logo (stubs/logos/)
// Run alone: java -cp stubs/target/classes stubs.WebServices [port]
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WebServices {
    private final HttpServer http;
    /** Answers with this status instead, for a service that fails (0: serve). */
    public volatile int failWith;

    public WebServices(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    public String base() { return "http://127.0.0.1:" + http.getAddress().getPort(); }

    public void stop() { http.stop(0); }

    private void serve(HttpExchange x) throws IOException {
        String path = x.getRequestURI().getPath();
        String query = x.getRequestURI().getQuery() == null ? "" : x.getRequestURI().getQuery();
        byte[] body = null;
        String type = "application/json";
        if (failWith == 0 && path.equals("/api.channels.example/channels")) {
            Matcher lang = Pattern.compile("(^|&)lang=(\\w+)").matcher(query);
            if (lang.find()) body = resource("channels-" + lang.group(2) + ".json");
        } else if (failWith == 0 && path.startsWith("/icons.service.example/")) {
            body = search(path.substring("/icons.service.example/".length())).getBytes(StandardCharsets.UTF_8);
        } else if (path.startsWith("/logos/")) {
            body = resource("logos/" + path.substring(7));
            type = path.endsWith(".png") ? "image/png" : "image/svg+xml";
        }
        int status = body == null ? (failWith != 0 ? failWith : 404) : 200;
        if (body == null) body = new byte[0];
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream o = x.getResponseBody()) { o.write(body); }
    }

    /** The entry of logos.json for this name, its files made addresses on this server; empty lists when none. */
    private String search(String name) throws IOException {
        String index = new String(resource("logos.json"), StandardCharsets.UTF_8);
        Matcher m = Pattern.compile("\"" + Pattern.quote(name) + "\"\\s*:\\s*(\\{[^}]*\\})").matcher(index);
        String icons = m.find() ? m.group(1) : "{\"match\": [], \"broad\": []}";
        icons = icons.replaceAll("\"([\\w.-]+\\.(png|svg))\"", "\"" + base() + "/logos/$1\"");
        return "{\"icons\": " + icons + "}";
    }

    private static byte[] resource(String name) throws IOException {
        try (InputStream in = WebServices.class.getResourceAsStream("/stubs/" + name)) {
            return in == null ? null : in.readAllBytes();
        }
    }

    public static void main(String[] args) throws IOException {
        WebServices s = new WebServices(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("WebServices on " + s.base() + " (app.http.base)");
    }
}
