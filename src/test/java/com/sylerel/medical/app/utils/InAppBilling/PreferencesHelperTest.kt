/*
 * Unit-tests PreferencesHelper's reward points, feature unlocks, full-text allowance, ads flag and
 * full-screen ad counter against one shared preferences file. Each start() reruns loadSettings,
 * the way a new start reads everything back. A test therefore edits the file directly and calls
 * start() to have the helper see the change. tearDown clears the file, reloads, and resets the two
 * static flags a first start would otherwise leave changed.
 */
package com.sylerel.medical.app.utils.InAppBilling

import android.content.Context
import com.sylerel.medical.app.AppDriver
import com.sylerel.medical.app.data.models.StaticData
import com.sylerel.medical.app.utils.remoteConfig.models.FeatureForReward
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The reward-points and ads-flag rules, against the bundled config defaults. */
@RunWith(RobolectricTestRunner::class)
class PreferencesHelperTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * This is the file the helper reads, named directly, and edits to it take effect at the next
     * start().
     */
    private val prefs = app.getSharedPreferences(
        "com.soft24hours.encyclopedia.molecular.biology.free.offline.settings", Context.MODE_PRIVATE)

    /** A new start: the helper reads everything back from the preferences. */
    private fun start() = runBlocking { PreferencesHelper.loadSettings(app) }

    @After
    fun tearDown() {
        // leave the helper as a first start finds it
        StaticData.needAdsShow = true
        prefs.edit().clear().commit()
        // The reload after clearing brings the helper's in-memory values back to their defaults.
        // The award-dialog flag that this reload raises is lowered just after.
        start()
        PreferencesHelper.needShowFirstAwardDialog = false
    }

    @Test
    fun theEntryRewardIsGrantedOncePerCalendarDay() {
        start()
        assertTrue(PreferencesHelper.needShowFirstAwardDialog)
        assertEquals(1, PreferencesHelper.getAward())
        start()
        assertFalse(PreferencesHelper.needShowFirstAwardDialog)
        assertEquals("same day: no second grant", 1, PreferencesHelper.getAward())

        // Moving date_last_start back 24 hours puts it on an earlier calendar day. The next start
        // then grants another point, 1 + 1 = 2, which is also stored as award_amount.
        prefs.edit().putLong("date_last_start", System.currentTimeMillis() - 24 * 3600 * 1000L).commit()
        start()
        assertEquals(2, PreferencesHelper.getAward())
        assertEquals(2, prefs.getInt("award_amount", 0))
    }

    @Test
    fun pointsUnlockAFeatureOnlyWhenTheyCoverItsPrice() {
        val feature = FeatureForReward.HISTORY_CLEAR // price 3
        start() // 1 point
        assertFalse(PreferencesHelper.canTurnOnFunctionByAward(feature))
        assertFalse(runBlocking { PreferencesHelper.enableFeature(feature) })
        assertEquals(1, PreferencesHelper.getAward())
        assertFalse(PreferencesHelper.isHistoryDeleteActive(app))

        // 5 points against the price of 3 let the unlock succeed and leave 5 - 3 = 2.
        prefs.edit().putInt("award_amount", 5).commit()
        start()
        assertTrue(PreferencesHelper.canTurnOnFunctionByAward(feature))
        assertFalse("no price: never unlockable", PreferencesHelper.canTurnOnFunctionByAward(7))
        assertTrue(runBlocking { PreferencesHelper.enableFeature(feature) })
        assertEquals(2, PreferencesHelper.getAward())
        assertTrue(PreferencesHelper.isHistoryDeleteActive(app))

        // After another start the unlock and the remaining 2 points are still there, so both were
        // saved and not only held in memory.
        start()
        assertTrue("kept across starts", PreferencesHelper.featureIsActivated(feature))
        assertEquals(2, PreferencesHelper.getAward())
    }

    @Test
    fun freeFulltextSearchesCountDownToMinusOneAndStayThereAcrossStarts() {
        start()
        assertEquals(3, PreferencesHelper.countFulltextSearch)
        // Starting from 3, five decrements return 2, 1, 0, -1, -1, so the count stops at -1.
        assertEquals(listOf(2, 1, 0, -1, -1), List(5) { PreferencesHelper.fullTextActiveCountDecrease() })
        // The stored count is polled because its write may trail the in-memory decrement; the
        // reload must read -1.
        AppDriver.idleUntil(10) { prefs.getInt("fulltext_active_count_from_install", 3) == -1 }
        start()
        assertEquals(-1, PreferencesHelper.countFulltextSearch)
    }

    @Test
    fun adsAreDisabledByThePurchaseOrWhenAdsAreNotShown() {
        start()
        assertFalse(PreferencesHelper.isAdsDisabled(app))
        assertFalse(PreferencesHelper.isFulltextSearchActive())

        PreferencesHelper.savePurchase(app, PreferencesHelper.Purchase.DISABLE_ADS, true)
        start()
        assertTrue(PreferencesHelper.isAdsDisabled(app))
        assertTrue("the purchase unlocks features", PreferencesHelper.isFulltextSearchActive())

        // Saving false takes the purchase back. Setting needAdsShow to false alone then also
        // counts as ads disabled.
        PreferencesHelper.savePurchase(app, PreferencesHelper.Purchase.DISABLE_ADS, false)
        assertFalse(PreferencesHelper.isAdsDisabled(app))
        StaticData.needAdsShow = false
        assertTrue(PreferencesHelper.isAdsDisabled(app))
    }

    @Test
    fun fullscreenAdsWaitForTheInstallAndCycleCounts() {
        start()
        // After the reset the counts start from zero: three increments fall short, and the fourth
        // makes isNeedFullscreenAdsShow true and stores 4 as the install count.
        PreferencesHelper.resetCountFullscreenAds()
        repeat(3) { runBlocking { PreferencesHelper.incFullscreenAdsCycleCount(app) } }
        // install count 3 reached, cycle count 3 of 4
        assertFalse(PreferencesHelper.isNeedFullscreenAdsShow(app))
        runBlocking { PreferencesHelper.incFullscreenAdsCycleCount(app) }
        assertTrue(PreferencesHelper.isNeedFullscreenAdsShow(app))
        assertEquals(4, prefs.getInt("fullscreenAdsCountFromInstall", 0))
    }
}
