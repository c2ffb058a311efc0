/*
 * Applies each emitted CategoryInfo to the activity through applyCategory inside
 * launchWhenResumed, so updates wait for the resumed state while emit returns at once.
 */
package app.backup.host

import androidx.lifecycle.lifecycleScope
import com.sylerel.medical.app.data.models.CategoryInfo
import kotlinx.coroutines.flow.FlowCollector

class CategoryInfoCollector(private val activity : BaseItemListActivity) : FlowCollector<CategoryInfo> {
    override suspend fun emit(value: CategoryInfo) {
        activity.lifecycleScope.launchWhenResumed {
            BaseItemListActivity.applyCategory(value, activity)
        }
    }
}
