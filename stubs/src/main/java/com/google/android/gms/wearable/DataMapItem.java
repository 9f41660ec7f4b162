// Stand-in for the Wearable data layer (README: stubs): Google Play services does not run here, so data items
// and messages are handed between the listeners of this process.
package com.google.android.gms.wearable;

public class DataMapItem {
    private final DataMap dataMap;

    private DataMapItem(DataMap dataMap) { this.dataMap = dataMap; }

    public static DataMapItem fromDataItem(DataItem item) { return new DataMapItem(item.dataMap); }

    public DataMap getDataMap() { return dataMap; }
}
