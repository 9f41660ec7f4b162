// Stand-in for Connect SDK's SSDP discovery (README: stubs). Sends an M-SEARCH over UDP every few seconds
// while started, reads each answer's LOCATION, fetches that description for the box's name and id, and
// hands the device (address = the description's host) to the DiscoveryManager.
// Setting: the system property connectsdk.ssdp.target (host:port, default the SSDP group 239.255.255.250:1900)
// so that a run on this machine can point the search at loopback.
package com.connectsdk.discovery.provider;

import android.content.Context;

import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.discovery.DiscoveryManager;
import com.connectsdk.discovery.DiscoveryProvider;

import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SSDPDiscoveryProvider implements DiscoveryProvider {
    private static final Pattern LOCATION = Pattern.compile("(?im)^LOCATION:\\s*(\\S+)");
    private volatile Thread thread;

    public SSDPDiscoveryProvider(Context context) { }

    @Override
    public synchronized void start(DiscoveryManager manager) {
        if (thread != null) return;
        thread = new Thread(() -> search(manager), "SSDPDiscovery");
        thread.setDaemon(true);
        thread.start();
    }

    @Override
    public synchronized void stop() {
        if (thread != null) thread.interrupt();
        thread = null;
    }

    private void search(DiscoveryManager manager) {
        String[] target = System.getProperty("connectsdk.ssdp.target", "239.255.255.250:1900").split(":");
        InetSocketAddress to = new InetSocketAddress(target[0], Integer.parseInt(target[1]));
        byte[] msearch = ("M-SEARCH * HTTP/1.1\r\nHOST: 239.255.255.250:1900\r\nMAN: \"ssdp:discover\"\r\n"
                + "MX: 2\r\nST: ssdp:all\r\n\r\n").getBytes(StandardCharsets.US_ASCII);
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.setSoTimeout(500);
            while (thread == Thread.currentThread()) {
                socket.send(new DatagramPacket(msearch, msearch.length, to));
                long until = System.currentTimeMillis() + 3000;
                while (System.currentTimeMillis() < until && thread == Thread.currentThread()) {
                    DatagramPacket answer = new DatagramPacket(new byte[2048], 2048);
                    try {
                        socket.receive(answer);
                    } catch (SocketTimeoutException e) {
                        continue;
                    }
                    Matcher m = LOCATION.matcher(new String(answer.getData(), 0, answer.getLength(), StandardCharsets.US_ASCII));
                    if (m.find()) {
                        ConnectableDevice device = describe(new URL(m.group(1)));
                        if (device != null) manager.onDeviceFound(device);
                    }
                }
            }
        } catch (Exception e) {
            android.util.Log.w("SSDPDiscovery", "search stopped", e);
        }
    }

    /** The device description: friendlyName and UDN, the address is the description's host. */
    static ConnectableDevice describe(URL location) {
        try {
            HttpURLConnection c = (HttpURLConnection) location.openConnection();
            c.setConnectTimeout(2000);
            c.setReadTimeout(2000);
            String xml;
            try (InputStream in = c.getInputStream()) {
                xml = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            String name = tag(xml, "friendlyName");
            String udn = tag(xml, "UDN");
            if (udn == null) return null;
            return new ConnectableDevice(udn, location.getHost(), name);
        } catch (Exception e) {
            return null;
        }
    }

    private static String tag(String xml, String name) {
        Matcher m = Pattern.compile("<" + name + ">([^<]*)</" + name + ">").matcher(xml);
        return m.find() ? m.group(1).trim() : null;
    }
}
