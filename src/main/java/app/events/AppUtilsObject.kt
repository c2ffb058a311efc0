/*
 * Java-friendly facade over the top-level helpers, plus the event bus accessor. Every method
 * forwards at once and keeps no state beyond the bus reference.
 */
package app.events

import android.content.Context
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import app.dispatch.MenuDrawerItem
import app.text.TextHolder
import org.greenrobot.eventbus.EventBus

/**
 * Object form of the app's helpers, for callers that write AppUtils.x. It is the accessor of the
 * app's one event bus (greenrobot's default EventBus): eventBus(), getEventBus() and
 * getDefaultInstance() all return that same bus.
 */
object AppUtils {

    /**
     * Read once, when the object is first used; all three getters return this reference.
     */
    private val bus: EventBus = EventBus.getDefault()

    @JvmStatic fun eventBus(): EventBus = bus
    @JvmStatic fun getEventBus(): EventBus = bus
    @JvmStatic fun getDefaultInstance(): EventBus = bus

    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun zipLiveData(first: LiveData<*>, second: LiveData<*>): MediatorLiveData<Any?> =
        app.events.zipLiveData(first as MutableLiveData<Any?>, second as LiveData<Any?>)

    @JvmStatic
    fun setOnSafeClickListener(view: View, onSafeClick: (View) -> Unit) = view.setOnSafeClickListener(onSafeClick)

    @JvmStatic
    fun setNameRes(item: MenuDrawerItem, nameRes: Int) {
        // A new TextHolder replaces any earlier name, so the row shows only this resource.
        item.name = TextHolder().apply { textRes = nameRes }
    }

    @JvmStatic
    fun setIconRes(item: MenuDrawerItem, iconRes: Int) {
        item.iconRes = iconRes
    }

    @JvmStatic
    fun openUrl(context: Context, url: String) = context.openUrl(url)

    /**
     * An alias of openUrl, with the same resolve check and error reporting.
     */
    @JvmStatic
    fun openExternalLink(context: Context, url: String) = openUrl(context, url)

    @JvmStatic
    fun shareLink(context: Context, title: String) = context.shareLink(title)
}
