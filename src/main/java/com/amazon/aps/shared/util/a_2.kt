/*
 * Wraps one launchBillingFlow call as a Runnable and captures everything it needs at construction.
 * saleId and from may be null, and are passed on unchanged.
 */
package com.amazon.aps.shared.util

import android.app.Activity
import com.sylerel.medical.app.billingrepo.BillingRepository

/**
 * The premium screen's buy action, run off the main thread: starts the purchase flow of [saleId]
 * on [activity]; [from] names where the screen was opened from.
 */
class a_2(
    private val repository: BillingRepository,
    private val saleId: String?,
    private val activity: Activity,
    private val from: String?
) : Runnable {
    override fun run() {
        repository.launchBillingFlow(activity, saleId, from)
    }
}
