// Stand-in for the TV box (a device): answers the SSDP search with the address of its description and serves
// HTTP on port 8080: "/" for the reachability check, /description.xml (friendlyName, UDN) and the key
// endpoint /key?code=N that the apps call; each key received is logged and kept in order.
// Run alone: java -cp stubs/target/classes stubs.TvBox [ssdpPort] (the app's connectsdk.ssdp.target must point at it).
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TvBox {
    public static final int HTTP_PORT = 8080;
    public final List<Integer> keys = new CopyOnWriteArrayList<>();
    private final String name;
    private final String udn;
    private volatile String address = "127.0.0.1";
    private final DatagramSocket ssdp;
    private final HttpServer http;

    public TvBox(String name, int ssdpPort) throws IOException {
        this.name = name;
        this.udn = "uuid:" + name.toLowerCase().replace(' ', '-');
        ssdp = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), ssdpPort));
        http = HttpServer.create(new InetSocketAddress(HTTP_PORT), 0);
        http.createContext("/", this::serve);
        http.start();
        Thread t = new Thread(this::answerSearches, "TvBox-SSDP");
        t.setDaemon(true);
        t.start();
    }

    /** The address the box gives in its answers from now on, as a box that got a new one from DHCP. */
    public void setAddress(String address) { this.address = address; }

    public int ssdpPort() { return ssdp.getLocalPort(); }

    public void stop() {
        ssdp.close();
        http.stop(0);
    }

    private void answerSearches() {
        byte[] buf = new byte[2048];
        while (!ssdp.isClosed()) {
            try {
                DatagramPacket p = new DatagramPacket(buf, buf.length);
                ssdp.receive(p);
                if (!new String(p.getData(), 0, p.getLength(), StandardCharsets.US_ASCII).startsWith("M-SEARCH")) continue;
                byte[] answer = ("HTTP/1.1 200 OK\r\nCACHE-CONTROL: max-age=1800\r\nST: upnp:rootdevice\r\nUSN: " + udn
                        + "\r\nLOCATION: http://" + address + ":" + HTTP_PORT + "/description.xml\r\n\r\n")
                        .getBytes(StandardCharsets.US_ASCII);
                ssdp.send(new DatagramPacket(answer, answer.length, p.getSocketAddress()));
            } catch (SocketException closed) {
                return;
            } catch (IOException e) {
                System.err.println("TvBox: " + e);
            }
        }
    }

    private void serve(HttpExchange x) throws IOException {
        String path = x.getRequestURI().getPath();
        String query = x.getRequestURI().getQuery();
        int status = 200;
        String body = "ok";
        if (path.equals("/description.xml")) {
            body = "<?xml version=\"1.0\"?><root><device><friendlyName>" + name + "</friendlyName><UDN>" + udn
                    + "</UDN></device></root>";
        } else if (path.equals("/key") && query != null && query.startsWith("code=")) {
            int code = Integer.parseInt(query.substring(5));
            keys.add(code);
            System.out.println("TvBox " + name + ": key " + code);
        } else if (!path.equals("/")) {
            status = 404;
            body = "not found";
        }
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        x.sendResponseHeaders(status, b.length);
        try (OutputStream o = x.getResponseBody()) { o.write(b); }
    }

    public static void main(String[] args) throws IOException {
        TvBox box = new TvBox("TV Box", args.length > 0 ? Integer.parseInt(args[0]) : 1900);
        System.out.println("TvBox: SSDP on 127.0.0.1:" + box.ssdpPort() + ", HTTP on port " + HTTP_PORT);
    }
}
