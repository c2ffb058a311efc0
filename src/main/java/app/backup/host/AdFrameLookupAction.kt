/*
 * Suspending action that returns the activity's ad frame view by id, or null when its layout has
 * no such view; the scope argument goes unused.
 */
package app.backup.host

import android.view.View
import com.sylerel.medical.app.ui.mainscreen.ItemsListActivity
import com.soft24hours.encyclopedia.molecular.biology.free.offline.R
import kotlinx.coroutines.CoroutineScope

class AdFrameLookupAction(private val activity: ItemsListActivity) : suspend (CoroutineScope) -> View? {
    override suspend fun invoke(scope: CoroutineScope): View? {
        return activity.findViewById(R.id.adFrame)
    }
}
