/*
 * Turns a failed split-install task into a result for a suspended coroutine. A
 * SplitInstallException resumes the coroutine normally with its error code, so the caller handles
 * it as a value. Any other exception is logged under the view model's tag and then thrown into the
 * coroutine.
 */
package app.backup.host

import com.google.android.gms.tasks.OnFailureListener
import com.google.android.play.core.splitinstall.SplitInstallException
import app.core.AppLog
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal class SplitInstallFailureHandler(
    private val viewModel: MainScreenViewModel,
    private val continuation: Continuation<Int>,
) : OnFailureListener {

    override fun onFailure(exception: Exception) {
        if (exception !is SplitInstallException) {
            AppLog.logError(viewModel.tag, exception, LogMessageLambda.installFeatureFailureLog)
            continuation.resumeWithException(exception)
        } else {
            continuation.resume(exception.errorCode)
        }
    }
}
