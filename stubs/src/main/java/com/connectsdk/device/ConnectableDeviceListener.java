// Stand-in for Connect SDK's device listener (README: stubs).
package com.connectsdk.device;

public interface ConnectableDeviceListener {
    void onDeviceReady(ConnectableDevice device);
    void onDeviceDisconnected(ConnectableDevice device);
}
