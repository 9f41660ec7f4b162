// Stand-in for the Wearable data layer (README: stubs): Google Play services does not run here, so data items
// and messages are handed between the listeners of this process.
package com.google.android.gms.wearable;

public interface CapabilityInfo {
    String getName();
}
