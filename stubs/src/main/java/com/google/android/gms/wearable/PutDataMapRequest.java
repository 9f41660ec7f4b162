// Stand-in for the Wearable data layer (README: stubs): Google Play services does not run here, so data items
// and messages are handed between the listeners of this process.
package com.google.android.gms.wearable;

public class PutDataMapRequest {
    private final String path;
    private final DataMap dataMap = new DataMap();

    private PutDataMapRequest(String path) { this.path = path; }

    public static PutDataMapRequest create(String path) { return new PutDataMapRequest(path); }

    public DataMap getDataMap() { return dataMap; }

    public PutDataRequest asPutDataRequest() { return new PutDataRequest(Wearable.uri(path), dataMap); }
}
