/*
 * Gives the Robolectric tests an app lifecycle: providers are created, the splash is run until it
 * starts the main list, and the main looper is idled while services it starts are run by hand.
 * Activity starts are read back from the shadow application's queue, and screens are inspected by
 * walking their view trees for text. Process-wide singletons (the AppDatabase instance, ads,
 * billing, the view-model factory) are cleared by reflection, so each case starts as a new process
 * would. Helpers also unpack the database through its service and build signed purchases.
 */
package com.sylerel.medical.app

import android.app.Activity
import android.app.Service
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/** Plays Android's part for the tests and the start: runs started services, idles the main looper. */
object AppDriver {
    /**
     * Creates the androidx.startup provider the manifest declares, as Android does before the app
     * runs; the process-wide database of an earlier test's app, and androidx's AndroidViewModel factory
     * holding that app, are forgotten first, as in a new process. The image server's stand-in answers
     * the app's image URLs, as a device's network would.
     */
    fun startProviders() {
        // Installed first, before the startup provider runs the app's initializers.
        imageserver.ImageServer.install()
        resetDatabase()
        // The static _instance of AndroidViewModelFactory is set to null by reflection, so the
        // next factory is made for the current application.
        androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance")
            .apply { isAccessible = true }.set(null, null)
        Robolectric.setupContentProvider(
            androidx.startup.InitializationProvider::class.java,
            "com.soft24hours.encyclopedia.molecular.biology.free.offline.androidx-startup"
        )
    }

    /**
     * Starts the app as the launcher does (providers, FirstPrepare, idling until the hand-over) and
     * returns the main list it hands over to, set up and idle.
     */
    fun startApp(): com.sylerel.medical.app.ui.mainscreen.ItemsListActivity {
        startProviders()
        // checkNotNull throws IllegalStateException with this message when the splash does not
        // hand over within handOver's wait.
        val main = checkNotNull(handOver(Robolectric.buildActivity(com.sylerel.medical.app.ui.splashscreen.FirstPrepare::class.java).setup())) {
            "no hand-over to the main list"
        }
        val activity = Robolectric.buildActivity(com.sylerel.medical.app.ui.mainscreen.ItemsListActivity::class.java, main).setup().get()
        // The result is ignored: after 10 seconds the activity is returned even if its list is
        // still empty.
        idleUntil(10) { rows(activity.window.decorView).isNotEmpty() }
        return activity
    }

    /**
     * Idles until the set-up [splash] starts the main list and returns that intent (null if none
     * came), then tears the splash down as Android does after its finish(): a splash left resumed
     * keeps listening to the process-wide split-install manager and would start unzips in later tests.
     */
    fun handOver(splash: org.robolectric.android.controller.ActivityController<out Activity>): Intent? {
        // Waits up to 60 seconds, because the splash may first unpack the database through a
        // started service.
        val main = awaitStarted(com.sylerel.medical.app.ui.mainscreen.ItemsListActivity::class.java, 60)
        // Runs even when no intent came, so the splash is always torn down.
        splash.pause().stop().destroy()
        return main
    }

    /** Idles the main looper and runs started services until [done] or the time runs out. */
    fun idleUntil(seconds: Long = 30, done: () -> Boolean): Boolean {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // The deadline is measured in real time, while each pass advances the main looper's clock
        // by 200 ms; the 20 ms sleep gives other threads time to run.
        val end = System.currentTimeMillis() + seconds * 1000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            // One queued service is started per pass, inside this loop, so work it posts to the
            // main looper is drained on the next pass.
            app.nextStartedService?.let { startService(it) }
            if (done()) return true
            Thread.sleep(20)
        }
        // A last check after the deadline, so work finished during the final pass still counts.
        return done()
    }

    @Suppress("UNCHECKED_CAST")
    fun startService(intent: Intent) {
        // An intent without a component fails here with a NullPointerException.
        val cls = Class.forName(intent.component!!.className) as Class<Service>
        // The process-wide database of an earlier test's app would unpack into that app's folder.
        val current = app.backup.AppDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }
            .get(null) as app.backup.AppDatabase?
        if (current != null && current.dbPath != RuntimeEnvironment.getApplication().getDatabasePath("base.db").parentFile) resetDatabase()
        // create() and then startCommand with flags 0 and start id 1, both run on this thread
        // before the call returns.
        Robolectric.buildService(cls, intent).create().startCommand(0, 1)
    }

    /** The next started activity of the given class, or null. */
    fun nextStarted(cls: Class<out Activity>): Intent? {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        var intent = app.nextStartedActivity
        // Activities of other classes ahead of the match are taken off the queue and lost.
        while (intent != null && intent.component?.className != cls.name) intent = app.nextStartedActivity
        return intent
    }

    fun texts(root: View): List<String> = when {
        // An invisible view gives nothing, and neither do its children.
        root.visibility != View.VISIBLE -> emptyList()
        // RecyclerView contents are left to rows(), which keeps each item together as one string.
        root is RecyclerView -> emptyList()
        root is TextView -> listOf(root.text.toString()).filter { it.isNotBlank() }
        root is ViewGroup -> (0 until root.childCount).flatMap { texts(root.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Each RecyclerView child becomes one string of its visible texts joined with " | "; other
     * groups are only searched for RecyclerViews, and visibility is not checked at this level.
     */
    fun rows(root: View): List<String> = when (root) {
        is RecyclerView -> (0 until root.childCount).map { texts(root.getChildAt(it)).joinToString(" | ") }
        is ViewGroup -> (0 until root.childCount).flatMap { rows(root.getChildAt(it)) }
        else -> emptyList()
    }

    fun screenshot(activity: Activity, name: String): File? = try {
        val root = activity.window.decorView
        // Sizes below 1 are raised to 1, since a bitmap with width or height 0 cannot be created,
        // as happens before layout.
        val bmp = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bmp))
        // The path is relative to the working directory, and the folder is created if it is
        // missing.
        val file = File("target/screenshots", "$name.png").apply { parentFile!!.mkdirs() }
        FileOutputStream(file).use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        file
    } catch (e: Throwable) {
        null
    }

    /**
     * Starts the unzip service as the splash does and waits for its final status broadcast
     * (process_status 2 success, 3 error); null if none came. The status is read through a
     * receiver, which the main looper runs, as the service's own thread broadcasts.
     */
    fun unzipDatabase(withFulltext: Boolean = false): Intent? {
        val app = RuntimeEnvironment.getApplication()
        var last: Intent? = null
        val receiver = object : android.content.BroadcastReceiver() {
            override fun onReceive(context: android.content.Context, intent: Intent) {
                // Statuses 0 and 1 are skipped; only a final status is kept, and a later one
                // overwrites an earlier one.
                if (intent.getIntExtra("process_status", 0) > 1) last = intent
            }
        }
        // Registered before the service starts, so no broadcast sent during the start is missed.
        app.registerReceiver(receiver, android.content.IntentFilter("com.sylerel.medical.app.data.unzip.action.STATUS"),
            android.content.Context.RECEIVER_NOT_EXPORTED)
        startService(Intent(app, com.sylerel.medical.app.data.unzip.UnzipAndCopyDatabaseService::class.java)
            .setAction("com.sylerel.medical.app.data.unzip.action.ACTION_START_UNZIP")
            .putExtra("withFulltextSearch", withFulltext))
        // The receiver only runs when the main looper is idled, which idleUntil does on each pass.
        idleUntil(30) { last != null }
        app.unregisterReceiver(receiver)
        return last
    }

    /** Closes and forgets the process-wide AppDatabase, so the next test opens its own app's copy. */
    fun resetDatabase() {
        val field = app.backup.AppDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }
        (field.get(null) as app.backup.AppDatabase?)?.closeDatabases()
        field.set(null, null)
    }

    /** The visible TextView under [root] whose text is [text], or null. */
    fun findText(root: View, text: String): TextView? = when {
        root.visibility != View.VISIBLE -> null
        root is TextView -> root.takeIf { it.text.toString() == text }
        // Depth first; the first visible exact match wins.
        root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { findText(root.getChildAt(it), text) }
        else -> null
    }

    /** Taps the view showing [text] and idles until an activity of [cls] is started; its intent or null. */
    fun tapAndCatch(root: View, text: String, cls: Class<out Activity>, seconds: Long = 15): Intent? {
        checkNotNull(findText(root, text)) { "no view shows '$text'" }.performClick()
        return awaitStarted(cls, seconds)
    }
    /** Opens the activity's drawer, as a swipe or the menu button does, and taps its entry [label]. */
    fun tapDrawer(activity: Activity, label: String) {
        fun drawer(v: View): androidx.drawerlayout.widget.DrawerLayout? = when (v) {
            is androidx.drawerlayout.widget.DrawerLayout -> v
            is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { drawer(v.getChildAt(it)) }
            else -> null
        }
        val layout = checkNotNull(drawer(activity.window.decorView)) { "no drawer" }
        // With animation off the drawer opens at once, so a single idle settles the layout.
        layout.openDrawer(androidx.core.view.GravityCompat.START, false)
        shadowOf(Looper.getMainLooper()).idle()
        // in the drawer itself: the content (the toolbar's title) may show the same label
        val entry = (0 until layout.childCount).map { layout.getChildAt(it) }
            .filter { (it.layoutParams as androidx.drawerlayout.widget.DrawerLayout.LayoutParams).gravity != android.view.Gravity.NO_GRAVITY }
            .firstNotNullOfOrNull { findText(it, label) }
        checkNotNull(entry) { "no drawer entry '$label'" }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The final status of [unzipDatabase] (2 success, 3 error; 0 if none came). */
    fun unzipDatabaseStatus(withFulltext: Boolean = false): Int =
        unzipDatabase(withFulltext)?.getIntExtra("process_status", 0) ?: 0

    /** Idles until an activity of [cls] is started; its intent or null. */
    fun awaitStarted(cls: Class<out Activity>, seconds: Long = 15): Intent? {
        var intent: Intent? = null
        // Once an intent is found it is kept, so later passes stop reading the queue.
        idleUntil(seconds) { intent = intent ?: nextStarted(cls); intent != null }
        return intent
    }

    /**
     * Back to a fresh install: forgets the process-wide singletons that hold this test's app (ads,
     * billing, databases) and clears the settings, which PreferencesHelper keeps in statics.
     */
    fun resetToFreshInstall() {
        listOf(com.sylerel.medical.app.ads.AdsManager::class.java to "instance",
            com.sylerel.medical.app.billingrepo.BillingRepository::class.java to "INSTANCE",
            com.sylerel.medical.app.billingrepo.localbilling.LocalBillingDb::class.java to "instance")
            .forEach { (cls, name) -> cls.getDeclaredField(name).apply { isAccessible = true }.set(null, null) }
        resetDatabase()
        // commit writes at once, before PreferencesHelper reloads its statics from the now empty
        // file.
        settings().edit().clear().commit()
        // runBlocking waits for loadSettings to finish, so the statics match the cleared file when
        // this returns.
        kotlinx.coroutines.runBlocking { com.sylerel.medical.app.utils.InAppBilling.PreferencesHelper.loadSettings(RuntimeEnvironment.getApplication()) }
    }

    /** The app's settings file (points, unlocks, purchases, counters). */
    fun settings(): android.content.SharedPreferences = RuntimeEnvironment.getApplication()
        .getSharedPreferences("com.soft24hours.encyclopedia.molecular.biology.free.offline.settings", android.content.Context.MODE_PRIVATE)

    /**
     * Starts the app with [points] saved on earlier days (today's entry already counted), read back as
     * a start reads them; after the start, whose own settings load runs alongside the test.
     */
    fun startAppWithPoints(points: Int): com.sylerel.medical.app.ui.mainscreen.ItemsListActivity {
        val main = startApp()
        // Written after the start and then read back by a blocking loadSettings, so the statics
        // hold this value when the main list is returned.
        settings().edit().putInt("award_amount", points).commit()
        kotlinx.coroutines.runBlocking { com.sylerel.medical.app.utils.InAppBilling.PreferencesHelper.loadSettings(RuntimeEnvironment.getApplication()) }
        return main
    }

    /** A purchase of the ads-free product as the store signs it, with [keys]. */
    fun signedPurchase(keys: java.security.KeyPair, acknowledged: Boolean = false): com.android.billingclient.api.Purchase {
        val json = org.json.JSONObject()
            .put("orderId", "GPA.0000-0000").put("productId", "com.ads.disable")
            .put("purchaseTime", 1700000000000L).put("purchaseState", 0)
            .put("purchaseToken", "token-1").put("acknowledged", acknowledged).toString()
        // The signature is SHA1withRSA over the JSON's bytes, in Base64 without line breaks; the
        // billing cases check that PurchaseVerifier grants it with the matching public key and not
        // with another key.
        val signature = java.security.Signature.getInstance("SHA1withRSA").apply { initSign(keys.private); update(json.toByteArray()) }.sign()
        return com.android.billingclient.api.Purchase(json, android.util.Base64.encodeToString(signature, android.util.Base64.NO_WRAP))
    }
}
