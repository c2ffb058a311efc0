/*
 * Pairs an AdCallback delegate with the executor that AsyncCallTask uses to run forwarded work.
 */
package com.vungle.warren;

import com.vungle.warren.utility.TaskExecutor;

import java.util.concurrent.ExecutorService;

public final class ExecutorCallbackWrapper implements AdCallback {
    public final AdCallback delegate;
    public final ExecutorService executor;

    public ExecutorCallbackWrapper(TaskExecutor taskExecutor, AdCallback delegate) {
        this.delegate = delegate;
        // The TaskExecutor is stored directly as an ExecutorService.
        executor = taskExecutor;
    }
}
