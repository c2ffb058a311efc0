/*
 * Gives billing code a LiveData view of purchase_table along with the adapter and statement that
 * write to it. getPurchases prepares one query whose callable Room reruns whenever purchase_table
 * changes. Each row's data text goes through CachedPurchase.fromData, and the row id is copied
 * onto the result. database and __db hold the same RoomDatabase, and clearPurchasesStatement and
 * __preparedStmtOfDeleteAll hold the same statement, whose SQL removes every purchase row.
 */
package app.billing.db;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class PurchaseDao {

    public final io.sentry.hints.AppServices hints = new io.sentry.hints.AppServices();
    public final RoomDatabase database;
    public final BillingInsertAdapter insertAdapter;
    public final PurchaseDeleteStatement clearPurchasesStatement;
    // The names the billing repository code uses for the database and the clear statement.
    public final RoomDatabase __db;
    public final PurchaseDeleteStatement __preparedStmtOfDeleteAll;

    public PurchaseDao(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        this.insertAdapter = new BillingInsertAdapter(this, roomDatabase, 2);
        new PremiumInfoWriteAdapter(this, roomDatabase, 2);
        new PurchaseDeleteStatement(roomDatabase, 0);
        // Kind 1 of PurchaseDeleteStatement yields the unconditional delete of purchase_table.
        this.clearPurchasesStatement = new PurchaseDeleteStatement(roomDatabase, 1);
        this.__db = roomDatabase;
        this.__preparedStmtOfDeleteAll = this.clearPurchasesStatement;
    }

    /**
     * All cached purchases, re-queried whenever purchase_table changes.
     */
    public final LiveData<List<CachedPurchase>> getPurchases() {
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM purchase_table", 0);
        // Only purchase_table is observed, and false keeps the refresh query outside a
        // transaction.
        return this.database.getInvalidationTracker().createLiveData(new String[]{"purchase_table"}, false, new Callable<List<CachedPurchase>>() {
            @Override
            public List<CachedPurchase> call() {
                Cursor query = DBUtil.query(PurchaseDao.this.database, acquire, false, null);
                try {
                    int dataIndex = CursorUtil.getColumnIndexOrThrow(query, "data");
                    int idIndex = CursorUtil.getColumnIndexOrThrow(query, "id");
                    List<CachedPurchase> result = new ArrayList<>();
                    // An empty table gives an empty list, not null.
                    while (query.moveToNext()) {
                        CachedPurchase cached = new CachedPurchase(CachedPurchase.fromData(query.getString(dataIndex)));
                        // The id is assigned after construction because the constructor takes only
                        // the parsed data.
                        cached.id = query.getInt(idIndex);
                        result.add(cached);
                    }
                    return result;
                } finally {
                    query.close();
                }
            }

            @Override
            protected void finalize() {
                // The shared query is released only when the callable is finalized, since every
                // refresh reruns it.
                acquire.release();
            }
        });
    }
}
