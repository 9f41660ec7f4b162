// Stand-in for Connect SDK's ServiceSubscription (README: stubs).
package com.connectsdk.service.command;

public interface ServiceSubscription {
    void unsubscribe();
}
