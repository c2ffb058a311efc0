/*
 * Runnable that, when run, calls o on the manager held by its AdRequestCallback, passing that
 * callback's request a value.
 */
package com.vungle.warren;

public final class AdLoadRetryTask implements Runnable {
    public final int mode;
    public final AdRequestCallback loader;

    public AdLoadRetryTask(AdRequestCallback loader, int mode) {
        this.mode = mode;
        this.loader = loader;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        AdRequestCallback loader = this.loader;
        // The mode is read, but each branch makes the same call, so modes 0 and 1 act alike.
        switch (mode) {
            case 0:
                loader.adManager.o(loader.request.a);
                return;
            default:
                loader.adManager.o(loader.request.a);
                return;
        }
    }
}
