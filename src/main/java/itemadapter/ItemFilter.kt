/*
 * Filters a ModelAdapter's item list through the android.widget.Filter cycle. performFiltering
 * runs on a worker thread, and on first use it copies the list into b. publishResults runs on the
 * UI thread and copies the chosen items back into that same list instance. Clearing the constraint
 * publishes the copy and then drops it, so the next non-empty constraint takes a fresh copy.
 */
package itemadapter

import android.widget.Filter
import n3.j_2
import n3.n_2
import t3.e_2

class ItemFilter<Model, Item : n_2>(val itemAdapter: ModelAdapter<Model, Item>) : Filter() {
    // Copy of the items taken before filtering, restored once the constraint is cleared
    var b: ArrayList<Any?>? = null

    public override fun performFiltering(constraint: CharSequence?): FilterResults {
        val results = FilterResults()

        // With no copy and no constraint, the results keep null values, which publishResults
        // ignores.
        if (b == null && (constraint == null || constraint.isEmpty())) {
            return results
        }

        itemAdapter.a?.let { fastAdapter ->
            fastAdapter.n.values.forEach {
                it.g()
            }
        }

        if (b == null) {
            b = ArrayList((itemAdapter.itemList as e_2).c)
        }
        val originalItems = b
        val itemList = (itemAdapter.itemList as e_2).c

        // Example: with five items copied, the constraint "ab" publishes the current list as it
        // stands; a later empty constraint republishes those five items and sets b back to null.
        if (constraint.isNullOrEmpty()) {
            results.values = originalItems
            results.count = originalItems!!.size
            b = null
        } else {
            results.values = itemList
            results.count = itemList.size
        }

        return results
    }

    @Suppress("UNCHECKED_CAST")
    public override fun publishResults(constraint: CharSequence?, results: FilterResults) {
        val values = results.values ?: return
        val items = values as List<Item>
        val adapter = itemAdapter

        if (adapter.g) {
            (adapter.f as t3.b).a(items)
        }

        adapter.a?.let { fastAdapter ->
            fastAdapter.n.values.forEach {
                it.a(items)
            }
        }

        val previousCount = adapter.a?.h(adapter.b) ?: 0
        val itemList = adapter.itemList as e_2
        val newSize = items.size
        val currentItems = itemList.c
        val previousSize = currentItems.size
        // This step is skipped when items is the list itself, because clearing that list first
        // would leave nothing to add back.
        if (items !== currentItems) {
            currentItems.apply {
                if (isNotEmpty()) clear()
                addAll(items)
            }
        }

        // Change notification runs only when the list's b flag is set and an adapter is attached
        // to it.
        val fastAdapter = if (itemList.b) {
            itemList.a
        } else null
        if (fastAdapter != null) {
            j_2.b0.v(fastAdapter, newSize, previousSize, previousCount)
        }
    }
}
