/*
 * Reads and writes rows of the AugmentedSkuDetails table through the RoomDatabase given to the
 * constructor. findBySku runs a one-shot query and maps at most the first matching row. insertSku
 * and updateCanPurchase each begin and end their own transaction around the write.
 * getInappSkuDetails returns a LiveData whose query Room reruns whenever the table is invalidated.
 * database and __db are set to the same instance, so the blocking methods and the LiveData query
 * share one database.
 */
package app.billing.db;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.lifecycle.LiveData;

import app.mediation.BillingCacheUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

// The AugmentedSkuDetails DAO.
public final class AugmentedSkuDao {

    public RoomDatabase database;
    public Object loader;
    public Object insertAdapter;
    public Object contextProvider;
    public final RoomDatabase __db;
    public final AugmentedSkuStatement updateCanPurchaseStatement;

    public AugmentedSkuDao(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        this.__db = roomDatabase;
        // insertSku casts this object to EntityInsertionAdapter, so whatever kind 0 builds is what
        // performs the inserts.
        this.insertAdapter = new BillingInsertAdapter(this, roomDatabase, 0);
        this.updateCanPurchaseStatement = new AugmentedSkuStatement(this, roomDatabase, 0);
    }

    /**
     * sku is the table's primary key, so at most one row can match; a null sku is bound as SQL
     * NULL, and because sku = NULL is never true in SQL that call returns null.
     */
    public final AugmentedSkuDetails findBySku(String sku) {
        androidx.room.RoomSQLiteQuery acquire = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM AugmentedSkuDetails WHERE sku = ?", 1);
        if (sku == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, sku);
        }
        // Room's guard against running this blocking query inside a suspending transaction on the
        // current thread.
        this.database.assertNotSuspendingTransaction();
        AugmentedSkuDetails _result = null;
        Cursor query = DBUtil.query(this.database, acquire, false, null);
        try {
            // Indexes are looked up by column name, so the mapping does not depend on column
            // order; a missing column throws IllegalArgumentException.
            int canPurchaseIndex = CursorUtil.getColumnIndexOrThrow(query, "canPurchase");
            int skuIndex = CursorUtil.getColumnIndexOrThrow(query, "sku");
            int typeIndex = CursorUtil.getColumnIndexOrThrow(query, "type");
            int priceIndex = CursorUtil.getColumnIndexOrThrow(query, "price");
            int titleIndex = CursorUtil.getColumnIndexOrThrow(query, "title");
            int descriptionIndex = CursorUtil.getColumnIndexOrThrow(query, "description");
            int originalJsonIndex = CursorUtil.getColumnIndexOrThrow(query, "originalJson");
            if (query.moveToFirst()) {
                // canPurchase is stored as an INTEGER and any nonzero value maps to true; each
                // nullable text column maps SQL NULL to Java null.
                _result = new AugmentedSkuDetails(query.getInt(canPurchaseIndex) != 0, query.isNull(skuIndex) ? null : query.getString(skuIndex), query.isNull(typeIndex) ? null : query.getString(typeIndex), query.isNull(priceIndex) ? null : query.getString(priceIndex), query.isNull(titleIndex) ? null : query.getString(titleIndex), query.isNull(descriptionIndex) ? null : query.getString(descriptionIndex), query.isNull(originalJsonIndex) ? null : query.getString(originalJsonIndex));
            }
            return _result;
        } finally {
            query.close();
            acquire.release();
        }
    }

    public final void insertSku(final AugmentedSkuDetails details) {
        this.database.assertNotSuspendingTransaction();
        // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls the write
        // back.
        this.database.beginTransaction();
        try {
            ((EntityInsertionAdapter) this.insertAdapter).insert(details);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    public final void updateCanPurchase(final String sku, final boolean canPurchase) {
        this.database.beginTransaction();
        try {
            // The row change is delegated to BillingCacheUtils with this DAO; the transaction
            // commits only if that call returns normally.
            BillingCacheUtils.updateSkuFlag(this, sku, canPurchase);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * All in-app SKU rows, re-queried whenever AugmentedSkuDetails changes.
     */
    public final LiveData<List<AugmentedSkuDetails>> getInappSkuDetails() {
        // The query is built and bound once, with the type filter fixed to inapp, and every
        // LiveData refresh reuses it.
        final androidx.room.RoomSQLiteQuery acquire = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM AugmentedSkuDetails WHERE type = ?", 1);
        acquire.bindString(1, "inapp");
        // The LiveData watches only the AugmentedSkuDetails table, with false meaning the query
        // does not run in a transaction; Room runs the callable off the main thread while the
        // LiveData is observed.
        return this.__db.getInvalidationTracker().createLiveData(new String[]{"AugmentedSkuDetails"}, false, new Callable<List<AugmentedSkuDetails>>() {
            @Override
            public List<AugmentedSkuDetails> call() {
                Cursor query = DBUtil.query(AugmentedSkuDao.this.__db, acquire, false, null);
                try {
                    List<AugmentedSkuDetails> result = new ArrayList<>();
                    int canPurchase = CursorUtil.getColumnIndexOrThrow(query, "canPurchase");
                    int sku = CursorUtil.getColumnIndexOrThrow(query, "sku");
                    int type = CursorUtil.getColumnIndexOrThrow(query, "type");
                    int price = CursorUtil.getColumnIndexOrThrow(query, "price");
                    int title = CursorUtil.getColumnIndexOrThrow(query, "title");
                    int description = CursorUtil.getColumnIndexOrThrow(query, "description");
                    int originalJson = CursorUtil.getColumnIndexOrThrow(query, "originalJson");
                    // An empty result gives an empty list, not null.
                    while (query.moveToNext()) {
                        result.add(new AugmentedSkuDetails(query.getInt(canPurchase) != 0, query.getString(sku), query.getString(type), query.getString(price), query.getString(title), query.getString(description), query.getString(originalJson)));
                    }
                    return result;
                } finally {
                    query.close();
                }
            }

            @Override
            protected void finalize() {
                // The shared query can be released only once the callable itself is finalized,
                // because every refresh binds and runs it again.
                acquire.release();
            }
        });
    }
}
