/*
 * Zero-argument function objects, one per startup phase, return a label string for phases 0 to 2
 * and the ads manager instance for any other phase.
 */
package app.startup

import com.sylerel.medical.app.ads.AdsManager

class PhaseSupplier(@JvmField val phase: Int) : () -> Any {

    companion object {
        @JvmField
        val ATTACH_PHASE = PhaseSupplier(0)

        @JvmField
        val START_PHASE = PhaseSupplier(1)

        @JvmField
        val CREATE_PHASE = PhaseSupplier(2)

        @JvmField
        val ADS_PHASE = PhaseSupplier(3)
    }

    /**
     * Phase 3, or any value above 2, returns AdsManager.adsManagerInstance rather than a string.
     */
    override fun invoke(): Any {
        return when (phase) {
            0 -> "attachBaseContext"
            1 -> "Start App"
            2 -> "App onCreate"
            else -> {
                // Lazily creates the shared ads manager with double-checked locking
                AdsManager.adsManagerInstance
            }
        }
    }
}
