/*
 * Packs a target, an int and an argument into a Runnable whose run() chooses one of five static
 * calls by kind, so the call can be queued and made later. Fields are cast only inside run(), so a
 * wrong type shows up as ClassCastException when the task runs.
 */
package com.applovin.exoplayer2.a;

import com.applovin.exoplayer2.d.g_2;
import com.applovin.exoplayer2.l.p_2;
import com.google.android.exoplayer2.drm.DrmSessionEventListener;
import com.google.android.exoplayer2.util.ListenerSet;

import java.util.concurrent.CopyOnWriteArraySet;

public final class a_2 implements Runnable {
    public final int kind;
    public final Object target;
    public final int value;
    public final Object argument;

    public a_2(Object target, int value, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.value = value;
        this.argument = argument;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Kinds 0 to 3 each pick one fixed call, and any other kind, negative ones included, falls
        // to the ListenerSet branch.
        switch (this.kind) {
            case 0:
                DeviceProfileWriter.a((DeviceProfileWriter) this.target, this.value, this.argument);
                return;
            case 1:
                g_2.a_2.c((g_2.a_2) this.target, (g_2) this.argument, this.value);
                return;
            case 2:
                p_2.b((CopyOnWriteArraySet) this.target, this.value, (p_2.a_2) this.argument);
                return;
            case 3:
                DrmSessionEventListener.EventDispatcher.d((DrmSessionEventListener.EventDispatcher) this.target, (DrmSessionEventListener) this.argument, this.value);
                return;
            default:
                ListenerSet.a((CopyOnWriteArraySet) this.target, this.value, (ListenerSet.Event) this.argument);
                return;
        }
    }

    /**
     * Sets the same fields as the first constructor with value and argument swapped in the
     * parameter list, so callers must pass them in this order.
     */
    public a_2(Object target, Object argument, int value, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
        this.value = value;
    }
}
