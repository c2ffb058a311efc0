/*
 * An adapter whose model and item types match, using j_2.a as its interceptor.
 */
package itemadapter

import n3.n_2
import t3.j_2

@Suppress("UNCHECKED_CAST")
class ItemAdapter<Item : n_2> : ModelAdapter<Item, Item>(j_2.a as (element: Item) -> Item?)
