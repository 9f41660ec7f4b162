// Stand-in for the Wearable data layer (README: stubs): Google Play services does not run here, so data items
// and messages are handed between the listeners of this process.
package com.google.android.gms.wearable;

public class DataEvent {
    public static final int TYPE_CHANGED = 1;
    public static final int TYPE_DELETED = 2;
    private final int type;
    private final DataItem dataItem;

    DataEvent(int type, DataItem dataItem) { this.type = type; this.dataItem = dataItem; }

    public int getType() { return type; }
    public DataItem getDataItem() { return dataItem; }
}
