// Stand-in for the Appodeal SDK public API, not served here: only the members the app's ads code calls.
package com.appodeal.ads.revenue;

public class RevenueInfo {
    private final String networkName;
    private final double revenue;
    private final String currency;

    public RevenueInfo(String networkName, double revenue, String currency) {
        this.networkName = networkName;
        this.revenue = revenue;
        this.currency = currency;
    }

    public String getNetworkName() {
        return networkName;
    }

    public double getRevenue() {
        return revenue;
    }

    public String getCurrency() {
        return currency;
    }
}
