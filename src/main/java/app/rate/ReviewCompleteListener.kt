/*
 * Turns the callback from the Play review-info request into a coroutine result. On success it
 * resumes the waiting continuation with the ReviewInfo. On failure it logs the cause and resumes
 * with null. If the handling itself throws, it reports the error and resumes with null, so the
 * caller in InAppReviewHelper is not left suspended on those paths.
 */
package app.rate

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewException
import com.google.android.play.core.review.ReviewInfo

import app.core.AppLog

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

import app.reporting.ErrorReporter

internal class ReviewCompleteListener(
    private val continuation: Continuation<ReviewInfo?>,
) : OnCompleteListener<ReviewInfo> {
    override fun onComplete(task: Task<ReviewInfo>) {
        try {
            if (task.isSuccessful) {
                // The result is read only after the success check, because reading it from a
                // failed task throws.
                continuation.resume(task.result as ReviewInfo)
            } else {
                // A ReviewException is logged by its error code, another throwable with its stack,
                // and a missing exception as unknown.
                when (val exception = task.exception) {
                    is ReviewException ->
                        AppLog.logErrorLazy(TAG) { "initInAppReviewInfo: can't get reviewInfo. Code=${exception.errorCode}" }
                    else ->
                        if (exception != null) {
                            AppLog.logError(TAG, exception) { "initInAppReviewInfo: can't get reviewInfo. Throwable" }
                        } else {
                            AppLog.logErrorLazy(TAG) { "initInAppReviewInfo: can't get reviewInfo. unknown error" }
                        }
                }
                continuation.resume(null)
            }
        } catch (t: Throwable) {
            AppLog.logError(TAG, t) { "initInAppReviewInfo: unknown error in request.addOnCompleteListener" }
            ErrorReporter.report(
                "$TAG initInAppReviewInfo: unknown error in request.addOnCompleteListener",
                t,
            )
            continuation.resume(null)
        }
    }

    companion object {
        private const val TAG = "RateWorker"
    }
}
