// Stand-in for Connect SDK's discovery provider type (README: stubs).
package com.connectsdk.discovery;

public interface DiscoveryProvider {
    void start(DiscoveryManager manager);
    void stop();
}
