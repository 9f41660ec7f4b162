// Stand-in for the Wearable data layer (README: stubs): Google Play services does not run here, so data items
// and messages are handed between the listeners of this process.
package com.google.android.gms.wearable;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Wearable {
    static final CopyOnWriteArrayList<DataClient.OnDataChangedListener> dataListeners = new CopyOnWriteArrayList<>();
    static final CopyOnWriteArrayList<MessageClient.OnMessageReceivedListener> messageListeners = new CopyOnWriteArrayList<>();
    private static final DataClient DATA = new DataClient();
    private static final MessageClient MESSAGE = new MessageClient();
    private static final CapabilityClient CAPABILITY = new CapabilityClient();

    private Wearable() { }

    public static DataClient getDataClient(Context context) { return DATA; }
    public static MessageClient getMessageClient(Context context) { return MESSAGE; }
    public static CapabilityClient getCapabilityClient(Context context) { return CAPABILITY; }

    /** Each listener gets the change on the main thread, as Play services calls them. */
    static void deliver(DataItem item) {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (DataClient.OnDataChangedListener l : dataListeners) {
                l.onDataChanged(new DataEventBuffer(Collections.singletonList(new DataEvent(DataEvent.TYPE_CHANGED, item))));
            }
        });
    }

    static void deliver(MessageEvent event) {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (MessageClient.OnMessageReceivedListener l : messageListeners) l.onMessageReceived(event);
        });
    }

    static Uri uri(String path) { return new Uri.Builder().scheme("wear").authority("local").path(path).build(); }
}
