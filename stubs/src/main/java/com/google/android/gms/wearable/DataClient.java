// Stand-in for the Wearable data layer (README: stubs): Google Play services does not run here, so data items
// and messages are handed between the listeners of this process.
package com.google.android.gms.wearable;

public class DataClient {
    public interface OnDataChangedListener { void onDataChanged(DataEventBuffer dataEvents); }

    public void addListener(OnDataChangedListener listener) {
        if (!Wearable.dataListeners.contains(listener)) Wearable.dataListeners.add(listener);
    }

    public void removeListener(OnDataChangedListener listener) { Wearable.dataListeners.remove(listener); }

    public DataItem putDataItem(PutDataRequest request) {
        DataItem item = new DataItem(request.getUri(), request.dataMap);
        Wearable.deliver(item);
        return item;
    }
}
