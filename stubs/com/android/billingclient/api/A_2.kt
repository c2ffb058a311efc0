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
