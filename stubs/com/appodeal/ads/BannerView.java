// Stand-in for the Appodeal SDK public API, not served here: only the members the app's ads code calls.
package com.appodeal.ads;

import android.content.Context;
import android.widget.FrameLayout;

/** The banner container; it stays empty here. */
public class BannerView extends FrameLayout {
    public BannerView(Context context) {
        super(context);
    }
}
