/*
 * Shows the given message as a long toast, using the context supplied by AppServices.
 */
package app.detail

import android.widget.Toast
import io.sentry.hints.AppServices

class ToastCoroutine (private val message: String) {
	suspend operator fun invoke()  {
		Toast.makeText(
			AppServices.context(),
			message,
			Toast.LENGTH_LONG
		).show()
	}
}
