/*
 * Builds and fills Room's insert statements for three billing tables from one class, switching on
 * kind in both createQuery and bind so the SQL and the bound values follow the same choice. Room
 * prepares the statement from createQuery and then calls bind once for each object. The cast in
 * bind expects the object type of that kind, so an adapter made with kind 1 must only be given
 * PremiumInfo objects. PremiumInfoDao makes its premium_info adapter with kind 1.
 */
package app.billing.db;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Insert statements of the billing tables. Kind 0 inserts an AugmentedSkuDetails row, kind 1 a
 * premium_info row and any other kind a purchase_table row; each replaces a row with the same key.
 */
public final class BillingInsertAdapter extends EntityInsertionAdapter<Object> {

    // Selects which insert statement this instance builds
    public final int kind;
    public final Object owner;

    public BillingInsertAdapter(Object owner, RoomDatabase roomDatabase, int kind) {
        super(roomDatabase);
        this.kind = kind;
        this.owner = owner;
    }

    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        // A kind such as 2 or -1 falls into the purchase_table branch here and in bind.
        switch (this.kind) {
            case 0:
                return "INSERT OR REPLACE INTO `AugmentedSkuDetails` (`canPurchase`,`sku`,`type`,`price`,`title`,`description`,`originalJson`) VALUES (?,?,?,?,?,?,?)";
            case 1:
                return "INSERT OR REPLACE INTO `premium_info` (`entitled`,`id`) VALUES (?,?)";
            default:
                // An id of 0 binds NULL, so AUTOINCREMENT hands out a new id.
                return "INSERT OR REPLACE INTO `purchase_table` (`data`,`id`) VALUES (?,nullif(?, 0))";
        }
    }

    @Override // androidx.room.EntityInsertionAdapter
    public final void bind(SupportSQLiteStatement statement, Object obj) {
        switch (this.kind) {
            case 0: {
                AugmentedSkuDetails details = (AugmentedSkuDetails) obj;
                // SQLite has no boolean type, so flags are stored as 1 or 0.
                statement.bindLong(1, details.canPurchase ? 1L : 0L);
                // The primary key sku is non-null in AugmentedSkuDetails and is bound directly;
                // the nullable columns go through bindText.
                statement.bindString(2, details.sku);
                bindText(statement, 3, details.type);
                bindText(statement, 4, details.price);
                bindText(statement, 5, details.title);
                bindText(statement, 6, details.description);
                bindText(statement, 7, details.originalJson);
                return;
            }
            case 1: {
                PremiumInfo premiumInfo = (PremiumInfo) obj;
                statement.bindLong(1, premiumInfo.entitled ? 1L : 0L);
                // revision fills the id column, the same column PremiumInfoDao reads back into
                // revision.
                statement.bindLong(2, premiumInfo.revision);
                return;
            }
            default: {
                CachedPurchase cached = (CachedPurchase) obj;
                // The purchase is stored as the JSON text that CachedPurchase.toData builds.
                statement.bindString(1, CachedPurchase.toData(cached.data));
                statement.bindLong(2, cached.id);
                return;
            }
        }
    }

    /**
     * A null value becomes SQL NULL, so a missing title stays NULL in the row.
     */
    private static void bindText(SupportSQLiteStatement statement, int index, String value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, value);
        }
    }
}
