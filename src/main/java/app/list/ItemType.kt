/*
 * Maps each row kind to its view type.
 */
package app.list

/**
 * Row kinds of the main list and their RecyclerView view types.
 */
enum class ItemType(val viewType: Int) {
    TITLE_ITEM(0),
    LINK_INFO_ITEM(1),
    CATEGORY_ITEM(2),
    AD_ITEM(3),
    FAVORITE_LATEX_ITEM(4),
    LATEX_ITEM(5),
    TWITTER_AD(6);

    companion object {
        fun fromViewType(viewType: Int): ItemType =
            values().firstOrNull { it.viewType == viewType } ?: TITLE_ITEM
    }
}
