// Stand-in for the Wearable data layer (README: stubs): Google Play services does not run here, so data items
// and messages are handed between the listeners of this process.
package com.google.android.gms.wearable;

import java.util.Iterator;
import java.util.List;

public class DataEventBuffer implements Iterable<DataEvent> {
    private final List<DataEvent> events;

    DataEventBuffer(List<DataEvent> events) { this.events = events; }

    public int getCount() { return events.size(); }
    public DataEvent get(int i) { return events.get(i); }
    public void release() { }
    @Override public Iterator<DataEvent> iterator() { return events.iterator(); }
}
