/*
 * Plays the whole reminder path under Robolectric. Before the app starts, a WorkManager delegate
 * is installed whose clock runs with the emulated elapsed time, so idling the main looper past a
 * delay lets the due work run. The single test opens the list twice, twelve hours apart. It then
 * checks that nothing fires early, that three items stay enqueued, and that the first posted
 * reminder has the first title and text and opens the main list. tearDown drops the delegate after
 * each test.
 */
package com.sylerel.medical.app.ui.features.common.reminder

import android.Manifest
import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import android.os.SystemClock
import androidx.work.Clock
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkQuery
import androidx.work.impl.WorkManagerImpl
import com.soft24hours.encyclopedia.molecular.biology.free.offline.R
import org.junit.After
import com.sylerel.medical.app.AppDriver
import com.sylerel.medical.app.ui.mainscreen.ItemsListActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The reminders: the main list's start schedules them through ReminderScheduler on WorkManager and
 * asks for the notification permission; once the first delay has passed, WorkManager runs
 * ReminderWorker, which posts the notification that opens the main list.
 * (work-testing's TestDriver is not served; as its helper does, the test hands WorkManager an
 * instance of its own, here with a clock that follows Robolectric's, so idling the main looper lets
 * the initial delays pass.)
 */
@RunWith(RobolectricTestRunner::class)
class ReminderWorkerTest {

    /**
     * The delegate is reset after each test, so the instance built in the test, with its shifted
     * clock, is not what the next test's WorkManager.getInstance returns.
     */
    @After
    fun tearDown() = WorkManagerImpl.setDelegate(null)

    @Test
    fun theFirstReminderIsPostedADayAfterTheListWasLastOpened() {
        val app = RuntimeEnvironment.getApplication()
        // wall is the gap between wall-clock time and elapsedRealtime. The Clock below therefore
        // moves exactly as far as idleFor moves Robolectric's elapsed clock: idling 12 hours moves
        // WorkManager's now by 12 hours.
        val wall = System.currentTimeMillis() - SystemClock.elapsedRealtime()
        val config = Configuration.Builder().setClock(Clock { wall + SystemClock.elapsedRealtime() }).build()
        // This is set before startApp, so the work enqueued during the main list's start lands in
        // this instance and follows its clock.
        WorkManagerImpl.setDelegate(WorkManagerImpl(app, config))
        val main = AppDriver.startApp()
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), shadowOf(main).lastRequestedPermission.requestedPermissions.toList())
        // The grant comes after the request is checked, which answers the prompt that the start
        // raised.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Timing: the list is reopened at 12 h, and 13 h more bring the total to 25 h after the
        // first open but only 13 h after the second. A reminder measured from the first open would
        // have posted by then, so the empty check below shows that the reopen moved the delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(12))
        Robolectric.buildActivity(ItemsListActivity::class.java, main.intent).setup()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(13))
        // A predicate that is never true makes idleUntil run to its limit, which gives any due
        // work the chance to post before the empty check.
        AppDriver.idleUntil(3) { false }
        assertTrue("not replaced on the second open", shadowOf(manager).allNotifications.isEmpty())
        val enqueued = WorkManager.getInstance(app).getWorkInfos(WorkQuery.fromStates(WorkInfo.State.ENQUEUED)).get()
        // Exactly three ENQUEUED items means the reopen left one pending set, not a second set
        // beside the first.
        assertEquals(3, enqueued.size)

        // 12 h more make 25 h after the second open, which is past the one-day delay, so now the
        // first reminder is due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(12))
        assertTrue("no reminder posted", AppDriver.idleUntil(20) { shadowOf(manager).allNotifications.isNotEmpty() })
        // single() fails if more than one notification was posted, so only the first reminder may
        // be due at this point.
        val notification = shadowOf(manager).allNotifications.single()
        assertEquals(app.getString(R.string.reminder_title_1), shadowOf(notification).contentTitle.toString())
        assertEquals(app.getString(R.string.reminder_text_1), shadowOf(notification).contentText.toString())
        // savedIntent is the intent the PendingIntent wraps, and its component shows which screen
        // a tap on the reminder opens.
        val opens = shadowOf(notification.contentIntent).savedIntent
        assertEquals(ItemsListActivity::class.java.name, opens.component!!.className)
    }
}
