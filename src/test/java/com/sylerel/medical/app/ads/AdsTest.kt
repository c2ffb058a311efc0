/*
 * Drives the ad, reward and points flows through the running app with AppDriver, and reaches into
 * AdsManager and the Appodeal SDK by reflection where no public entry exists. The ad hooks
 * (TestAdControl, Appodeal.testLoadedTypes), the billing purchase list and the verifier key are
 * held on classes rather than on a test instance, so reset() clears them after each test. Tests
 * that want a network to fill or a purchase to exist set those hooks before starting the app,
 * because the app reads them while it sets itself up. Renaming the private adsNetworksRules field,
 * getRules method or the SDK's callback fields breaks these tests at run time, not at compile
 * time.
 */
package com.sylerel.medical.app.ads

import android.app.Activity
import android.content.DialogInterface
import android.os.Looper
import android.util.Base64
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.security.PurchaseVerifier
import com.android.billingclient.api.BillingClient
import com.appodeal.ads.Appodeal
import com.appodeal.ads.InterstitialCallbacks
import com.appodeal.ads.RewardedVideoCallbacks
import com.google.android.gms.ads.TestAdControl
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.soft24hours.encyclopedia.molecular.biology.free.offline.R
import com.sylerel.medical.app.AppDriver
import com.sylerel.medical.app.ads.adsnetworks.appodeal.InterstitialAdsHelperAppodeal
import com.sylerel.medical.app.ads.adsnetworks.appodeal.RewardedAdsHelperAppodeal
import com.sylerel.medical.app.ads.models.AdsNetworksRule
import com.sylerel.medical.app.application.MyApplication
import com.sylerel.medical.app.ui.detailscreen.DetailActivity
import com.sylerel.medical.app.utils.InAppBilling.PreferencesHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.security.KeyPairGenerator
import java.util.Locale

/** Ads with every network stand-in at "no fill" unless a test makes one deliver. */
@RunWith(RobolectricTestRunner::class)
class AdsTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Captured when the test instance is built, so reset() can restore the default locale that
     * rulesPickedForTheCountry changes.
     */
    private val locale = Locale.getDefault()

    @After
    fun reset() {
        // Every hook is put back to its no-fill or empty value. Without this, a delivered reward,
        // a loaded Appodeal type or a premium purchase from one test would still apply in the
        // next.
        TestAdControl.reset()
        Appodeal.testLoadedTypes = Appodeal.NONE
        BillingClient.testPurchases.clear()
        PurchaseVerifier.base64PublicKey = null
        Locale.setDefault(locale)
        AppDriver.resetToFreshInstall()
    }

    /**
     * Fails with a cast error if no dialog has been shown yet or if the newest one is not an
     * AlertDialog.
     */
    private fun latestAlert() = ShadowDialog.getLatestDialog() as AlertDialog

    /** Opens the offer of the menu item [menuId] (shown, so its award button has its action). */
    private fun openOffer(main: com.sylerel.medical.app.ui.mainscreen.ItemsListActivity, menuId: Int): AlertDialog {
        shadowOf(main).clickMenuItem(menuId)
        // The menu click only posts its work, so the main looper is run to create and show the
        // offer dialog before it is read.
        shadowOf(Looper.getMainLooper()).idle()
        return latestAlert()
    }

    /**
     * A fragment with this tag being present is what these tests take as "the export feature
     * opened".
     */
    private fun exportDialogShown(main: com.sylerel.medical.app.ui.mainscreen.ItemsListActivity) =
        main.supportFragmentManager.findFragmentByTag("ExportImportDialogFragment") != null

    @Test
    fun noFillShowsCrossPromoBannerAndItemOpensArticle() {
        val main = AppDriver.startApp()
        val adFrame = main.findViewById<ViewGroup>(R.id.adFrame)
        // The banner is filled asynchronously once every network reports no fill, so the test
        // waits for its text. The assertion fails if idleUntil gives up first.
        assertTrue("no cross-promo banner", AppDriver.idleUntil(15) {
            AppDriver.texts(adFrame).contains("Cell Biology: an offline reference for the cell and its parts")
        })
        // the bundled rule's networks were set up (their stand-ins have no fill)
        assertEquals(setOf(AdsConst.NETWORKS.ADMOB, AdsConst.NETWORKS.APPODEAL),
            AdsManager.adsManagerInstance.networks.map { it.network }.toSet())
        val list = main.findViewById<RecyclerView>(R.id.item_list)
        // A null intent here means tapping the row started no DetailActivity.
        assertNotNull("the item opened no article", AppDriver.tapAndCatch(list, "DNA replication", DetailActivity::class.java))
    }

    /** AdsManager.getRules: the rule for the user's country, else the first without one, else the last. */
    @Test
    fun rulesPickedForTheCountry() {
        val manager = AdsManager.adsManagerInstance
        // Both the rules field and getRules are private, so they are reached by reflection with
        // accessibility turned on.
        val rulesField = AdsManager::class.java.getDeclaredField("adsNetworksRules").apply { isAccessible = true }
        val getRules = AdsManager::class.java.getDeclaredMethod("getRules").apply { isAccessible = true }
        // Replaces the manager's rules with the parsed JSON and sets the default locale. It then
        // returns the classname of the first network in the rule getRules picks, or null when no
        // rule is picked.
        fun pick(json: String, user: Locale): String? {
            rulesField.set(manager, Gson().fromJson<List<AdsNetworksRule>>(json, object : TypeToken<List<AdsNetworksRule>>() {}.type))
            Locale.setDefault(user)
            return (getRules.invoke(manager) as AdsNetworksRule?)?.adsNetworkDataList?.firstOrNull()?.classname
        }
        val rules = """[{"ISO3Country":"USA","adsNetworkDataList":[{"classname":"us"}]},
            {"adsNetworkDataList":[{"classname":"any"}]},{"ISO3Country":"DEU","adsNetworkDataList":[{"classname":"de"}]}]"""
        // Germany's ISO3 country is DEU, so the third rule matches even though a rule without a
        // country comes before it.
        assertEquals("de", pick(rules, Locale.GERMANY))
        // France (FRA) matches no rule, so the first rule without a country, "any", is taken.
        assertEquals("any", pick(rules, Locale.FRANCE))
        // With no country-less rule and no match for FRA, the last rule, "de", is taken.
        assertEquals("de", pick("""[{"ISO3Country":"USA","adsNetworkDataList":[{"classname":"us"}]},
            {"ISO3Country":"DEU","adsNetworkDataList":[{"classname":"de"}]}]""", Locale.FRANCE))
        // An empty rule list gives null rather than an exception.
        assertEquals(null, pick("[]", Locale.FRANCE))
        // The bundled rules file has one rule for every country.
        val bundled = app.assets.open("adsnetworks.json").bufferedReader().readText()
        rulesField.set(manager, Gson().fromJson<List<AdsNetworksRule>>(bundled, object : TypeToken<List<AdsNetworksRule>>() {}.type))
        // Only a non-null pick is checked here, and the default locale is still France from the
        // last pick.
        assertNotNull(getRules.invoke(manager))
    }

    @Test
    fun deliveredRewardUnlocksExport() {
        // Makes the rewarded ad deliver its reward when shown.
        TestAdControl.deliverRewarded = true
        // The config's network data is replaced with one AdMob rule that also lists a rewarded
        // entry. It is set before the app starts, so AdsManager reads this rule and not the
        // bundled one.
        MyApplication.instance.getConfig().adsNetworksData =
            """[{"adsNetworkDataList":[{"classname":"AdsHelperAdMob","orderNum":1}],
            "adsNetworksRewarded":[{"classname":"RewardedAdsHelperAdMob","orderNum":1,"params":{"unitId":"test-rewarded"}}]}]"""
        // Zero points means the offer cannot be paid for with points, so only the reward can
        // unlock export.
        val main = AppDriver.startAppWithPoints(0)
        // The rewarded helper is set up asynchronously. The offer is opened only after
        // getRewardedAds returns non-null, otherwise the positive button would find no ad.
        assertTrue("no rewarded ad set up", AppDriver.idleUntil(20) { AdsManager.adsManagerInstance.getRewardedAds() != null })
        assertFalse(PreferencesHelper.isExportImportActive())
        // The positive button is the "watch an ad" path, and the negative one is the "pay with
        // points" path used in the tests below.
        openOffer(main, R.id.exportData).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue("no export dialog after the reward", AppDriver.idleUntil(10) { exportDialogShown(main) })
        assertTrue(PreferencesHelper.isExportImportActive())
    }

    @Test
    fun noRewardedAdSaysSoAndLeavesFeatureLocked() {
        val main = AppDriver.startAppWithPoints(0)
        openOffer(main, R.id.exportData).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // A predicate that never holds makes idleUntil simply run the looper until its limit,
        // which gives the toast time to appear.
        AppDriver.idleUntil(2) { false }
        assertEquals(main.getString(R.string.not_showing_rewarded_ads), ShadowToast.getTextOfLatestToast())
        assertFalse("export unlocked without a reward", PreferencesHelper.isExportImportActive())
        assertFalse(exportDialogShown(main))
    }

    @Test
    fun pointsBuyAFeatureFromTheOffer() {
        // This is the price of the feature the exportData offer unlocks, and it is the same figure
        // used in the shortfall check of the next test.
        val price = PreferencesHelper.getPriceForFeature(2)
        val main = AppDriver.startAppWithPoints(price)
        // Read after the app has started, so the final comparison covers only what the purchase
        // took.
        val before = PreferencesHelper.getAward()
        openOffer(main, R.id.exportData).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        assertTrue("no export dialog after paying with points", AppDriver.idleUntil(10) { exportDialogShown(main) })
        assertTrue(PreferencesHelper.isExportImportActive())
        assertEquals(before - price, PreferencesHelper.getAward())
    }

    @Test
    fun tooFewPointsSaySoAndLeaveFeatureLocked() {
        val main = AppDriver.startAppWithPoints(0)
        val before = PreferencesHelper.getAward()
        val offer = openOffer(main, R.id.exportData)
        offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        // The wait ends once a dialog other than the offer becomes the latest one, which is the
        // error shown for too few points.
        assertTrue("no error dialog", AppDriver.idleUntil(10) { ShadowDialog.getLatestDialog() !== offer })
        // The message states the shortfall. For example, a price of 50 with a balance of 0 gives
        // "50", next to the predicted days until enough points are awarded.
        val cost = (PreferencesHelper.getPriceForFeature(2) - before).toString()
        assertEquals(main.getString(R.string.award_for_entry_error_pay, cost, PreferencesHelper.predictDaysToReward(2).toString()),
            latestAlert().findViewById<android.widget.TextView>(android.R.id.message)!!.text.toString())
        assertFalse(PreferencesHelper.isExportImportActive())
        // A refused purchase leaves the balance exactly as it was.
        assertEquals(before, PreferencesHelper.getAward())
    }

    @Test
    fun premiumUserSeesNoAd() {
        // A fresh RSA key signs an acknowledged purchase. Its public key is handed to the verifier
        // in Base64 without line breaks, so the signature checks out and the purchase counts as
        // premium.
        val keys = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair()
        BillingClient.testPurchases.add(AppDriver.signedPurchase(keys, acknowledged = true))
        PurchaseVerifier.base64PublicKey = Base64.encodeToString(keys.public.encoded, Base64.NO_WRAP)
        // Premium opens full-text search, whose module the splash would ask Play for (no store here).
        assertEquals(2, AppDriver.unzipDatabaseStatus(withFulltext = true))
        val main = AppDriver.startApp()
        AppDriver.idleUntil(5) { false }
        assertTrue(PreferencesHelper.isAdsDisabled(main))
        val adFrame = main.findViewById<ViewGroup>(R.id.adFrame)
        // Passes when the ad frame is hidden or holds no child view.
        assertFalse("premium user sees an ad", adFrame.isShown && adFrame.childCount > 0)
    }

    /** An Appodeal ad that fails to display after show returned true hands back: interstitial to its follow-up, rewarded to the next network. */
    @Test
    fun appodealShowFailureHandsBack() {
        // Appodeal is initialised with no ad types, and the loaded types are then set by hand.
        // This makes both show calls below find a loaded ad and return true.
        Appodeal.initialize(app, "key", Appodeal.NONE, null)
        Appodeal.testLoadedTypes = Appodeal.INTERSTITIAL or Appodeal.REWARDED_VIDEO
        val activity = Robolectric.buildActivity(Activity::class.java).get()
        var after = 0
        var next = 0
        // The trailing lambda is the interstitial's follow-up, and `after` counts how often it
        // runs.
        assertTrue(InterstitialAdsHelperAppodeal("p") {}.show(activity) { after++ })
        // The constructor lambda is the rewarded helper's hand-off to the next network, and `next`
        // counts it.
        assertTrue(RewardedAdsHelperAppodeal("p") { next++ }.show(activity, {}, {}))
        // The stand-in closes its ads at once; here the SDK reports a failed display to the callbacks set.
        fun callbacks(name: String) = Appodeal::class.java.getDeclaredField(name).apply { isAccessible = true }.get(null)
        // The follow-up already ran once when the ad closed, so the count is cleared and only the
        // show-failed event is measured.
        after = 0
        (callbacks("interstitialCallbacks") as InterstitialCallbacks).onInterstitialShowFailed()
        (callbacks("rewardedVideoCallbacks") as RewardedVideoCallbacks).onRewardedVideoShowFailed()
        assertEquals("interstitial follow-up not run", 1, after)
        assertEquals("rewarded did not move on", 1, next)
    }
}
