package app.billing

import android.content.Context
import android.util.Base64
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import app.security.PurchaseVerifier
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.soft24hours.encyclopedia.molecular.biology.free.offline.R
import com.sylerel.medical.app.AppDriver
import com.sylerel.medical.app.billingrepo.BillingRepository
import com.sylerel.medical.app.billingrepo.localbilling.LocalBillingDb
import com.sylerel.medical.app.ui.mainscreen.ItemsListActivity
import com.sylerel.medical.app.ui.premiumscreen.PremiumBayActivity
import com.sylerel.medical.app.ui.splashscreen.FirstPrepare
import com.sylerel.medical.app.utils.InAppBilling.PreferencesHelper
import org.json.JSONObject
import kotlinx.coroutines.runBlocking
import androidx.lifecycle.ViewModelProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.Signature

/**
 * The premium screen from the main list, with Play Billing as the stand-in: unpaid unless the test
 * adds a purchase, premium only for a purchase the app's own PurchaseVerifier accepts.
 */
@RunWith(RobolectricTestRunner::class)
class PremiumBillingTest {

    @Before
    fun forgetViewModelFactory() {
        // androidx keeps its AndroidViewModel factory, with the Application it was made for, in a
        // static: a later splash in this JVM would load the settings of an earlier test's app.
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance")
            .apply { isAccessible = true }.set(null, null)
    }

    @After
    fun reset() {
        forgetViewModelFactory()
        BillingClient.testPurchases.clear()
        PurchaseVerifier.base64PublicKey = null
        // Process-wide singletons hold the previous test's application and database.
        listOf(BillingRepository::class.java to "INSTANCE", LocalBillingDb::class.java to "instance").forEach { (cls, name) ->
            cls.getDeclaredField(name).apply { isAccessible = true }.set(null, null)
        }
        AppDriver.resetDatabase()
        // PreferencesHelper keeps the premium flag and unlocks in statics: back to a fresh install.
        RuntimeEnvironment.getApplication().getSharedPreferences(
            "com.soft24hours.encyclopedia.molecular.biology.free.offline.settings", Context.MODE_PRIVATE).edit().clear().commit()
        runBlocking { PreferencesHelper.loadSettings(RuntimeEnvironment.getApplication()) }
    }

    private fun openPremiumScreen(main: ItemsListActivity): PremiumBayActivity {
        shadowOf(main).clickMenuItem(R.id.removeAds)
        val intent = AppDriver.nextStarted(PremiumBayActivity::class.java)
        assertNotNull("the menu's 'disable ads' opens no premium screen", intent)
        val screen = Robolectric.buildActivity(PremiumBayActivity::class.java, intent).setup().get()
        AppDriver.idleUntil(20) { screen.findViewById<Button>(R.id.bayButton).text.contains(BillingClient.PRICE) }
        return screen
    }

    /** A purchase of the ads-free product as the store signs it, with [keys]. */
    private fun signedPurchase(keys: KeyPair): Purchase {
        val json = JSONObject()
            .put("orderId", "GPA.0000-0000").put("productId", "com.ads.disable")
            .put("purchaseTime", 1700000000000L).put("purchaseState", 0)
            .put("purchaseToken", "token-1").put("acknowledged", false).toString()
        val signature = Signature.getInstance("SHA1withRSA").apply { initSign(keys.private); update(json.toByteArray()) }.sign()
        return Purchase(json, Base64.encodeToString(signature, Base64.NO_WRAP))
    }

    private fun newKeys() = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair()

    private fun storedAdsDisabled() = RuntimeEnvironment.getApplication()
        .getSharedPreferences("com.soft24hours.encyclopedia.molecular.biology.free.offline.settings", Context.MODE_PRIVATE)
        .getBoolean("disabledADS", false)

    @Test
    fun premiumScreenOpensFromMenuWithStandInPrice() {
        val screen = openPremiumScreen(AppDriver.startApp())
        val buy = screen.findViewById<Button>(R.id.bayButton)
        assertEquals(screen.getString(R.string.bay_premium_button) + " - " + BillingClient.PRICE, buy.text.toString())
        assertTrue(buy.isEnabled)
    }

    @Test
    fun buyWithStandInUnpaidLeavesAdsOn() {
        val main = AppDriver.startApp()
        val screen = openPremiumScreen(main)
        screen.findViewById<Button>(R.id.bayButton).performClick()
        AppDriver.idleUntil(3) { false }
        assertFalse(PreferencesHelper.isAdsDisabled(main))
        assertFalse(storedAdsDisabled())
        assertFalse(screen.isFinishing)
        assertTrue(screen.findViewById<Button>(R.id.bayButton).isEnabled)
    }

    @Test
    fun purchaseSignedWithAnotherKeyIsNotGranted() {
        BillingClient.testPurchases.add(signedPurchase(newKeys()))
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
        AppDriver.resetDatabase()
        val main = AppDriver.startApp()
        assertTrue("a free user sees the banner", AppDriver.idleUntil(10) { main.findViewById<ViewGroup>(R.id.adFrame).childCount > 0 })
        val screen = openPremiumScreen(main)

        BillingClient.testPurchases.add(signedPurchase(keys))
        screen.findViewById<Button>(R.id.bayButton).performClick()
        // Verified and acknowledged, the purchase is granted and the app restarts.
        var restart: android.content.Intent? = null
        assertTrue("no restart after the purchase", AppDriver.idleUntil(20) { restart = AppDriver.nextStarted(FirstPrepare::class.java); restart != null })
        assertTrue("premium flag not stored", storedAdsDisabled())
        assertTrue("premium flag not set", PreferencesHelper.isAdsDisabled(main))

        // The main list, still open under the restart, drops its ad; the gated export opens straight
        // away, without the rewarded offer.
        val adFrame = main.findViewById<ViewGroup>(R.id.adFrame)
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
