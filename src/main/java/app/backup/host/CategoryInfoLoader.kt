package app.backup.host

import com.sylerel.medical.app.data.models.CategoryInfo

class CategoryInfoLoader(
    private val owner: BaseItemListActivity
) {
    /**
     * Applies an empty category to the owner activity.
     */
    suspend fun load() {
        // The same placeholder category is applied on every call; nothing is read from the owner
        // first.
        BaseItemListActivity.applyCategory(
            CategoryInfo(0, ""),
            owner,
        )
    }
}
