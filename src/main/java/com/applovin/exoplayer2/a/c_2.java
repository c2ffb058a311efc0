/*
 * Runs ProfileInstallerInitializer.c for kind 0 and ProfileInstallerInitializer.b for any other
 * kind, with the stored Context.
 */
package com.applovin.exoplayer2.a;

import android.content.Context;

public final class c_2 implements Runnable {
    public final int kind;
    public final Context context;

    public c_2(Context context, int kind) {
        this.kind = kind;
        // The context stays referenced until run() is called.
        this.context = context;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                ProfileInstallerInitializer.c(this.context);
                return;
            default:
                ProfileInstallerInitializer.b(this.context);
                return;
        }
    }
}
