import com.sylerel.medical.app.AppDriver
import com.sylerel.medical.app.ui.mainscreen.ItemsListActivity
import com.sylerel.medical.app.ui.splashscreen.FirstPrepare
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The start command (README): runs the app as the launcher does, MyApplication then FirstPrepare,
 * idling until the hand-over to ItemsListActivity, and prints what the main screen holds.
 * Its name keeps it out of the normal test run.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppStart {
    @Test
    fun start() {
        if (System.getProperty("start.log") != null) org.robolectric.shadows.ShadowLog.stream = System.out
        AppDriver.startProviders()
        val splash = Robolectric.buildActivity(FirstPrepare::class.java).setup()
        val main = AppDriver.handOver(splash)
        if (main == null) {
            println("START: no hand-over; splash shows: " + AppDriver.texts(splash.get().window.decorView))
            return
        }
        val activity = Robolectric.buildActivity(ItemsListActivity::class.java, main).setup().get()
        AppDriver.idleUntil(10) { AppDriver.rows(activity.window.decorView).isNotEmpty() }
        val root = activity.window.decorView
        println("START: visible activity: " + activity.javaClass.name)
        println("START: texts: " + AppDriver.texts(root))
        AppDriver.rows(root).forEach { println("START: row: $it") }
        println("START: screenshot: " + AppDriver.screenshot(activity, "start"))
    }
}
