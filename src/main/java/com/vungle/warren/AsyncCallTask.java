/*
 * Forwards a placement id and an event id one step down a chain of ExecutorCallbackWrapper
 * objects. It treats the owner's delegate as another wrapper and, if that wrapper has a delegate
 * of its own, posts a new task carrying the same ids on that wrapper's executor. Mode 0 is passed
 * on as 0, and any other mode is passed on as 1.
 */
package com.vungle.warren;

public final class AsyncCallTask implements Runnable {
    public final int mode;
    public final String placementId;
    public final String eventId;
    public final ExecutorCallbackWrapper owner;

    public AsyncCallTask(ExecutorCallbackWrapper owner, String placementId, String eventId, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.placementId = placementId;
        this.eventId = eventId;
    }

    @Override
    public final void run() {
        ExecutorCallbackWrapper task;
        AsyncCallTask async;
        int id = mode;
        String _id = placementId;
        String _eventId = eventId;
        ExecutorCallbackWrapper owner_ = owner;
        switch (id) {
            case 0:
                // The cast throws ClassCastException when the owner's delegate is not itself an
                // ExecutorCallbackWrapper.
                task = ((ExecutorCallbackWrapper) (owner_.delegate));
                if (task.delegate != null) {
                    // The new task's owner is the inner wrapper, so when it runs it reads one
                    // level deeper in the chain.
                    async = new AsyncCallTask(task, _id, _eventId, 0);
                    task.executor.execute(async);
                }
                return;
            default:
                task = ((ExecutorCallbackWrapper) (owner_.delegate));
                if (task.delegate != null) {
                    async = new AsyncCallTask(task, _id, _eventId, 1);
                    task.executor.execute(async);
                }
                return;
        }
    }
}
