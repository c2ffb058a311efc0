/*
 * Defers a diagnostics report, passing the stored callback, code and data to ProfileInstaller.a
 * when kind is 0 and to ProfileInstaller.b otherwise.
 */
package com.applovin.exoplayer2.a;

public final class b implements Runnable {
    public final int kind;
    public final ProfileInstaller.DiagnosticsCallback callback;
    public final Object data;
    public final int code;

    public b(ProfileInstaller.DiagnosticsCallback diagnosticsCallback, int code, Object data, int kind) {
        this.kind = kind;
        this.callback = diagnosticsCallback;
        this.code = code;
        this.data = data;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Only kind 0 is tested, so every other value, not just 1, reaches b.
        switch (this.kind) {
            case 0:
                ProfileInstaller.a(this.callback, this.code, this.data);
                return;
            default:
                ProfileInstaller.b(this.callback, this.code, this.data);
                return;
        }
    }
}
