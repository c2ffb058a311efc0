/*
 * Suspending wrapper that passes the application to InAppReviewHelper to set up in-app review.
 */
package app.language.install

import android.app.Application
import app.rate.InAppReviewHelper

/**
 * Runs the [InAppReviewHelper] initialization.
 */
class ServiceInitTask(private val application: Application) {

    suspend fun run() {
        InAppReviewHelper.initInAppReview(application)
    }
}
