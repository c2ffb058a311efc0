/*
 * Process-wide Android application object: it publishes itself and its context through companion
 * fields, and builds remote config, the database and an ad session only when first used. The
 * companion's instance is set during construction and appContext in attachBaseContext, so both are
 * set before onCreate runs. restartApp destroys the current ad session and clears its cache so the
 * next access builds a fresh one, then relaunches the FirstPrepare screen and finishes the calling
 * activity. onCreate registers the Glide loaders, sets up logging and starts ABI reporting off the
 * main thread.
 */
package com.sylerel.medical.app.application

import android.app.Activity
import android.app.AlarmManager
import android.app.Application
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build

import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope

import com.google.android.play.core.splitcompat.SplitCompat
import com.sylerel.medical.app.ui.splashscreen.FirstPrepare

import app.ads.ResettableLazy

import app.core.AppLog

import io.sentry.hints.AppServices

import session.AdSession

import app.startup.CrashlyticsAbiReporter

import app.remoteconfig.RemoteConfigLoader

import app.backup.AppDatabase

import java.util.function.Supplier

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MyApplication : Application() {

    companion object {
	    lateinit var appContext: Context
        lateinit var instance: MyApplication
    }

	/**
	 * Kotlin's default lazy is synchronized, so concurrent first callers share a single
	 * RemoteConfigLoader.
	 */
	private val configLazy: Lazy<RemoteConfigLoader> = lazy { RemoteConfigLoader() }

	fun getConfig() = configLazy.value

	// Hands out the app's database, opened on first use.
	val databaseProvider: Supplier<Any> = Supplier { AppDatabase.holder.databaseFor(this) }

	fun getDatabase() = databaseProvider

	private val sessionHolder: ResettableLazy<AdSession>

	init {
		sessionHolder = ResettableLazy { AdSession(this) }
		instance = this
	}

	override fun attachBaseContext(base: Context) {
		AppLog.logInfo("DATABASE") { "attachBaseContext" }
		super.attachBaseContext(base)
		appContext = this
		SplitCompat.install(this)
	}

	fun restartApp(activity: Activity) {
		val intent = Intent(activity, FirstPrepare::class.java)
		AppServices.ensureApplication()
		sessionHolder.getOrCompute().destroy()
		// drop the cached session so the next access builds a new one
		synchronized(sessionHolder) {
			sessionHolder.cachedValue = null
		}

		// Before Android Q the restart goes through an RTC alarm set 500 ms ahead; from Q on, the
		// screen starts directly in a new, cleared task.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
			val mPendingIntent = PendingIntent.getActivity(activity, 0, intent, PendingIntent.FLAG_IMMUTABLE)
			(getSystemService(Context.ALARM_SERVICE) as AlarmManager).set(AlarmManager.RTC, System.currentTimeMillis() + 500, mPendingIntent)
			activity.finish()
		} else {
			intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
			startActivity(intent)
			activity.finish()
		}


	}

	override fun onCreate() {
		super.onCreate()
		// No generated Glide module in this build: the encrypted-asset loader and SVG decoder are registered here.
		app.glide.loaders.EncryptedGlideModule.register(this)

		AppLog.logLevel = 1
		AppLog.initLevels()
		AppLog.logDebug("BaseMyApplication") { "onCreate" }

		AppLog.logInfo("AdsManager") { "onCreate" }
		val owner = ProcessLifecycleOwner.get()
		owner.lifecycleScope.launch(Dispatchers.Default) {
			CrashlyticsAbiReporter(owner).invoke(this)
		}
	}

}
