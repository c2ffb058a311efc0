package app.billing.db;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.mediation.MediationUtils;

import com.appodeal.ads.NetworkInitializationListener;
import com.appodeal.ads.d4_2;
import com.appodeal.ads.k3_2;
import com.appodeal.ads.modules.common.internal.context.ContextProvider;
import com.appodeal.ads.n2_2;
import com.appodeal.ads.networking.LoadingError;
import com.appodeal.ads.p4_2;
import com.appodeal.ads.s3_2;

// Serves both as the AugmentedSkuDetails DAO and as a network initialization listener;
// the untyped fields are cast according to the role in use.
public final class AugmentedSkuDao implements NetworkInitializationListener {

    public Object database;
    public Object loader;
    public Object insertAdapter;
    public Object contextProvider;

    /**
     * Returns the first matching row, or null when none match. A null sku binds SQL NULL, and "sku
     * = NULL" never matches.
     */
    public final AugmentedSkuDetails findBySku(String str) {
        androidx.room.RoomSQLiteQuery acquire = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM AugmentedSkuDetails WHERE sku = ?", 1);
        if (str == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, str);
        }
        ((androidx.room.RoomDatabase) this.database).assertNotSuspendingTransaction();
        AugmentedSkuDetails _result = null;
        Cursor query = DBUtil.query((androidx.room.RoomDatabase) this.database, acquire, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "canPurchase");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "sku");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "type");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "price");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "title");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "description");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "originalJson");
            if (query.moveToFirst()) {
                // canPurchase is stored as an INTEGER, and any nonzero value reads as true.
                // Nullable text columns are checked first so that SQL NULL becomes a Java null.
                _result = new AugmentedSkuDetails(query.getInt(columnIndexOrThrow) != 0, query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2), query.isNull(columnIndexOrThrow3) ? null : query.getString(columnIndexOrThrow3), query.isNull(columnIndexOrThrow4) ? null : query.getString(columnIndexOrThrow4), query.isNull(columnIndexOrThrow5) ? null : query.getString(columnIndexOrThrow5), query.isNull(columnIndexOrThrow6) ? null : query.getString(columnIndexOrThrow6), query.isNull(columnIndexOrThrow7) ? null : query.getString(columnIndexOrThrow7));
            }
            return _result;
        } finally {
            query.close();
            acquire.release();
        }
    }

    /**
     * If the insert throws, setTransactionSuccessful is skipped, so endTransaction rolls the
     * insert back.
     */
    public final void insertSku(final AugmentedSkuDetails details) {
        ((RoomDatabase) this.database).assertNotSuspendingTransaction();
        ((RoomDatabase) this.database).beginTransaction();
        try {
            ((EntityInsertionAdapter) this.insertAdapter).insert(details);
            ((RoomDatabase) this.database).setTransactionSuccessful();
        } finally {
            ((RoomDatabase) this.database).endTransaction();
        }
    }

    /**
     * The flag update commits only if updateSkuFlag returns normally. Otherwise it is rolled back.
     */
    public final void updateCanPurchase(final String str, final boolean z) {
        ((RoomDatabase) this.database).beginTransaction();
        try {
            MediationUtils.updateSkuFlag(this, str, z);
            ((RoomDatabase) this.database).setTransactionSuccessful();
        } finally {
            ((RoomDatabase) this.database).endTransaction();
        }
    }

    @Override
    public final void onInitializationFailed(LoadingError loadingError) {
        // In the listener role, database holds the s3_2 target and insertAdapter holds the p4_2
        // request. The failure is posted through d4_2.a rather than handled on the calling thread.
        s3_2 target = (s3_2) this.database;
        p4_2 request = (p4_2) this.insertAdapter;
        d4_2.a.post(new androidx.room.d(target, 8, request, loadingError));
    }

    @Override
    public final void onInitializationFinished(Object obj) {
        k3_2 loader = (k3_2) this.loader;
        // When loader.c.s is already set, this callback does nothing.
        if (loader.c.s == null) {
            Runnable runnable;
            // A null result from loader.a posts c_2 instead of n2_2. g and h are only filled on
            // the non-null path.
            if ((loader.f = loader.a(loader.b_3)) == null) {
                s3_2 target = (s3_2) this.database;
                p4_2 request = (p4_2) this.insertAdapter;
                runnable = new androidx.lifecycle.c_2(target, request, 2);
            } else {
                loader.g = loader.f();
                loader.h = loader.e();
                ContextProvider provider = (ContextProvider) this.contextProvider;
                s3_2 target = (s3_2) this.database;
                p4_2 request = (p4_2) this.insertAdapter;
                runnable = new n2_2(this, provider, obj, target, request);
            }
            d4_2.a.post(runnable);
        }
    }
}
