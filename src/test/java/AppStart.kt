import com.soft24hours.encyclopedia.molecular.biology.free.offline.R
import com.sylerel.medical.app.AppDriver
import com.sylerel.medical.app.ui.aboutscreen.AboutActivity
import com.sylerel.medical.app.ui.premiumscreen.PremiumBayActivity
import com.sylerel.medical.app.ui.settingscreen.SettingsActivity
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
        // the screens a user opens from there: About and Settings from the drawer, the premium offer from the menu
        AppDriver.tapDrawer(activity, "About")
        screenshot(AboutActivity::class.java, "about")
        AppDriver.tapDrawer(activity, "Settings")
        screenshot(SettingsActivity::class.java, "settings")
        org.robolectric.Shadows.shadowOf(activity).clickMenuItem(R.id.removeAds)
        screenshot(PremiumBayActivity::class.java, "premium")
    }

    private fun screenshot(cls: Class<out android.app.Activity>, name: String) {
        val intent = AppDriver.awaitStarted(cls) ?: return println("START: no ${cls.simpleName} opened")
        val screen = Robolectric.buildActivity(cls, intent).setup().get()
        AppDriver.idleUntil(3) { false }
        println("START: screenshot: " + AppDriver.screenshot(screen, name))
    }
}
