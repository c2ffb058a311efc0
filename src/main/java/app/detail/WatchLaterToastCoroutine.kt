package app.detail

import com.soft24hours.encyclopedia.molecular.biology.free.offline.R
import io.sentry.hints.j_2

class WatchLaterToastCoroutine  {
	suspend operator fun invoke() {
		// The string is resolved at call time, so the current locale applies.
		val text = j_2.e().resources.getString(R.string.links_added_to_watch_later)
		j_2.i(text)
	}
}
