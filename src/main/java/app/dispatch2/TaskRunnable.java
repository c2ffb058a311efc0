/*
 * Runs one of three tasks, chosen by which constructor built it: cancelling a slow Future and then
 * running a follow-up, doubling a retry delay in a shared counter, or passing a queued post to an
 * error tracker. run() switches on switchingField and casts source and arg to the types that
 * constructor stored, so what those fields mean depends on the mode.
 */
package app.dispatch2;

import app.ads.AdBridge;
import app.ads.ErrorTracker;
import app.ads.PendingPost;
import com.google.android.gms.internal.play_billing.zzb;

import java.util.concurrent.Future;
import java.util.logging.Level;

public final class TaskRunnable implements Runnable {
    // Selects which task run() performs; set once by the constructor used.
    public final int switchingField;
    public final Object arg;
    public final Object source;

    public TaskRunnable(Future future, Runnable runnable) {
        this.switchingField = 0;
        source = future;
        arg = runnable;
    }

    @Override
    public final void run() {
        switch (switchingField) {
            case 0: {
                Future f = (Future) source;
                Runnable postCancel = (Runnable) arg;
                // A Future that is already done or cancelled is left alone, and in that case
                // postCancel does not run.
                if (!f.isDone() && !f.isCancelled()) {
                    f.cancel(true);
                    zzb.zzj("BillingClient", "Async task is taking too long, cancel it!");
                    if (postCancel != null) postCancel.run();
                }
                return;
            }

            case 1: {
                // Doubles the counter value, keeping the old one if doubling overflows.
                app.backoff.RetryState r = (app.backoff.RetryState) source;
                long v = r.delay;
                // If v + v overflows to a negative number, max keeps v; for example, v = 4 gives
                // 8.
                long n = Math.max(v + v, v);
                app.backoff.BackoffCounter c = r.counter;
                // The counter is only updated and logged if it still holds the delay this state
                // read.
                if (c.current.compareAndSet(v, n)) {
                    app.backoff.BackoffCounter.logger.log(Level.WARNING, "Increased {0} to {1}", new Object[]{c.name, n});
                }
                return;
            }

            default: {
                AdBridge b = (AdBridge) source;
                PendingPost p = b.poll();
                if (p != null) {
                    ErrorTracker e = (ErrorTracker) arg;
                    e.d(p);
                    return;
                }
                // This is reached when poll() returns null, meaning no post was queued.
                throw new IllegalStateException("No pending post available");
            }
        }
    }

    public TaskRunnable(app.tasks.TaskHost taskHost, app.backoff.RetryState retryState) {
        this.switchingField = 1;
        arg = taskHost;
        source = retryState;
    }

    public TaskRunnable(ErrorTracker errorTracker) {
        this.switchingField = 2;
        arg = errorTracker;
        source = new AdBridge(16);
    }
}
