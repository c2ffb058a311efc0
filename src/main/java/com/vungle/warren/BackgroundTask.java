/*
 * Runs one of several small jobs chosen by mode on the payload object it was built with. Mode 0
 * fails every queued download of a PlacementManager. Mode 1 deletes a file, mode 2 signals init
 * success, and mode 3 settles a render request. Mode 4 reports init error 39, mode 5 starts a
 * prefetch, and any other mode refreshes a weakly held Refresher. The payload must be the type
 * each mode casts to.
 */
package com.vungle.warren;

import android.util.Log;

import com.vungle.warren.error.VungleException;
import com.vungle.warren.model.Advertisement;
import com.vungle.warren.model.Placement;
import com.vungle.warren.utility.FileUtils;
import com.vungle.warren.utility.WeakHolder;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.PriorityQueue;

public final class BackgroundTask implements Runnable {
    public final int mode;
    public final Object payload;

    public BackgroundTask(Object arg, int mode) {
        this.mode = mode;
        payload = arg;
    }

    @Override
    public final void run() {
        Object arg = payload;
        switch (mode) {
            case 0: {
                PlacementManager manager = (PlacementManager) arg;
                // The handle is cleared before the drain, so the manager no longer refers to this
                // running task.
                manager.scheduledTask = null;
                DetailLinkListener listener = manager.listener;
                // drain every queued entry first, then report each one as failed
                ArrayList<DetailWebViewClient> drained = new ArrayList<>();
                while (true) {
                    PriorityQueue queue = listener.queue;
                    if (queue.isEmpty()) {
                        break;
                    }
                    DetailWebViewClient item = (DetailWebViewClient) queue.poll();
                    if (item != null) {
                        drained.add(item);
                    }
                }
                for (DetailWebViewClient item : drained) {
                    // Each drained download is reported with failure code 25.
                    PlacementManager.reportFailure(item.download, 25);
                }
                return;
            }
            case 1:
                try {
                    // The payload's target field must be a File.
                    FileUtils.delete((File) ((ForwardingAdCallback) arg).target);
                } catch (IOException e) {
                    Log.e("com.vungle.warren.l", "Error on deleting zip assets archive", e);
                }
                return;
            case 2:
                ((MainThreadInitCallback) arg).callback.onSuccess();
                return;
            case 3: {
                RenderCallbacks.RenderRequest request = (RenderCallbacks.RenderRequest) arg;
                boolean failed = request.failed;
                Object task = request.task;
                // A failed request ends in play error code 1 for the task's placement. Otherwise
                // the ad is rendered with the key, placement and advertisement carried in the
                // request.
                if (failed) {
                    PlayAdTask playTask = (PlayAdTask) task;
                    Vungle.onPlayError(playTask.placementId, playTask.callback, new VungleException(1));
                } else {
                    Vungle.renderAd((AdRequestKey) request.key, ((PlayAdTask) task).callback,
                            (Placement) request.placement, (Advertisement) request.advertisement);
                }
                return;
            }
            case 4:
                Vungle.onInitError((InitCallbackWrapper) arg, new VungleException(39));
                return;
            case 5: {
                PrefetchItemsCoroutine loader = (PrefetchItemsCoroutine) arg;
                // The flag is set before the prefetch call starts.
                loader.requested = true;
                PrefetchTracker tracker = loader.tracker;
                // The tracker is handed over wrapped in a WeakReference inside a WeakHolder rather
                // than as a strong reference.
                WeakHolder holder = new WeakHolder();
                holder.reference = new WeakReference<>(tracker);
                PrefetchHelper.prefetch(loader.context, null, loader.callback, holder);
                return;
            }
            default: {
                // Modes other than 0 to 5 expect a WeakReference. If its referent has already been
                // collected, the task does nothing.
                Refresher refresher = (Refresher) ((WeakReference) arg).get();
                if (refresher != null) {
                    refresher.refresh();
                }
                return;
            }
        }
    }
}
