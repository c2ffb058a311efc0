// Stand-in for a synthetic outline class the Play Billing library's build carried (an API-level
// helper its compiler generated); ReminderWorker calls it before building its channel. No effect.
package com.android.billingclient.api

/**
 * Synthetic API-level helper that ReminderWorker calls before it builds its notification channel.
 * It has no effect of its own.
 */
object A_2 {
    @JvmStatic
    fun C() {
    }
}
