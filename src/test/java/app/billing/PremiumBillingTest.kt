/*
 * Walks the premium purchase flow with Play Billing's BillingClient, whose testPurchases list
 * decides what the store reports, while PurchaseVerifier.base64PublicKey decides which signatures
 * pass. Each case starts the app through AppDriver, opens the premium screen from the main list's
 * menu, and reads both the stored disabledADS flag and PreferencesHelper. The verified case
 * follows the grant through the app's restart into a new splash and main list. Everything is
 * cleared after each case, because the billing, ads and database singletons and the settings
 * outlive a single activity.
 */
package app.billing

import android.util.Base64
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import app.security.PurchaseVerifier
import com.android.billingclient.api.BillingClient
import com.soft24hours.encyclopedia.molecular.biology.free.offline.R
import com.sylerel.medical.app.AppDriver
import com.sylerel.medical.app.ui.mainscreen.ItemsListActivity
import com.sylerel.medical.app.ui.premiumscreen.PremiumBayActivity
import com.sylerel.medical.app.ui.splashscreen.FirstPrepare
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
import org.robolectric.Shadows.shadowOf
import java.security.KeyPairGenerator

/**
 * The premium screen from the main list, with Play Billing as the stand-in: unpaid unless the test
 * adds a purchase, premium only for a purchase the app's own PurchaseVerifier accepts.
 */
@RunWith(RobolectricTestRunner::class)
class PremiumBillingTest {

    @After
    fun reset() {
        // The purchase list and the key are static, so without clearing them a purchase from one
        // case would be seen in the next.
        BillingClient.testPurchases.clear()
        PurchaseVerifier.base64PublicKey = null
        AppDriver.resetToFreshInstall()
    }

    private fun openPremiumScreen(main: ItemsListActivity): PremiumBayActivity {
        // Robolectric only records started activities, so the intent is taken with nextStarted and
        // built into a screen by hand.
        shadowOf(main).clickMenuItem(R.id.removeAds)
        val intent = AppDriver.nextStarted(PremiumBayActivity::class.java)
        assertNotNull("the menu's 'disable ads' opens no premium screen", intent)
        val screen = Robolectric.buildActivity(PremiumBayActivity::class.java, intent).setup().get()
        // The result of the wait is not checked; if the price never shows, the caller's own
        // assertions fail.
        AppDriver.idleUntil(20) { screen.findViewById<Button>(R.id.bayButton).text.contains(BillingClient.PRICE) }
        return screen
    }

    /**
     * A new 2048-bit RSA pair on every call, so two calls give keys that cannot verify each
     * other's signatures.
     */
    private fun newKeys() = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair()

    private fun storedAdsDisabled() = AppDriver.settings().getBoolean("disabledADS", false)

    @Test
    fun premiumScreenOpensFromMenuWithStandInPrice() {
        val screen = openPremiumScreen(AppDriver.startApp())
        val buy = screen.findViewById<Button>(R.id.bayButton)
        assertEquals("Buy Premium - " + BillingClient.PRICE, buy.text.toString())
        assertTrue(buy.isEnabled)
    }

    @Test
    fun buyWithStandInUnpaidLeavesAdsOn() {
        val main = AppDriver.startApp()
        val screen = openPremiumScreen(main)
        screen.findViewById<Button>(R.id.bayButton).performClick()
        // The condition never holds, so this always idles the full 3 seconds, giving the buy flow
        // time to run before the checks.
        AppDriver.idleUntil(3) { false }
        assertFalse(PreferencesHelper.isAdsDisabled(main))
        assertFalse(storedAdsDisabled())
        assertFalse(screen.isFinishing)
        assertTrue(screen.findViewById<Button>(R.id.bayButton).isEnabled)
    }

    @Test
    fun purchaseSignedWithAnotherKeyIsNotGranted() {
        // The purchase is in the store before the start, so the app meets it while starting, but
        // its signature does not match the verifier's key.
        BillingClient.testPurchases.add(AppDriver.signedPurchase(newKeys()))
        PurchaseVerifier.base64PublicKey = Base64.encodeToString(newKeys().public.encoded, Base64.NO_WRAP)
        val main = AppDriver.startApp()
        AppDriver.idleUntil(3) { false }
        assertFalse(PreferencesHelper.isAdsDisabled(main))
        assertFalse(storedAdsDisabled())
    }

    @Test
    fun verifiedPurchaseSetsPremiumRemovesAdsAndOpensFeatures() {
        val keys = newKeys()
        PurchaseVerifier.base64PublicKey = Base64.encodeToString(keys.public.encoded, Base64.NO_WRAP)
        // Premium opens full-text search, whose module the splash would ask Play for (no store here):
        // its database as an earlier install left it.
        assertEquals(2, AppDriver.unzipDatabaseStatus(withFulltext = true))
        val main = AppDriver.startApp()
        // Confirms that an ad is shown before buying, so its later removal shows a real change.
        assertTrue("a free user sees the banner", AppDriver.idleUntil(10) { main.findViewById<ViewGroup>(R.id.adFrame).childCount > 0 })
        val screen = openPremiumScreen(main)

        // Added only after the screen is open, so the purchase first appears as the result of the
        // tap.
        BillingClient.testPurchases.add(AppDriver.signedPurchase(keys))
        screen.findViewById<Button>(R.id.bayButton).performClick()
        // Verified and acknowledged, the purchase is granted and the app restarts.
        val restart = AppDriver.awaitStarted(FirstPrepare::class.java, 20)
        assertNotNull("no restart after the purchase", restart)
        assertTrue("premium flag not stored", storedAdsDisabled())
        assertTrue("premium flag not set", PreferencesHelper.isAdsDisabled(main))

        // The main list, still open under the restart, drops its ad; the gated export opens straight
        // away, without the rewarded offer.
        val adFrame = main.findViewById<ViewGroup>(R.id.adFrame)
        // Either a hidden frame or an empty one passes.
        assertTrue("premium user still sees an ad", AppDriver.idleUntil(5) { !adFrame.isShown || adFrame.childCount == 0 })
        shadowOf(main).clickMenuItem(R.id.exportData)
        assertTrue("export still locked", AppDriver.idleUntil(10) {
            main.supportFragmentManager.findFragmentByTag("ExportImportDialogFragment") != null
        })
        assertTrue("clear history still locked", PreferencesHelper.isHistoryDeleteActive(main))

        // The restart runs the splash again in the same process (the store still holds the purchase);
        // the main list it hands over to keeps premium.
        val next = AppDriver.handOver(Robolectric.buildActivity(FirstPrepare::class.java, restart).setup())
        assertNotNull("no hand-over after the restart", next)
        val restarted = Robolectric.buildActivity(ItemsListActivity::class.java, next).setup().get()
        AppDriver.idleUntil(5) { false }
        assertTrue("premium lost after the restart", PreferencesHelper.isAdsDisabled(restarted) && storedAdsDisabled())
        assertEquals("ad shown after the restart", 0, restarted.findViewById<ViewGroup>(R.id.adFrame).childCount)
    }
}
