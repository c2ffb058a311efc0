package app.detail

import android.widget.Toast
import io.sentry.hints.j_2

class ToastCoroutine (private val message: String) {
	suspend operator fun invoke()  {
		// Must run on a thread with a Looper, normally the main thread.
		Toast.makeText(
			j_2.e(),
			message,
			Toast.LENGTH_LONG
		).show()
	}
}
