// Stand-in for the Wearable data layer (README: stubs): Google Play services does not run here, so data items
// and messages are handed between the listeners of this process.
package com.google.android.gms.wearable;

public class MessageClient {
    public interface OnMessageReceivedListener { void onMessageReceived(MessageEvent messageEvent); }

    public void addListener(OnMessageReceivedListener listener) {
        if (!Wearable.messageListeners.contains(listener)) Wearable.messageListeners.add(listener);
    }

    public void removeListener(OnMessageReceivedListener listener) { Wearable.messageListeners.remove(listener); }

    public void sendMessage(String nodeId, String path, byte[] data) { Wearable.deliver(new MessageEvent(path, data, "local")); }
}
