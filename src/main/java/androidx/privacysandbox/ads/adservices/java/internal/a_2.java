package androidx.privacysandbox.ads.adservices.java.internal;

import android.content.Context;

import androidx.browser.trusted.e_2;
import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.amazon.aps.ads.Aps;
import com.amazon.aps.ads.listeners.ApsInitializationListener;
import com.amazon.aps.ads.model.ApsInitConfig;
import com.amazon.aps.ads.model.ApsInitializationStatus;
import com.amazon.aps.shared.util.ApsAsyncUtil;
import com.android.billingclient.api.Purchase;
import com.applovin.exoplayer2.a.b;
import com.applovin.exoplayer2.ac;
import com.applovin.exoplayer2.ak;
import com.applovin.exoplayer2.am;
import com.applovin.exoplayer2.an;
import com.applovin.exoplayer2.h.m_2;
import com.applovin.exoplayer2.l.p_2;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.exoplayer2.DeviceInfo;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.TracksInfo;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;
import com.google.android.exoplayer2.util.FlagSet;
import com.google.android.exoplayer2.util.ListenerSet;
import com.google.android.exoplayer2.video.VideoSize;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;
import com.google.firebase.remoteconfig.internal.ConfigRealtimeHttpClient;
import com.sylerel.medical.app.ads.adsnetworks.admob.RewardedAdsHelperAdMob;
import com.sylerel.medical.app.billingrepo.BillingRepository;
import com.sylerel.medical.app.utils.InAppBilling.PreferencesHelper;

import billing.BillingResponse;

import core.DetailBackgroundTask;
import app.core.Logger2;

import io.sentry.f1_2;
import io.sentry.y0_2;

import java.util.List;
import java.util.Map;

import logging.LogMessage;

import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.Deferred;

/**
 * One shared callback object serving many interfaces. Each interface method casts first and second
 * to the types that call expects, so a mismatched kind and argument pair fails with
 * ClassCastException only when the callback fires.
 */
public final class a_2 implements CallbackToFutureAdapter.Resolver, ApsAsyncUtil.ApsReturnRunnable, ApsInitializationListener, p_2.a_2, p_2.b, SynchronizationGuard.CriticalSection, ListenerSet.Event, ListenerSet.IterationFinishedEvent, DefaultTrackSelector.TrackInfo.Factory, Continuation<Object, Object>, OnUserEarnedRewardListener, y0_2 {
    public final int kind;
    public final Object first;
    public final Object second;

    public a_2(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /**
     * Expects first to be a BillingRepository and second a Purchase. Response code 0 is the only
     * one treated as success here. That case hands the purchase to the background executor and
     * returns.
     */
    public void handleBillingResult(BillingResponse result) {
        BillingRepository billingRepository = (BillingRepository) this.first;
        Purchase purchase = (Purchase) this.second;
        if (result.responseCode == 0) {
            DetailBackgroundTask.getExecutor().execute(new e_2(billingRepository, purchase, 29));
            return;
        }
        Logger2.logDebug("BillingRepository", new LogMessage(result, 3));
        // On any other code, the stored DISABLE_ADS flag and the observed adsDisabled value are
        // both set to false. Later reads from preferences and from the live value then agree.
        PreferencesHelper.Purchase purchase2 = PreferencesHelper.Purchase.DISABLE_ADS;
        PreferencesHelper.savePurchase(billingRepository.context, purchase2, false);
        billingRepository.adsDisabled.postValue(Boolean.FALSE);
        billingRepository.errorMessage.postValue(result.debugMessage);
    }

    @Override // io.sentry.y0_2
    public Object b() {
        io.sentry.vendor.gson.stream.a_2 reader = (f1_2) this.second;
        Number number;
        // Falls back through the reader's numeric forms until one succeeds
        try {
            number = reader.B();
        } catch (Exception e) {
            try {
                number = reader.A();
            } catch (Exception e2) {
                // This last fallback is not guarded, so its exception propagates to the caller
                // when all three forms fail.
                number = reader.O();
            }
        }
        return number;
    }

    @Override // androidx.concurrent.futures.CallbackToFutureAdapter.Resolver
    public Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        return CoroutineAdapterKt.a((Deferred) this.first, this.second, completer);
    }

    @Override // com.amazon.aps.shared.util.ApsAsyncUtil.ApsReturnRunnable
    public Object run() {
        // Fields are stored in the opposite order to Aps.c's parameters: first is the String and
        // second the Context.
        String str = (String) this.first;
        return Aps.c((Context) this.second, str);
    }

    @Override // com.amazon.aps.ads.listeners.ApsInitializationListener
    public void onInitializationCompleted(ApsInitializationStatus apsInitializationStatus) {
        // first must be the ApsInitConfig and second the listener; the status is passed through
        // unchanged.
        Aps.b((ApsInitConfig) this.first, (ApsInitializationListener) this.second, apsInitializationStatus);
    }

    @Override // com.google.android.exoplayer2.trackselection.DefaultTrackSelector.TrackInfo.Factory
    public List create(int i, TrackGroup trackGroup, int[] iArr) {
        // Kind 23 expects second to be an int[]. Every other kind expects a String, so only those
        // two shapes are valid.
        switch (this.kind) {
            case 23:
                return DefaultTrackSelector.a((DefaultTrackSelector.Parameters) this.first, (int[]) this.second, i, trackGroup, iArr);
            default:
                return DefaultTrackSelector.d((DefaultTrackSelector.Parameters) this.first, (String) this.second, i, trackGroup, iArr);
        }
    }

    @Override // com.applovin.exoplayer2.l.p_2.a_2
    public void invoke(Object listener, com.applovin.exoplayer2.l.m_2 flags) {
        // Listener is cast to the applovin b type; first and second must be the a_2 and an that
        // the target call takes.
        com.applovin.exoplayer2.a.a_2.q((com.applovin.exoplayer2.a.a_2) this.first, (an) this.second, (b) listener, flags);
    }

    @Override // com.applovin.exoplayer2.l.p_2.b, com.google.android.exoplayer2.util.ListenerSet.Event
    public void invoke(Object listener) {
        int kind = this.kind;
        Object value = this.second;
        // Kinds 3 to 9 route to the applovin listener type with a b.a_2 as first. Kinds 13 to 21
        // route to the AnalyticsListener with an EventTime as first.
        switch (kind) {
            case 3:
                com.applovin.exoplayer2.a.a_2.g((b.a_2) this.first, (ak) value, (b) listener);
                return;
            case 4:
                com.applovin.exoplayer2.a.a_2.L((b.a_2) this.first, (com.applovin.exoplayer2.m.o_2) value, (b) listener);
                return;
            case 5:
                com.applovin.exoplayer2.a.a_2.W((b.a_2) this.first, (am) value, (b) listener);
                return;
            case 6:
                com.applovin.exoplayer2.a.a_2.V((b.a_2) this.first, (m_2) value, (b) listener);
                return;
            case 7:
                com.applovin.exoplayer2.a.a_2.S((b.a_2) this.first, (com.applovin.exoplayer2.g.a_2) value, (b) listener);
                return;
            case 8:
                com.applovin.exoplayer2.a.a_2.B((b.a_2) this.first, (ac) value, (b) listener);
                return;
            case 9:
                com.applovin.exoplayer2.a.a_2.u((b.a_2) this.first, (an.a_2) value, (b) listener);
                return;
            default:
                // Kind 16 and every unlisted kind, such as 10, 12 or 22, land on the Metadata
                // branch. An unexpected kind therefore throws ClassCastException unless second is
                // Metadata or null.
                switch (kind) {
                    case 13:
                        DefaultAnalyticsCollector.N((AnalyticsListener.EventTime) this.first, (VideoSize) value, (AnalyticsListener) listener);
                        return;
                    case 14:
                        DefaultAnalyticsCollector.B((AnalyticsListener.EventTime) this.first, (AudioAttributes) value, (AnalyticsListener) listener);
                        return;
                    case 15:
                        DefaultAnalyticsCollector.q0((AnalyticsListener.EventTime) this.first, (PlaybackParameters) value, (AnalyticsListener) listener);
                        return;
                    case 16:
                    default:
                        DefaultAnalyticsCollector.d0((AnalyticsListener.EventTime) this.first, (Metadata) value, (AnalyticsListener) listener);
                        return;
                    case 17:
                        DefaultAnalyticsCollector.i0((AnalyticsListener.EventTime) this.first, (TracksInfo) value, (AnalyticsListener) listener);
                        return;
                    case 18:
                        DefaultAnalyticsCollector.S((AnalyticsListener.EventTime) this.first, (Player.Commands) value, (AnalyticsListener) listener);
                        return;
                    case 19:
                        DefaultAnalyticsCollector.n((AnalyticsListener.EventTime) this.first, (TrackSelectionParameters) value, (AnalyticsListener) listener);
                        return;
                    case 20:
                        DefaultAnalyticsCollector.t((AnalyticsListener.EventTime) this.first, (List) value, (AnalyticsListener) listener);
                        return;
                    case 21:
                        DefaultAnalyticsCollector.G((AnalyticsListener.EventTime) this.first, (DeviceInfo) value, (AnalyticsListener) listener);
                        return;
                }
        }
    }

    @Override // com.google.android.exoplayer2.util.ListenerSet.IterationFinishedEvent
    public void invoke(Object listener, FlagSet flagSet) {
        // first must be the DefaultAnalyticsCollector and second the Player; flagSet is passed
        // through unchanged.
        DefaultAnalyticsCollector.T((DefaultAnalyticsCollector) this.first, (Player) this.second, (AnalyticsListener) listener, flagSet);
    }

    @Override // com.google.android.gms.tasks.Continuation
    public Object then(Task task) {
        // Kind 25 pairs a ConfigFetchHandler with a Map. Any other kind pairs a
        // ConfigRealtimeHttpClient with a captured Task, passed alongside the task that just
        // completed.
        switch (this.kind) {
            case 25:
                return ConfigFetchHandler.d((ConfigFetchHandler) this.first, (Map) this.second, task);
            default:
                return ConfigRealtimeHttpClient.a((ConfigRealtimeHttpClient) this.first, (Task) this.second, task);
        }
    }

    @Override // com.google.android.datatransport.runtime.synchronization.SynchronizationGuard.CriticalSection
    public Object execute() {
        // Kind 11 expects second to be an Iterable; every other kind expects a Map.
        switch (this.kind) {
            case 11:
                return Uploader.e((Uploader) this.first, (Iterable) this.second);
            default:
                return Uploader.h((Uploader) this.first, (Map) this.second);
        }
    }

    @Override // com.google.android.gms.ads.OnUserEarnedRewardListener
    public void onUserEarnedReward(RewardItem rewardItem) {
        // first must be the Function1 callback and second the RewardedAdsHelperAdMob instance.
        RewardedAdsHelperAdMob.invokeRewardCallback((Function1) this.first, (RewardedAdsHelperAdMob) this.second, rewardItem);
    }
}
