/*
 * Checks that an event posted on the bus from AppUtils.eventBus() changes the main list's toolbar
 * title.
 */
package app.events

import android.widget.TextView
import com.soft24hours.encyclopedia.molecular.biology.free.offline.R
import com.sylerel.medical.app.AppDriver
import com.sylerel.medical.app.ui.mainscreen.ItemsListActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppUtilsTest {
    private var activity: ItemsListActivity? = null

    @After
    fun tearDown() {
        // The main list is unregistered if it is still registered, so it does not stay a
        // subscriber on the bus after this case.
        activity?.let { if (AppUtils.eventBus().isRegistered(it)) AppUtils.eventBus().unregister(it) }
        AppDriver.resetDatabase()
    }

    @Test
    fun aPostedEventReachesTheMainListSubscriber() {
        val main = AppDriver.startApp().also { activity = it }
        AppUtils.eventBus().post(ChangeToolboxTitleEvent("Genetics"))
        // Read with no looper idle in between, so the title must already have changed during post
        // itself.
        assertEquals("Genetics", main.findViewById<TextView>(R.id.toolbar_title).text.toString())
    }
}
