// Stand-in for the Wearable data layer (README: stubs): Google Play services does not run here, so data items
// and messages are handed between the listeners of this process.
package com.google.android.gms.wearable;

import android.net.Uri;

import java.util.concurrent.CopyOnWriteArrayList;

/** One node only (this process): no capability ever changes, so listeners are kept and never called. */
public class CapabilityClient {
    public interface OnCapabilityChangedListener { void onCapabilityChanged(CapabilityInfo capabilityInfo); }

    private final CopyOnWriteArrayList<OnCapabilityChangedListener> listeners = new CopyOnWriteArrayList<>();

    public void addListener(OnCapabilityChangedListener listener, Uri uri, int filterType) { listeners.add(listener); }

    public void removeListener(OnCapabilityChangedListener listener) { listeners.remove(listener); }
}
