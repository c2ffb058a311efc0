/*
 * Runnable that calls o on the j_2 callback's e field, passing the a value of its c field, to
 * match AdLoadRetryTask.
 */
package com.vungle.warren;

public final class MetadataLoadTask implements Runnable {
    public final int mode;
    public final j_2 requestCallback;

    public MetadataLoadTask(j_2 requestCallback, int mode) {
        this.mode = mode;
        this.requestCallback = requestCallback;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        j_2 requestCallback = this.requestCallback;
        // Either mode makes the same call.
        switch (mode) {
            case 0:
                requestCallback.e.o(requestCallback.c.a);
                return;
            default:
                requestCallback.e.o(requestCallback.c.a);
                return;
        }
    }
}
