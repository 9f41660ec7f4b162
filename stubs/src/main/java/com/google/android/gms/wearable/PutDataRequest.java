// Stand-in for the Wearable data layer (README: stubs): Google Play services does not run here, so data items
// and messages are handed between the listeners of this process.
package com.google.android.gms.wearable;

import android.net.Uri;

public class PutDataRequest {
    private final Uri uri;
    final DataMap dataMap;
    private boolean urgent;

    PutDataRequest(Uri uri, DataMap dataMap) { this.uri = uri; this.dataMap = dataMap; }

    public Uri getUri() { return uri; }
    public PutDataRequest setUrgent() { urgent = true; return this; }
    public boolean isUrgent() { return urgent; }
}
