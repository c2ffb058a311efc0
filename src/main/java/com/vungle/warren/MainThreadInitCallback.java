/*
 * Wraps an InitCallback so its three events reach the delegate. A call on the main thread is
 * passed straight through. From any other thread it is posted to the executor as a small task: d
 * with code 2 for success, j0_2 codes 3 and 4 for the error and the placement id. A null delegate
 * makes every event a no-op.
 */
package com.vungle.warren;

import com.vungle.warren.error.VungleException;
import com.vungle.warren.utility.ThreadUtil;

import java.util.concurrent.ExecutorService;

public final class MainThreadInitCallback implements InitCallback {
    public final InitCallback delegate;
    @SuppressWarnings("FieldCanBeLocal")
    public final ExecutorService executor;

    public MainThreadInitCallback(com.vungle.warren.utility.t_2 backgroundExecutor, InitCallback initCallback) {
        delegate = initCallback;
        executor = backgroundExecutor;
    }

    @Override
    public final void onSuccess() {
        if (delegate == null) {
            return;
        }
        if (ThreadUtil.isMainThread()) {
            delegate.onSuccess();
        } else {
            // Posting means the delegate runs later, after this call returns, not at once.
            executor.execute(new d(this, 2));
        }
    }

    @Override
    public final void onError(VungleException exception) {
        if (delegate == null) {
            return;
        }
        if (ThreadUtil.isMainThread()) {
            delegate.onError(exception);
        } else {
            executor.execute(new j0_2(this, exception, 3));
        }
    }

    @Override
    public final void onAutoCacheAdAvailable(String placementId) {
        if (delegate == null) {
            return;
        }
        if (ThreadUtil.isMainThread()) {
            delegate.onAutoCacheAdAvailable(placementId);
        } else {
            executor.execute(new j0_2(this, placementId, 4));
        }
    }
}
