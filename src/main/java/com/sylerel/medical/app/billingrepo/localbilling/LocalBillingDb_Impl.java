/*
 * Supplies LocalBillingDb with its SQLite helper, its invalidation tracker and its three DAOs.
 * createOpenHelper wires RoomOpenHelper to BillingDbOpenHelperDelegate, which works with the
 * tables and calls back through the static accessors and internalInitInvalidationTracker once the
 * database opens. From then on the tracker watches the three tables, so DAO LiveData refreshes
 * after writes. Each DAO is created lazily, once per database instance.
 */
package com.sylerel.medical.app.billingrepo.localbilling;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.billing.db.AugmentedSkuDao;
import app.billing.db.BillingDbOpenHelperDelegate;
import app.billing.db.PremiumInfoDao;
import app.billing.db.PurchaseDao;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * The implementation Room.databaseBuilder loads for LocalBillingDb (written by hand in the shape
 * Room's annotation processor gives it). The schema lives in BillingDbOpenHelperDelegate.
 */
public final class LocalBillingDb_Impl extends LocalBillingDb {

    private volatile PremiumInfoDao _premiumInfoDao;
    private volatile PurchaseDao _purchaseDao;
    private volatile AugmentedSkuDao _augmentedSkuDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // RoomOpenHelper compares the identity hash passed here with the one stored in the
        // database file when it opens.
        SupportSQLiteOpenHelper.Callback callback = new RoomOpenHelper(config, new BillingDbOpenHelperDelegate(this), "80e02389f226e914be5b6566c66c0304", "80e02389f226e914be5b6566c66c0304");
        SupportSQLiteOpenHelper.Configuration configuration = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(callback).build();
        // The factory from the configuration creates the actual helper under config.name.
        return config.sqliteOpenHelperFactory.create(configuration);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // No shadow tables or views are registered. The three names must match the tables the DAOs
        // query, or writes to them would not refresh observers.
        return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "AugmentedSkuDetails", "purchase_table", "premium_info");
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread.
        super.assertNotMainThread();
        SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            // The three deletes commit together; if one throws, endTransaction rolls them all
            // back.
            super.beginTransaction();
            db.execSQL("DELETE FROM `AugmentedSkuDetails`");
            db.execSQL("DELETE FROM `purchase_table`");
            db.execSQL("DELETE FROM `premium_info`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // After the transaction, the WAL is checkpointed into the main file. VACUUM, which
            // SQLite refuses inside a transaction, runs only when none is open.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    // Opened up so BillingDbOpenHelperDelegate, in another package, can start invalidation tracking.
    @Override
    public void internalInitInvalidationTracker(SupportSQLiteDatabase db) {
        super.internalInitInvalidationTracker(db);
    }

    @Override
    public PremiumInfoDao linkDao() {
        // Double-checked: the volatile field lets later calls skip the lock, and the second check
        // inside the lock keeps two threads from creating two DAOs; cachedPurchaseDao and
        // categoryDao follow the same pattern.
        if (_premiumInfoDao == null) {
            synchronized (this) {
                if (_premiumInfoDao == null) {
                    _premiumInfoDao = new PremiumInfoDao(this);
                }
            }
        }
        return _premiumInfoDao;
    }

    @Override
    public PurchaseDao cachedPurchaseDao() {
        if (_purchaseDao == null) {
            synchronized (this) {
                if (_purchaseDao == null) {
                    _purchaseDao = new PurchaseDao(this);
                }
            }
        }
        return _purchaseDao;
    }

    @Override
    public AugmentedSkuDao categoryDao() {
        if (_augmentedSkuDao == null) {
            synchronized (this) {
                if (_augmentedSkuDao == null) {
                    _augmentedSkuDao = new AugmentedSkuDao(this);
                }
            }
        }
        return _augmentedSkuDao;
    }

    // Accessors BillingDbOpenHelperDelegate uses for the registered callbacks and the open database.
    public static List<? extends RoomDatabase.Callback> callbacks(LocalBillingDb_Impl db) {
        return db.mCallbacks;
    }

    public static void setOpenDatabase(LocalBillingDb_Impl db, SupportSQLiteDatabase database) {
        db.mDatabase = database;
    }
}
