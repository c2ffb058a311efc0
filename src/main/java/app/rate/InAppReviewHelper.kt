/*
 * Decides when a rating prompt is due and prepares the Google Play in-app review flow.
 * initInAppReview runs the first-prompt check and, if the prompt is due, creates a ReviewManager.
 * It then suspends until the review-info request completes and stores both results in shared
 * fields. launchReview uses those fields later and does nothing unless both are set. The check
 * methods compare day counts from StaticData timestamps with config thresholds, and a due result
 * records a new showing time, which restarts the interval.
 */
package app.rate

import android.app.Activity
import android.app.Application
import android.content.Context

import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.sylerel.medical.app.data.models.StaticData

import app.core.AppLog

import io.sentry.hints.AppServices

import java.util.Calendar
import java.util.concurrent.TimeUnit

import kotlin.coroutines.suspendCoroutine

import app.reporting.ErrorReporter

object InAppReviewHelper {
    private const val TAG = "RateWorker"

    /**
     * Stays null until initInAppReview gets a successful result, and it is null again if a later
     * request fails.
     */
    var reviewInfo: ReviewInfo? = null


    var reviewManager: ReviewManager? = null

    fun launchReview(activity: Activity) {
        if (reviewInfo != null && reviewManager != null) {
            try {
                val launchReviewFlow: Task<Void> = reviewManager!!.launchReviewFlow(activity, reviewInfo!!)
                launchReviewFlow.addOnCompleteListener { AppLog.logInfo(TAG) { "launchReviewFlow complete" } }
                // The showing is recorded as soon as the flow is requested, without waiting for
                // the completion listener.
                StaticData.onRateDialogShown(activity)
            } catch (fatal: Throwable) {
                AppLog.logError(TAG, fatal) { "launchReviewFlow" }
                ErrorReporter.report("$TAG failed launchReviewFlow", fatal)
            }
        }
    }

    // Returns 2 when the first rate prompt is due, otherwise 0.
    fun checkFirstPrompt(context: Context): Int {
        if (StaticData.isRateDialogEnabled()) {
            // A zero shown time counts as never shown, so the prompt is due at once. launchReview
            // records the showing, so the next check waits the interval.
            if (StaticData.getRateDialogShownTime() == 0L) {
                return 2
            }
            val calendar1 = Calendar.getInstance()
            calendar1.timeInMillis = StaticData.getRateDialogShownTime().toLong()

            val calendar2 = Calendar.getInstance()
            // toDays truncates, so a showing 3.9 days ago counts as 3 days, and with a threshold
            // of 4 the prompt is not yet due.
            val dayDif = TimeUnit.MILLISECONDS.toDays(calendar2.timeInMillis - calendar1.timeInMillis).toInt()
            if (dayDif >= AppServices.application().getConfig().rateDialogAfterFirstDayDifference) {
                StaticData.onRateDialogShown(context)
                return 2
            }
        }
        return 0
    }

    // Returns 1 when the rate prompt is due, otherwise 0.
    fun checkSecondPrompt(context: Context): Int {
        if (StaticData.isRateDialogEnabled()) {
            // State 1 is stored when the user chose to rate in the store, so this method never
            // prompts that user again.
            if (StaticData.getRateState() != 1) {
                // State 0 means no choice has been stored yet. The wait is counted from the first
                // start, and the start count must be strictly greater than the config value: 5
                // starts against a threshold of 5 is not enough.
                if (StaticData.getRateState() == 0) {
                    val calendar1 = Calendar.getInstance()
                    calendar1.timeInMillis = StaticData.getFirstStartTime().toLong()

                    val calendar2 = Calendar.getInstance()
                    val dayDif = TimeUnit.MILLISECONDS.toDays(calendar2.timeInMillis - calendar1.timeInMillis).toInt()
                    val config = AppServices.application().getConfig()
                    if (StaticData.getStartCount() > config.rateDialogFirstStartCount &&
                        dayDif >= config.rateDialogCurrentsDayDifference
                    ) {
                        StaticData.onRateDialogShown(context)
                        return 1
                    }
                } else {
                    // Any other stored state waits the interval from the last showing.
                    val calendar1 = Calendar.getInstance()
                    calendar1.timeInMillis = StaticData.getRateDialogShownTime().toLong()

                    val calendar2 = Calendar.getInstance()
                    val dayDif = TimeUnit.MILLISECONDS.toDays(calendar2.timeInMillis - calendar1.timeInMillis).toInt()
                    if (dayDif >= AppServices.application().getConfig().rateDialogAfterFirstDayDifference) {
                        StaticData.onRateDialogShown(context)
                        return 1
                    }
                }
            }
        }
        return 0
    }

    suspend fun initInAppReview(application: Application) {
        try {
            if (AppServices.application().getConfig().rateDialogIsNewInAppReview) {
                // Calling this check has a side effect, because when the interval has passed it
                // also records a new showing time.
                if (checkFirstPrompt(application) == 2) {
                    reviewManager = ReviewManagerFactory.create(application)
                    val manager = reviewManager ?: return

                    val task: Task<ReviewInfo> = manager.requestReviewFlow()
                    // The coroutine suspends until ReviewCompleteListener resumes it with the info
                    // or with null, and a null result leaves launchReview inert.
                    reviewInfo = suspendCoroutine(block = { continuation -> task.addOnCompleteListener(ReviewCompleteListener(continuation)) })
                }
            }
        } catch (fatal: Throwable) {
            AppLog.logError(TAG, fatal) { "initInAppReviewInfo" }
            ErrorReporter.report("$TAG failed initInAppReviewInfo", fatal)
        }
    }
}
