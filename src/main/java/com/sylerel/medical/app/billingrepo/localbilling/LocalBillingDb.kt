/*
 * Declares a Room database over three billing entity tables and exposes one DAO per table. It
 * builds a single instance lazily under a lock, so every caller in the process shares the same
 * database.
 */
package com.sylerel.medical.app.billingrepo.localbilling

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import app.billing.db.AugmentedSkuDetails
import app.billing.db.AugmentedSkuDao
import app.billing.db.PremiumInfoDao
import app.billing.db.CachedPurchase
import app.billing.db.PremiumInfo
import app.billing.db.PurchaseDao
import io.sentry.hints.AppServices

@Database(
        entities = [AugmentedSkuDetails::class, CachedPurchase::class, PremiumInfo::class],
        version = 1, exportSchema = false)
@TypeConverters(AppServices::class)
abstract class LocalBillingDb : RoomDatabase() {
    abstract fun linkDao(): PremiumInfoDao
    abstract fun cachedPurchaseDao(): PurchaseDao
    abstract fun categoryDao(): AugmentedSkuDao


    companion object {
        @Volatile
        private var instance: LocalBillingDb? = null

        private const val DATABASE_NAME = "purchase_db"

        /**
         * One database per process. Room loads the LocalBillingDb_Impl class by name.
         */
        @JvmStatic
        fun getInstance(context: Context): LocalBillingDb =
            instance ?: synchronized(this) {
                // The second null check inside the lock stops two threads that both saw null from
                // each building a database. Using applicationContext keeps the singleton from
                // holding on to a shorter-lived context.
                instance ?: Room.databaseBuilder(context.applicationContext, LocalBillingDb::class.java, DATABASE_NAME)
                    .build()
                    .also { instance = it }
            }
    }
}
