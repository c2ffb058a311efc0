/*
 * A single class that takes on several roles, chosen by constructor and by call site. Its two
 * untyped fields mean different things in each role. As a singleton from getInstance they hold the
 * application Context and its display metrics. In a they hold an AdSize and an l_2. In c the
 * callback is a b5.i_2. In the PlayAdCallback methods they hold the listener and the
 * ExecutorService that gets the events posted from other threads. Each method casts the fields to
 * the type its role needs.
 */
package com.vungle.warren;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.appodeal.ads.n7_2;
import com.vungle.warren.error.VungleException;
import com.vungle.warren.utility.ThreadUtil;

import java.util.concurrent.ExecutorService;

public final class ForwardingAdCallback implements b5.w_2, b5.x_2, PlayAdCallback, y4.b {
    /**
     * Cast to a different type in each method, so it must hold the type that method expects, or
     * that method throws ClassCastException.
     */
    public Object callback;
    public Object dependencies;
    public static ForwardingAdCallback instance = null;

    public ForwardingAdCallback() {
        super();
    }

    public ForwardingAdCallback(Object dependencies, Object callback) {
        super();
        this.dependencies = dependencies;
        this.callback = callback;
    }

    /**
     * The first call fixes the singleton; later calls ignore their context and return the same
     * object. The application context is kept rather than the argument, and the metrics are filled
     * once from the default display of the "window" service.
     */
    public static ForwardingAdCallback getInstance(Context context) {
        if(ForwardingAdCallback.instance == null) {
            ForwardingAdCallback forwardingAdCallback = new ForwardingAdCallback();
            forwardingAdCallback.callback = context.getApplicationContext();
            forwardingAdCallback.dependencies = new DisplayMetrics();
            ((WindowManager)((Context)forwardingAdCallback.callback).getSystemService("window")).getDefaultDisplay().getMetrics(((DisplayMetrics)forwardingAdCallback.dependencies));
            ForwardingAdCallback.instance = forwardingAdCallback;
        }

        return ForwardingAdCallback.instance;
    }

    @Override
    public final void b() {
    }

    @Override
    public final void onFailure(Throwable throwable) {
    }

    @Override
    public final void a(Object result) {
        com.vungle.warren.model.l_2 record = (com.vungle.warren.model.l_2)result;
        // The size is written only for a record whose c() is true and whose i is 1, and only when
        // its current size differs from the wanted one.
        if(record != null && record.c() && record.i == 1) {
            AdConfig.AdSize currentSize = record.a();
            AdConfig.AdSize adSize = (AdConfig.AdSize)this.callback;
            if(currentSize != adSize) {
                record.j = adSize;
                ((l_2)this.dependencies).f.w(record, null, false);
            }
        }
    }

    @Override
    public final void c(y4.h_2 response) {
        // On a response that a reports as successful, the record in callback is marked "reported"
        // and then a() is called; any other response leaves it as it was.
        if(response.a.isSuccessful()) {
            ((b5.i_2)this.callback).g("reported", true);
            ((b5.i_2)this.callback).a();
            String tag = Vungle.TAG;
        }

    }

    @Override  // com.vungle.warren.PlayAdCallback
    public final void onAdClick(String s) {
        // With no listener the event is dropped. Each PlayAdCallback method below follows the same
        // pattern: it calls the listener directly on the main thread, and from any other thread it
        // posts a task to dependencies.
        if(((PlayAdCallback)this.callback) == null) {
            return;
        }

        if(ThreadUtil.isMainThread()) {
            ((PlayAdCallback)this.callback).onAdClick(s);
            return;
        }

        ((ExecutorService)this.dependencies).execute(new p0_2(this, s, 3));
    }

    @Override  // com.vungle.warren.PlayAdCallback
    public final void onAdEnd(String s) {
        if(((PlayAdCallback)this.callback) == null) {
            return;
        }

        if(ThreadUtil.isMainThread()) {
            ((PlayAdCallback)this.callback).onAdEnd(s);
            return;
        }

        ((ExecutorService)this.dependencies).execute(new p0_2(this, s, 2));
    }

    @Override  // com.vungle.warren.PlayAdCallback
    public final void onAdEnd(String s, boolean z, boolean z1) {
        if(((PlayAdCallback)this.callback) == null) {
            return;
        }

        if(ThreadUtil.isMainThread()) {
            ((PlayAdCallback)this.callback).onAdEnd(s, z, z1);
            return;
        }

        ((ExecutorService)this.dependencies).execute(new q0_2(this, s, z, z1));
    }

    @Override  // com.vungle.warren.PlayAdCallback
    public final void onAdLeftApplication(String s) {
        if(((PlayAdCallback)this.callback) == null) {
            return;
        }

        if(ThreadUtil.isMainThread()) {
            ((PlayAdCallback)this.callback).onAdLeftApplication(s);
            return;
        }

        ((ExecutorService)this.dependencies).execute(new p0_2(this, s, 4));
    }

    @Override  // com.vungle.warren.PlayAdCallback
    public final void onAdRewarded(String s) {
        if(((PlayAdCallback)this.callback) == null) {
            return;
        }

        if(ThreadUtil.isMainThread()) {
            ((PlayAdCallback)this.callback).onAdRewarded(s);
            return;
        }

        ((ExecutorService)this.dependencies).execute(new p0_2(this, s, 5));
    }

    @Override  // com.vungle.warren.PlayAdCallback
    public final void onAdStart(String s) {
        if(((PlayAdCallback)this.callback) == null) {
            return;
        }

        if(ThreadUtil.isMainThread()) {
            ((PlayAdCallback)this.callback).onAdStart(s);
            return;
        }

        ((ExecutorService)this.dependencies).execute(new p0_2(this, s, 1));
    }

    @Override  // com.vungle.warren.PlayAdCallback
    public final void onAdViewed(String s) {
        if(((PlayAdCallback)this.callback) == null) {
            return;
        }

        if(ThreadUtil.isMainThread()) {
            ((PlayAdCallback)this.callback).onAdViewed(s);
            return;
        }

        ((ExecutorService)this.dependencies).execute(new p0_2(this, s, 6));
    }

    @Override  // com.vungle.warren.PlayAdCallback
    public final void onError(String s, VungleException vungleException) {
        if(((PlayAdCallback)this.callback) == null) {
            return;
        }

        if(ThreadUtil.isMainThread()) {
            ((PlayAdCallback)this.callback).onError(s, vungleException);
            return;
        }

        ((ExecutorService)this.dependencies).execute(new n7_2(this, 15, s, vungleException));
    }

    @Override
    public final void d() {
        // Unlike the listener events, this goes to u_2.b and not to dependencies.
        com.vungle.warren.utility.u_2.b.execute(new d(this, 1));
    }

    @Override  // com.vungle.warren.PlayAdCallback
    public final void creativeId(String s) {
        if(((PlayAdCallback)this.callback) == null) {
            return;
        }

        if(ThreadUtil.isMainThread()) {
            ((PlayAdCallback)this.callback).creativeId(s);
            return;
        }

        ((ExecutorService)this.dependencies).execute(new p0_2(this, s, 0));
    }
}
