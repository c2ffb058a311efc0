/*
 * Switches to the main dispatcher, running at once if already there, and then shows the
 * watch-later toast.
 */
package app.detail

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class WatchLaterCoroutine {
	suspend operator fun invoke() {
		withContext(Dispatchers.Main.immediate) { WatchLaterToastCoroutine().invoke() }
	}
}
