/*
 * Wraps a LoadAdCallback in the same way as the init wrapper. A main-thread call reaches the
 * delegate at once; a call from another thread is posted to the executor, a null delegate drops
 * events, and equality is defined by the wrapped pair.
 */
package com.vungle.warren;

import com.appodeal.ads.n7_2;
import com.vungle.warren.error.VungleException;
import com.vungle.warren.utility.ThreadUtil;

import java.util.concurrent.ExecutorService;

public class MainThreadLoadCallback implements LoadAdCallback {
    public final LoadAdCallback delegate;
    @SuppressWarnings("FieldCanBeLocal")
    public final ExecutorService executor;

    public MainThreadLoadCallback(com.vungle.warren.utility.t_2 backgroundExecutor, LoadAdCallback initCallback) {
        delegate = initCallback;
        executor = backgroundExecutor;
    }

    @Override
    public final void onAdLoad(String placementId) {
        if (delegate == null) return;
        if (ThreadUtil.isMainThread()) {
            delegate.onAdLoad(placementId);
        } else {
            executor.execute(new j0_2(this, placementId, 5));
        }
    }

    @Override
    public final void onError(String id, VungleException cause) {
        if (delegate == null) return;
        if (ThreadUtil.isMainThread()) {
            delegate.onError(id, cause);
        } else {
            // Code 14 tells n7_2 to replay onError with the id and cause; the forwarding ad
            // callback uses 15.
            executor.execute(new n7_2(this, 14, id, cause));
        }
    }

    /**
     * Two wrappers are equal when both are exactly this class and hold equal delegates and equal
     * executors, a null only matching a null. A subclass instance is never equal, because getClass
     * is compared.
     */
    @Override 
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        MainThreadLoadCallback org = (MainThreadLoadCallback) obj;
        if (this.delegate != null) {
            if (!this.delegate.equals(org.delegate)) {
                return false;
            }
        } else if (org.delegate != null) {
            return false;
        }
        if (this.executor != null) {
            return this.executor.equals(org.executor);
        }
        if (org.executor != null) {
            return false;
        }
        return true;
    }

    @Override 
    public final int hashCode() {
        int i = 0;
        // Combines the same two fields that equals checks, with null counted as 0: a delegate hash
        // of 2 and an executor hash of 5 give 2 * 31 + 5 = 67.
        int hashCode = ((this.delegate != null ? this.delegate.hashCode() : 0) * 31) + (this.executor != null ? this.executor.hashCode() : i);
        return hashCode;
    }
}
