// Stand-in for the Appodeal SDK public API, not served here: only the members the app's ads code calls.
package com.appodeal.ads.revenue;

/** The app's revenue callback reads nothing of it, and no revenue is ever reported here. */
public class RevenueInfo {
    private RevenueInfo() {}
}
