/*
 * Receives the outcome of an ad request through the y4.b interface. Both the failure and the
 * response paths first format a message holding the request's a value and the milliseconds elapsed
 * since the request began. They then pass two runnables to u_2.b.a: a j0_2 built from this
 * callback and the throwable or response, and an AdLoadRetryTask that reaches back into this
 * callback's adManager and request.
 */
package com.vungle.warren;

public final class AdRequestCallback implements y4.b {
    public final l_2 adManager;
    public final k_2 request;
    /**
     * Wall-clock milliseconds when the request began; a start of 1000 with a current time of 1450
     * reports 450ms.
     */
    public final long startTime;

    public AdRequestCallback(l_2 adManager, k_2 request, long startTime) {
        this.adManager = adManager;
        this.request = request;
        this.startTime = startTime;
    }

    @Override
    public final void onFailure(Throwable th) {
        z1_2.f("ttDownloadContext",
                String.format("Request ad failed, request = %1$s, elapsed time = %2$dms", request.a,
                        System.currentTimeMillis() - startTime));
        z1_2.c("AdLoader#fetchAdMetadata; loadAd sequence",
                String.format("failed to request ad, request = %1$s, throwable = %2$s", request.a, th));
        // The failure path uses j0_2 code 1 and retry mode 0; the response path below uses code 2
        // and mode 1.
        com.vungle.warren.utility.u_2.b.a(new j0_2(this, th, 1), new AdLoadRetryTask(this, 0));

    }

    @Override
    public final void c(y4.h_2 httpResponse) {
        z1_2.f("ttDownloadContext",
                String.format("Request ad got response, request = %1$s, elapsed time = %2$dms", this.request.a,
                        System.currentTimeMillis() - this.startTime));
        com.vungle.warren.utility.u_2.b.a(new j0_2(this, httpResponse, 2), new AdLoadRetryTask(this, 1));
    }
}
