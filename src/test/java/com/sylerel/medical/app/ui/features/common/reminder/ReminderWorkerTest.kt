package com.sylerel.medical.app.ui.features.common.reminder

import android.Manifest
import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import android.os.SystemClock
import androidx.work.Clock
import androidx.work.Configuration
import androidx.work.impl.WorkManagerImpl
import org.junit.After
import com.sylerel.medical.app.AppDriver
import com.sylerel.medical.app.ui.mainscreen.ItemsListActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The reminders: scheduled through ReminderScheduler on WorkManager; once the first delay has
 * passed, WorkManager runs ReminderWorker, which posts the notification that opens the main list.
 * (work-testing's TestDriver is not served; as its helper does, the test hands WorkManager an
 * instance of its own, here with a clock that follows Robolectric's, so idling the main looper lets
 * the initial delays pass.)
 */
@RunWith(RobolectricTestRunner::class)
class ReminderWorkerTest {

    @After
    fun tearDown() = WorkManagerImpl.setDelegate(null)

    @Test
    fun theFirstReminderPostsItsNotificationAfter24Hours() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val wall = System.currentTimeMillis() - SystemClock.elapsedRealtime()
        val config = Configuration.Builder().setClock(Clock { wall + SystemClock.elapsedRealtime() }).build()
        WorkManagerImpl.setDelegate(WorkManagerImpl(app, config))
        ReminderWorker.ReminderScheduler(app).scheduleReminders(
            title1 = "Day 1", contentText1 = "Read on", title2 = "Day 2", contentText2 = "Again",
            title3 = "Day 4", contentText3 = "Still here", rewrite = true
        )
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        AppDriver.idleUntil(3) { false }
        assertTrue("posted before its delay", shadowOf(manager).allNotifications.isEmpty())

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(24).plusMinutes(1))
        assertTrue("no reminder posted", AppDriver.idleUntil(20) { shadowOf(manager).allNotifications.isNotEmpty() })
        val notification = shadowOf(manager).allNotifications.single()
        assertEquals("Day 1", shadowOf(notification).contentTitle.toString())
        assertEquals("Read on", shadowOf(notification).contentText.toString())
        val opens = shadowOf(notification.contentIntent).savedIntent
        assertEquals(ItemsListActivity::class.java.name, opens.component!!.className)
    }
}
