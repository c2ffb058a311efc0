/*
 * Decides whether a placement's ad can be played and either renders it or reports a numbered play
 * error. A placement already playing, or with a running download for the same key, fails with code
 * 8. Otherwise the placement and its advertisement are loaded, the ad is checked for playability
 * and expiry, and expired or must-refresh ads are marked in storage and the manager. When the
 * configuration allows, a report request decides the outcome through a RenderRequest, the type
 * BackgroundTask mode 3 settles; otherwise the ad is rendered or failed here.
 */
package com.vungle.warren;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonObject;
import com.vungle.warren.error.VungleException;
import com.vungle.warren.model.Advertisement;
import com.vungle.warren.model.Placement;
import com.vungle.warren.model.SessionData;
import com.vungle.warren.persistence.DatabaseHelper$DBException;
import com.vungle.warren.utility.FileHelper;
import com.vungle.warren.utility.KeyParser;

import java.util.concurrent.Future;

import ads.AdIdentifier;
import attributes.SessionAttributes;
import network.ApiCall;
import network.CallbackWrapper;
import session.SessionEvent;
import storage.DatabaseQuery;
import storage.DatabaseRepository;
import storage.FutureResult;

public final class PlayAdTask implements Runnable {
    public final String requestId;
    public final String placementId;
    public final PlacementManager placement;
    public final PlayAdCallback callback;
    public final DatabaseRepository repository;
    public final AdSettings adConfig;
    public final Configuration requestBuilder;
    public final FileHelper fileHelper;
    public final Runnable completionHook;


    public PlayAdTask(String requestId,
                      String placementId,
                      PlacementManager placement,
                      ForwardingAdCallback callback,
                      DatabaseRepository repository,
                      AdSettings adConfig,
                      Configuration requestBuilder,
                      FileHelper fileHelper,
                      ItemListLoadCoroutine completionHook) {
        this.requestId = requestId;
        this.placementId = placementId;
        this.placement = placement;
        this.callback = callback;
        this.repository = repository;
        this.adConfig = adConfig;
        this.requestBuilder = requestBuilder;
        this.fileHelper = fileHelper;
        this.completionHook = completionHook;
    }

    @Override
    public final void run() {
        AdIdentifier id = KeyParser.parse(requestId);
        String placementId = this.placementId;
        // The key combines the placement id with the parsed request id.
        final AdRequestKey key = new AdRequestKey(placementId, id, false);
        Boolean bool = Boolean.TRUE;
        Vungle vungle = Vungle._instance;
        // Only an explicit TRUE in playOperations counts as playing, so a missing entry or FALSE
        // lets play proceed.
        boolean alreadyPlaying = bool.equals(vungle.playOperations.get(placementId));
        PlayAdCallback callback = this.callback;
        if (!alreadyPlaying) {
            Download download = (Download) placement.downloads.get(key);
            // A download for this key that is not running does not block playback.
            if (download == null || !download.running.get()) {
                DatabaseRepository repository = this.repository;
                // A placement missing from storage fails with code 13.
                Placement adPlacement = (Placement) repository.load(Placement.class, placementId)
                        .get();
                if (adPlacement == null) {
                    Vungle.onPlayError(placementId, callback, new VungleException(13));
                    return;
                }
                // Banner and MREC sizes must use another API and fail with code 28.
                if (AdConfig$AdSize.isBannerAdSize(adPlacement.getAdSize())) {
                    Log.e(Vungle.TAG, "Incorrect API for Banners and MREC");
                    Vungle.onPlayError(placementId, callback, new VungleException(28));
                    return;
                }
                String eventId = key.getId();
                DatabaseQuery query = new DatabaseQuery(repository, eventId, placementId, 2);
                // The advertisement query (mode 2, keyed by event id and placement id) is
                // submitted to the repository's executor, and its result is read back through
                // FutureResult.
                Future future = repository.executor.submit(query);
                Advertisement ad = (Advertisement) new FutureResult(future).get();
                boolean downloadAd;
                try {
                    if (false) {
                        throw (DatabaseHelper$DBException) null;
                    }
                    long now = System.currentTimeMillis();
                    // expireTime is scaled by 1000 and compared with the millisecond clock, so
                    // expireTime 1700 becomes 1,700,000 ms. The 1000L factor keeps the product a
                    // long. A null ad never counts as expired.
                    boolean adHasExpirationDate = ad != null && ad.expireTime * 1000L < now;
                    if (Vungle.canPlayAd(ad) && !adHasExpirationDate) {
                        AdSettings adConfig = this.adConfig;
                        // With no AdSettings supplied, a fresh default one is stored, so the saved
                        // ad always carries a config.
                        if (adConfig == null) {
                            ad.adConfig = new AdSettings();
                        } else {
                            ad.adConfig = adConfig;
                        }
                        repository.save(ad);
                        downloadAd = false;
                    } else {
                        // An ad flagged mustRefresh 1, or past its expiry, gets status 4 in
                        // storage and its placement is passed to markExpired.
                        if (ad != null && (ad.mustRefresh == 1 || adHasExpirationDate)) {
                            repository.updateStatus(ad, placementId, 4);
                            placement.markExpired(adPlacement, adPlacement.getId(), 0L, false);
                        }
                        if (adHasExpirationDate) {
                            SessionTracker tracker = SessionTracker.getInstance();
                            JsonObject payload = new JsonObject();
                            SessionEvent event = SessionEvent.AD_EXPIRED;
                            // The timestamp added further down still reaches the event, because
                            // data.payload refers to this same JsonObject.
                            payload.addProperty("event", event.toString());
                            String adId = ad.getId();
                            payload.addProperty(SessionAttributes.keyOf(4), adId);
                            SessionData data = new SessionData();
                            data.event = event;
                            data.payload = payload;
                            payload.addProperty(SessionAttributes.keyOf(2), Long.valueOf(System.currentTimeMillis()));
                            tracker.trackEvent(data);
                            // An expired ad is tracked as AD_EXPIRED with its id and a timestamp,
                            // then fails with code 37.
                            Vungle.onPlayError(key.placementId, callback, new VungleException(37));
                            return;
                        }
                        // An ad that is not playable but not expired continues with downloadAd
                        // true.
                        downloadAd = true;
                    }
                } catch (DatabaseHelper$DBException exception) {
                    // A storage failure during the checks fails with code 26.
                    Vungle.onPlayError(placementId, callback, new VungleException(26));
                    return;
                }
                if (vungle.context != null) {
                    Configuration client = requestBuilder;
                    // The report call is made only when the configuration is enabled and has a
                    // non-empty app id. Otherwise the outcome is decided locally below.
                    if (client.enabled && !TextUtils.isEmpty(client.appId)) {
                        String referenceId = adPlacement.referenceId;
                        boolean autoCached = adPlacement.isAutoCached();
                        // ad.adToken is read only for a playable ad, and an empty token is sent
                        // otherwise.
                        String adToken = downloadAd ? "" : ad.adToken;
                        JsonObject body = new JsonObject();
                        // The body has device, app and user objects plus a request object holding
                        // placement.reference_id, placement.is_auto_cached and ad_token.
                        body.add("device", client.getDevice(false));
                        body.add("app", client.app);
                        body.add("user", client.getUser());
                        JsonObject requestJson = new JsonObject();
                        JsonObject placementJson = new JsonObject();
                        placementJson.addProperty("reference_id", referenceId);
                        placementJson.addProperty("is_auto_cached", Boolean.valueOf(autoCached));
                        requestJson.add("placement", placementJson);
                        requestJson.addProperty("ad_token", adToken);
                        body.add("request", requestJson);
                        String appId = client.appId;
                        ApiCall call = client.requestFactory.createRequest(Configuration.REPORT_ENDPOINT, appId, body);
                        // the response decides whether the ad is rendered or reported as failed
                        RenderCallbacks.RenderRequest renderRequest = new RenderCallbacks.RenderRequest(this, downloadAd, key, adPlacement, ad);
                        CallbackWrapper wrapper = new CallbackWrapper(call, renderRequest);
                        call.rawCall.enqueue(wrapper);
                    } else if (downloadAd) {
                        // Without a report call, an ad that is not playable fails with code 1.
                        Vungle.onPlayError(placementId, callback, new VungleException(1));
                    } else {
                        Vungle.renderAd(key, callback, adPlacement, ad);
                    }
                }
                return;
            }
        }
        // Reached only when the placement is already playing or its download is running.
        Vungle.onPlayError(placementId, callback, new VungleException(8));
    }
}
