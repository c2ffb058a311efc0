// Stand-in for Google Mobile Ads SDK (play-services-ads), not served here: called members only.
package com.google.android.gms.ads;

public class AdapterResponseInfo {
    private final String adSourceName;

    public AdapterResponseInfo(String adSourceName) {
        this.adSourceName = adSourceName;
    }

    public String getAdSourceName() {
        return adSourceName;
    }
}
