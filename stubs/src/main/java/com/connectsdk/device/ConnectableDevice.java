// Stand-in for Connect SDK's ConnectableDevice (the SDK is not served): a box found on the network, with the
// members the app calls. Saved with the app's box lists (Gson), so only the plain fields are stored.
package com.connectsdk.device;

import java.util.concurrent.CopyOnWriteArrayList;

public class ConnectableDevice {
    private String id;
    private String ipAddress;
    private String lastKnownIPAddress;
    private String friendlyName;
    private transient boolean connected;
    private transient CopyOnWriteArrayList<ConnectableDeviceListener> listeners;

    public ConnectableDevice(String id, String ipAddress, String friendlyName) {
        this.id = id;
        this.ipAddress = ipAddress;
        this.lastKnownIPAddress = ipAddress;
        this.friendlyName = friendlyName;
    }

    public String getId() { return id; }
    public String getIpAddress() { return ipAddress; }
    public String getLastKnownIPAddress() { return lastKnownIPAddress; }
    public String getFriendlyName() { return friendlyName; }
    public boolean isConnected() { return connected; }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
        this.lastKnownIPAddress = ipAddress;
    }

    public void addListener(ConnectableDeviceListener listener) {
        if (listeners == null) listeners = new CopyOnWriteArrayList<>();
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeListener(ConnectableDeviceListener listener) {
        if (listeners != null) listeners.remove(listener);
    }

    /** The box is driven over HTTP, so there is no session to open: the device is ready at once. */
    public void connect() {
        connected = true;
        if (listeners != null) for (ConnectableDeviceListener l : listeners) l.onDeviceReady(this);
    }

    public void disconnect() {
        connected = false;
        if (listeners != null) for (ConnectableDeviceListener l : listeners) l.onDeviceDisconnected(this);
    }
}
