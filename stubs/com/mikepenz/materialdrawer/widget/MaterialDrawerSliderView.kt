// Stand-in for com.mikepenz.materialdrawer.widget.MaterialDrawerSliderView (MaterialDrawer library,
// not served by any registry here). A plain vertical list of the items it is given: one TextView
// row per item (a 1 dp line for an item without a label), a tap selects the row, reports the click
// to onDrawerItemClickListener and closes the enclosing DrawerLayout unless the listener consumed
// it. Only the members the app calls; the obfuscated one-letter names are the ones its callers use.
package com.mikepenz.materialdrawer.widget

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem

open class MaterialDrawerSliderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /** Saves and restores the selected identifier under the key prefix the caller passes. */
    class SelectExtension(private val slider: MaterialDrawerSliderView) {
        fun saveInstanceState(savedInstanceState: Bundle?, prefix: String) {
            savedInstanceState?.putLong("bundle_selection$prefix", slider.selectedItemIdentifier)
        }

        fun withSavedInstanceState(savedInstanceState: Bundle?, prefix: String) {
            val saved = savedInstanceState ?: return
            if (saved.containsKey("bundle_selection$prefix")) {
                slider.h(saved.getLong("bundle_selection$prefix"), false)
            }
        }
    }

    class Adapter(slider: MaterialDrawerSliderView) {
        val extensions: MutableMap<String, SelectExtension> = linkedMapOf("select" to SelectExtension(slider))
    }

    class ItemAdapter(private val slider: MaterialDrawerSliderView) {
        val adapterItems: MutableList<IDrawerItem> = ArrayList()

        /** Replaces the listed items. */
        fun a(items: List<IDrawerItem>) {
            adapterItems.clear()
            adapterItems.addAll(items)
            slider.rebuild()
        }
    }

    private val list = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }

    val adapter = Adapter(this)
    val itemAdapter = ItemAdapter(this)

    /** Invalidation enabled; while false, rebuilds are only marked pending in [d_3]. */
    var c: Boolean = true
    var d_3: Boolean = false
    var e: Boolean = false
    var f: Boolean = false
    var g: Boolean = false

    /** Key suffix of the saved state. */
    var p: String = ""
    /** Selected sticky footer position (no footer here: -1). */
    var o: Int = -1

    var selectedItemIdentifier: Long = -1L
        private set

    var onDrawerItemClickListener: ((View?, IDrawerItem, Int) -> Boolean)? = null

    init {
        val scroll = ScrollView(context)
        scroll.addView(list, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        addView(scroll, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // The background is always white, whereas the library takes it from the theme.
        setBackgroundColor(Color.WHITE)
    }

    val items: List<IDrawerItem> get() = itemAdapter.adapterItems

    /** Rows are rebuilt from the items each time, so ids don't matter here. */
    fun setHasStableIds(hasStableIds: Boolean) {}

    /** Selects the item with [identifier]; with [fireOnClick] the click listener is told too. */
    fun h(identifier: Long, fireOnClick: Boolean) {
        val position = items.indexOfFirst { it.identifier == identifier }
        if (position < 0) return
        val item = items[position]
        if (item.isSelectable) {
            selectedItemIdentifier = identifier
            refreshSelection()
        }
        if (fireOnClick) {
            onDrawerItemClickListener?.invoke(list.getChildAt(position), item, position)
        }
    }

    fun setSavedInstance(savedInstanceState: Bundle?) {
        for (extension in adapter.extensions.values) {
            extension.withSavedInstanceState(savedInstanceState, "_selection$p")
        }
    }

    /** Pending updates run once invalidation is enabled again. */
    fun b() { d_3 = false; rebuild() }
    fun c() { f = false; rebuild() }
    fun d() { e = false; rebuild() }
    fun e() { g = false; rebuild() }

    /**
     * Every change rebuilds all rows inside a ScrollView; the library's slider shows its items in
     * a RecyclerView, which rebinds only the rows it needs.
     */
    internal fun rebuild() {
        if (!c) {
            d_3 = true
            return
        }
        list.removeAllViews()
        items.forEachIndexed { position, item ->
            val label = item.getLabel(context)
            val row: View = if (label == null) {
                View(context).apply {
                    setBackgroundColor(Color.LTGRAY)
                    layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1)
                }
            } else {
                TextView(context).apply {
                    text = label
                    val pad = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, resources.displayMetrics).toInt()
                    setPadding(pad, pad, pad, pad)
                    isClickable = true
                    setOnClickListener { v -> onRowClick(v, item, position) }
                    layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                }
            }
            list.addView(row)
        }
        refreshSelection()
    }

    private fun refreshSelection() {
        for (i in 0 until list.childCount) {
            val item = items.getOrNull(i) ?: continue
            list.getChildAt(i).isSelected = item.isSelectable && item.identifier == selectedItemIdentifier
        }
    }

    private fun onRowClick(v: View, item: IDrawerItem, position: Int) {
        if (item.isSelectable) {
            selectedItemIdentifier = item.identifier
            refreshSelection()
        }
        val consumed = onDrawerItemClickListener?.invoke(v, item, position) ?: false
        if (!consumed) {
            (parent as? DrawerLayout)?.closeDrawers()
        }
    }
}
