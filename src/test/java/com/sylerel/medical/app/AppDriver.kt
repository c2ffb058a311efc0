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
    /** Creates the androidx.startup provider the manifest declares, as Android does before the app runs. */
    fun startProviders() {
        Robolectric.setupContentProvider(
            androidx.startup.InitializationProvider::class.java,
            "com.soft24hours.encyclopedia.molecular.biology.free.offline.androidx-startup"
        )
    }

    /** Idles the main looper and runs started services until [done] or the time runs out. */
    fun idleUntil(seconds: Long = 30, done: () -> Boolean): Boolean {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        val end = System.currentTimeMillis() + seconds * 1000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            app.nextStartedService?.let { startService(it) }
            if (done()) return true
            Thread.sleep(20)
        }
        return done()
    }

    @Suppress("UNCHECKED_CAST")
    fun startService(intent: Intent) {
        val cls = Class.forName(intent.component!!.className) as Class<Service>
        Robolectric.buildService(cls, intent).create().startCommand(0, 1)
    }

    /** The next started activity of the given class, or null. */
    fun nextStarted(cls: Class<out Activity>): Intent? {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        var intent = app.nextStartedActivity
        while (intent != null && intent.component?.className != cls.name) intent = app.nextStartedActivity
        return intent
    }

    fun texts(root: View): List<String> = when {
        root.visibility != View.VISIBLE -> emptyList()
        root is RecyclerView -> emptyList()
        root is TextView -> listOf(root.text.toString()).filter { it.isNotBlank() }
        root is ViewGroup -> (0 until root.childCount).flatMap { texts(root.getChildAt(it)) }
        else -> emptyList()
    }

    fun rows(root: View): List<String> = when (root) {
        is RecyclerView -> (0 until root.childCount).map { texts(root.getChildAt(it)).joinToString(" | ") }
        is ViewGroup -> (0 until root.childCount).flatMap { rows(root.getChildAt(it)) }
        else -> emptyList()
    }

    fun screenshot(activity: Activity, name: String): File? = try {
        val root = activity.window.decorView
        val bmp = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bmp))
        val file = File("target/screenshots", "$name.png").apply { parentFile!!.mkdirs() }
        FileOutputStream(file).use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        file
    } catch (e: Throwable) {
        null
    }
}
