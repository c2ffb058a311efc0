/*
 * Reads and writes the single premium_info row through Room. The insert adapter replaces the row,
 * the prepared statement empties the table, and getPremiumInfo exposes the row as LiveData. While
 * that LiveData is observed, Room's invalidation tracker reruns the query after each change to
 * premium_info, so observers see a write without calling again.
 */
package app.billing.db;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.concurrent.Callable;

/**
 * DAO of premium_info, the single entitlement row (LocalBillingDb.linkDao()). The field names are
 * the ones the billing code uses.
 */
public final class PremiumInfoDao {

    public final RoomDatabase __db;
    public final EntityInsertionAdapter<Object> __insertAdapterOfPremiumInfo;
    // Empties premium_info (AugmentedSkuStatement kind 2).
    public final SharedSQLiteStatement __preparedStmtOfDelete;

    public PremiumInfoDao(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        this.__insertAdapterOfPremiumInfo = new BillingInsertAdapter(this, roomDatabase, 1);
        this.__preparedStmtOfDelete = new AugmentedSkuStatement(this, roomDatabase, 2);
    }

    /**
     * The premium_info row, or null while there is none; re-queried whenever the table changes.
     */
    public final LiveData<PremiumInfo> getPremiumInfo() {
        // Acquired once for each LiveData and reused for every re-query; the 0 means it has no
        // bind arguments.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM premium_info LIMIT 1", 0);
        // The false means the query does not run inside a transaction.
        return this.__db.getInvalidationTracker().createLiveData(new String[]{"premium_info"}, false, new Callable<PremiumInfo>() {
            @Override
            public PremiumInfo call() {
                Cursor query = DBUtil.query(PremiumInfoDao.this.__db, acquire, false, null);
                try {
                    // A missing column throws here rather than reading from a wrong index.
                    int entitledIndex = CursorUtil.getColumnIndexOrThrow(query, "entitled");
                    int idIndex = CursorUtil.getColumnIndexOrThrow(query, "id");
                    PremiumInfo result = null;
                    // An empty table leaves result null, and observers receive null as the value.
                    if (query.moveToFirst()) {
                        result = new PremiumInfo(query.getInt(entitledIndex) != 0);
                        // The id column goes into revision, where it came from when the row was
                        // inserted.
                        result.revision = query.getInt(idIndex);
                    }
                    return result;
                } finally {
                    // Closed in finally, so a failed read does not leave the cursor open.
                    query.close();
                }
            }

            @Override
            protected void finalize() {
                // Returns the query to Room's pool only when the callable is collected, because
                // every re-query reuses it.
                acquire.release();
            }
        });
    }
}
