/*
 * Scrolls the list to the first item of the chosen index letter, or to the top when the letter is
 * "#".
 */
package app.backup.host

import androidx.recyclerview.widget.LinearLayoutManager

class LetterScrollAction(private val activity: BaseItemListActivity) : (String) -> Unit {
    override fun invoke(letter: String) {
        if (letter != "#") {
            // A letter missing from the section index falls back to position 0; the offset leaves
            // 5 pixels above the item.
            val firstItemPosition = activity.itemsAdapter!!.sectionIndex.entries.find { it.first.toString() == letter }?.second ?: 0
            (activity.recyclerView!!.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(firstItemPosition, 5)
        } else
            (activity.recyclerView!!.layoutManager as LinearLayoutManager).scrollToPosition(0)
    }
}
