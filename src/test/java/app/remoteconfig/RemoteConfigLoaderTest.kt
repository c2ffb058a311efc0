/*
 * Checks that the app's config is one shared object that serves the bundled adsnetworks.json, and
 * that loading the remote config puts the given defaults back over changed values.
 */
package app.remoteconfig

import com.sylerel.medical.app.utils.remoteConfig.models.RewardByEnterAppConfig
import io.sentry.hints.AppServices
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RemoteConfigLoaderTest {

    @Test
    fun loadingServesTheBundledDefaults() {
        val config = AppServices.application().getConfig()
        // A second getConfig call must return the very same object, not an equal copy.
        assertSame(config, AppServices.application().getConfig())
        val bundled = AppServices.context().assets.open("adsnetworks.json").reader().use { it.readText() }
        assertEquals(bundled, config.adsNetworksData)

        // values the load must replace with the defaults the remote config was given
        config.fullscreenAdsCycleCount = 99
        config.rewardConfig = RewardByEnterAppConfig(periodToResetCounterByDay = 7)
        // runBlocking waits for the suspending load to finish before the values are read.
        runBlocking { config.loadRemoteConfig() }

        assertEquals(4, config.fullscreenAdsCycleCount)
        assertEquals(bundled, config.adsNetworksData)
        assertEquals(1, config.rewardConfig.periodToResetCounterByDay)
        assertEquals(mapOf(1 to 3, 2 to 3, 3 to 5, 10 to 10), config.rewardConfig.countEnterAppForRewardForDays)
    }
}
