/*
 * Suspending action that shows the activity's ad banner with keywords taken from string resources.
 */
package app.backup.host

import com.sylerel.medical.app.ui.mainscreen.ItemsListActivity
import com.soft24hours.encyclopedia.molecular.biology.free.offline.R
import kotlinx.coroutines.CoroutineScope

class ShowAdsBannerAction(private val activity: ItemsListActivity) : suspend (CoroutineScope) -> Unit? {
    override suspend fun invoke(scope: CoroutineScope): Unit? {
        // A null result means no helper existed and nothing was shown; Unit means show was called.
        val helper = activity.adsBannerHelper ?: return null
        helper.show(activity, activity.getString(R.string.adsKeywords))
        return Unit
    }
}
