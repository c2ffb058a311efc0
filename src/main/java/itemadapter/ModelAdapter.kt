/*
 * A base adapter that maps each model to an item through interceptor and inserts the results into
 * its own ArrayList-backed itemList. c() reports the size of that list, or 0 while e is false.
 */
package itemadapter

import n3.a_2
import n3.l_2
import n3.n_2
import n3.o_2
import t3.d
import t3.e_2

abstract class ModelAdapter<Model, Item : n_2>(
    val interceptor: (Model) -> Item?
) : a_2(), o_2 {

    init {
        b = -1
    }

    val itemList: d = e_2().apply {
        // Setting b to true here is what lets ItemFilter.publishResults send change notifications.
        b = true
        c = ArrayList()
    }

    var e: Boolean = true

    var f: l_2 = l_2.a as l_2

    val g: Boolean = true

    init {
        // The filter instance is created but not retained
        ItemFilter(this)
    }

    fun a(items: List<Model>) {
        val mappedElements: MutableList<Item> = ArrayList()
        items.forEach {
            // Models for which interceptor returns null are dropped, so mappedElements can be
            // shorter than items.
            interceptor(it)?.let(mappedElements::add)
        }
        if (g) {
            (f as t3.b).a(mappedElements)
        }

        val fastAdapter = this.a
        if (fastAdapter != null) {
            itemList.a(fastAdapter.h(b), mappedElements)
        } else {
            itemList.a(0, mappedElements)
        }
    }

    fun b(vararg items: Model) {
        a(listOf(*items))
    }

    fun c(): Int {
        if (!e) return 0
        return (itemList as e_2).c.size
    }
}
