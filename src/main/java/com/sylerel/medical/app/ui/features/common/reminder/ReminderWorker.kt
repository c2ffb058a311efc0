/*
 * Schedules and delivers three delayed reminder notifications through WorkManager.
 * ReminderScheduler builds one one-time request per reminder. Each request carries a title and
 * text as input data, and its tag and unique work name are the same string, so it can be found,
 * cancelled or replaced by that name. When a request's delay ends, WorkManager runs
 * ReminderWorker, which reads the two strings, makes sure the notification channel exists and
 * posts a notification that opens ItemsListActivity. All reminders share one notification id, so a
 * later one replaces an earlier one still on screen.
 */
package com.sylerel.medical.app.ui.features.common.reminder

import Q.ChannelFactory

import android.Manifest
import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import androidx.work.workDataOf

import com.soft24hours.encyclopedia.molecular.biology.free.offline.R
import com.sylerel.medical.app.ui.mainscreen.ItemsListActivity
import com.sylerel.medical.app.utils.Log

import java.util.concurrent.TimeUnit

class ReminderWorker(
    context: Context,
    workerParams: WorkerParameters
) : Worker(context, workerParams) {

    private val notificationManager = NotificationManagerCompat.from(context)
    /**
     * Must match the id the Builder gets in showNotification; on Android 8 and later a
     * notification posted to a channel that was never created is not shown.
     */
    private val channelId = "reminder_channel_com.soft24hours.encyclopedia.molecular.biology.free.offline"

    companion object {
        private const val TAG = "ReminderWorker"
        /**
         * Shared by all three reminders, so each post replaces the previous notification instead
         * of stacking.
         */
        private const val NOTIFICATION_ID = 1
        /**
         * FLAG_IMMUTABLE exists from API 23 on; FLAG_UPDATE_CURRENT keeps a single PendingIntent
         * for request code 0 and refreshes it on each post.
         */
        private val PENDING_INTENT_FLAGS = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        } else {
            PendingIntent.FLAG_UPDATE_CURRENT
        }

        const val KEY_TITLE = "title"
        const val KEY_CONTENT_TEXT = "content_text"
        /**
         * All delays count from the moment scheduleReminders enqueues, not from the previous
         * reminder: by default the reminders fire 24, 48 and 96 hours after scheduling.
         */
        private const val REMINDER_1 = 24 //24 hours
        private const val REMINDER_2 = 48 //48 hours
        private const val REMINDER_3 = 96 //96 hours

        /**
         * Each string is both the unique work name and the tag. That lets cancelExistingReminders
         * cancel by tag, and lets isScheduleExists look up by tag the work that was enqueued by
         * name.
         */
        private const val REMINDER_NAME_1 = "reminder_1_com.soft24hours.encyclopedia.molecular.biology.free.offline"
        private const val REMINDER_NAME_2 = "reminder_2_com.soft24hours.encyclopedia.molecular.biology.free.offline"
        private const val REMINDER_NAME_3 = "reminder_3_com.soft24hours.encyclopedia.molecular.biology.free.offline"
    }

    private fun createNotificationChannel() {
        Log.d(this)
        // Channels only exist from API 26 on; older versions rely on the priority and defaults set
        // on the builder. Creating a channel whose id already exists does not fail, so this can
        // run on every reminder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = ChannelFactory.create(channelId, applicationContext.getString(R.string.description_reminder_channel_name)).apply {
                description = applicationContext.getString(R.string.description_reminder_channel_desc)
            }
            
            ChannelFactory.applyOptions(channel)
            ChannelFactory.applyExtras(channel)
            
            notificationManager.createNotificationChannel(channel)
        }
    }

    private fun showNotification(title: String, contentText: String) {
        Log.d(this)
        try {
            // NEW_TASK is required to start an activity from the worker's application context.
            // CLEAR_TOP reuses an existing ItemsListActivity and drops the activities above it.
            val intent = Intent(applicationContext, ItemsListActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            }
            
            val pendingIntent = PendingIntent.getActivity(
                applicationContext, 0, intent, PENDING_INTENT_FLAGS
            )

            // Pre-O notifications have no channel, so priority and the default sound, vibration
            // and lights are set on the builder.
            val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationCompat.Builder(applicationContext, channelId)
            } else {
                NotificationCompat.Builder(applicationContext)
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .setDefaults(Notification.DEFAULT_ALL)
            }

            builder.setSmallIcon(com.soft24hours.encyclopedia.molecular.biology.free.offline.R.drawable.notification_icon)
                .setContentTitle(title)
                .setContentText(contentText)
                .setStyle(NotificationCompat.BigTextStyle().bigText(contentText))
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .build()
                .also {
                    // Without the notification permission nothing is posted. Because also is
                    // inline, this return leaves showNotification itself, and the worker still
                    // reports success.
                    if (ContextCompat.checkSelfPermission(
                            applicationContext,
                            Manifest.permission.POST_NOTIFICATIONS
                        ) != PackageManager.PERMISSION_GRANTED
                    ){
                        return
                    }
                    notificationManager.notify(NOTIFICATION_ID, it)
                }

        } catch (e: Throwable) {
            // Catching Throwable here keeps a notification error from failing the work.
            Log.e(TAG, e) { "Error showing notification" }
        }
    }

    /**
     * A missing title or text skips the notification but still counts as success, so WorkManager
     * does not retry. Only exceptions from reading input or creating the channel lead to failure.
     */
    override fun doWork(): Result {
        Log.d(this)
        try {
            val title = inputData.getString(KEY_TITLE)
            val contentText = inputData.getString(KEY_CONTENT_TEXT)

            if (title != null && contentText != null) {
                createNotificationChannel()
                showNotification(title, contentText)
            }
            return Result.success()
        } catch (e: Exception) {
            Log.e(TAG, e) { "Error running reminder work" }
            return Result.failure()
        }
    }

    class ReminderScheduler(context: Context) {
        private val workManager = WorkManager.getInstance(context)

        private fun cancelExistingReminders() {
            Log.d(this)
            // Cancels pending runs of all three reminders; reminders that already ran are
            // unaffected.
            workManager.cancelAllWorkByTag(REMINDER_NAME_1)
            workManager.cancelAllWorkByTag(REMINDER_NAME_2)
            workManager.cancelAllWorkByTag(REMINDER_NAME_3)
        }

        private fun isScheduleExists(workName: String): Boolean {
            // Blocks the calling thread until WorkManager answers. A failed query counts as no
            // schedule, which leads the caller to enqueue the reminder again.
            val workInfosFuture = workManager.getWorkInfosByTag(workName)
            return try {
                val workInfo = workInfosFuture.get()
                // A schedule exists while any tagged work is still pending or running
                val exists = workInfo.any { !it.state.isFinished }
                Log.d(this)
                exists
            } catch (e: Exception) {
                Log.e(TAG) { "Error checking schedule existence: " + e.message }
                false
            }
        }

        fun scheduleReminders(
            title1: String, contentText1: String, intervalHours1: Int = REMINDER_1,
            title2: String, contentText2: String, intervalHours2: Int = REMINDER_2,
            title3: String, contentText3: String, intervalHours3: Int = REMINDER_3,
            rewrite: Boolean,
        ) {
            // With rewrite, every reminder is cancelled first, and below all three are enqueued
            // again with fresh delays.
            if (rewrite) cancelExistingReminders()

            val data1 = workDataOf(
                KEY_TITLE to title1,
                KEY_CONTENT_TEXT to contentText1
            )
            
            val data2 = workDataOf(
                KEY_TITLE to title2,
                KEY_CONTENT_TEXT to contentText2
            )

            val data3 = workDataOf(
                KEY_TITLE to title3,
                KEY_CONTENT_TEXT to contentText3
            )

            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.NOT_REQUIRED)
                .build()

            val reminderRequest1 = OneTimeWorkRequestBuilder<ReminderWorker>()
                .setInitialDelay(intervalHours1.toLong(), TimeUnit.HOURS)
                .setConstraints(constraints)
                .setInputData(data1)
                .addTag(REMINDER_NAME_1)
                .build()

            val reminderRequest2 = OneTimeWorkRequestBuilder<ReminderWorker>()
                .setInitialDelay(intervalHours2.toLong(), TimeUnit.HOURS)
                .setConstraints(constraints)
                .setInputData(data2)
                .addTag(REMINDER_NAME_2)
                .build()

            val reminderRequest3 = OneTimeWorkRequestBuilder<ReminderWorker>()
                .setInitialDelay(intervalHours3.toLong(), TimeUnit.HOURS)
                .setConstraints(constraints)
                .setInputData(data3)
                .addTag(REMINDER_NAME_3)
                .build()

            // Without rewrite, a reminder is enqueued only if no unfinished work carries its tag.
            // For example, if reminder 1 has already fired and reminder 2 is still pending,
            // reminder 1 is enqueued again with a new 24-hour delay, while reminder 2 keeps its
            // original time.
            listOf(
                REMINDER_NAME_1 to reminderRequest1,
                REMINDER_NAME_2 to reminderRequest2,
                REMINDER_NAME_3 to reminderRequest3
            ).forEach { (name, request) ->
                if (rewrite || !isScheduleExists(name)) {
                    // REPLACE drops any existing work under this name. Without rewrite, that work
                    // can only be finished.
                    workManager.enqueueUniqueWork(
                        name,
                        ExistingWorkPolicy.REPLACE,
                        request
                    )
                }
            }
            Log.d(this)
        }
    }
}
