package com.sylerel.medical.app.billingrepo.localbilling

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import app.billing.db.AugmentedSku
import app.billing.db.AugmentedSkuDao
import app.billing.db.LinkDao
import app.billing.db.PremiumInfo
import app.billing.db.PurchaseDao
import app.billing.db.WatchLaterItem
import io.sentry.hints.j_2

/**
 * Bumping the version is required after any entity change: with no migration Room refuses to open
 * a database whose schema no longer matches.
 */
@Database(
        entities = [AugmentedSku::class, PremiumInfo::class, WatchLaterItem::class],
        version = 1, exportSchema = false)
@TypeConverters(j_2::class)
abstract class LocalBillingDb : RoomDatabase() {
    abstract fun linkDao(): LinkDao
    abstract fun watchLaterDao(): PurchaseDao
    abstract fun categoryDao(): AugmentedSkuDao


    companion object {
        /**
         * Volatile so a value written by one thread is seen by others.
         */
        @Volatile
        private var instance: LocalBillingDb? = null

    }
}
