/*
 * Reads the links-added-to-watch-later string from resources and shows it as a long toast through
 * AppServices.
 */
package app.detail

import com.soft24hours.encyclopedia.molecular.biology.free.offline.R
import io.sentry.hints.AppServices

class WatchLaterToastCoroutine  {
	suspend operator fun invoke() {
		val text = AppServices.context().resources.getString(R.string.links_added_to_watch_later)
		AppServices.showLongToast(text)
	}
}
