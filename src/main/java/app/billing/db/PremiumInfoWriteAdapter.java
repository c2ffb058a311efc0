/*
 * Binds entity values into the delete and update statements Room prepares for PremiumInfo and
 * CachedPurchase. The kind fixed at construction selects both the SQL and the binding. Room calls
 * createQuery once to prepare the statement, then bind for each entity before running it.
 */
package app.billing.db;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Kind 0 deletes a premium_info row by id. Kind 1 updates premium_info. Any other kind deletes a
 * purchase_table row by CachedPurchase id.
 */
public final class PremiumInfoWriteAdapter extends EntityDeletionOrUpdateAdapter {

    // Selects which of the delete/update statements this instance builds
    public final int kind;
    public final Object owner;

    public PremiumInfoWriteAdapter(Object owner, RoomDatabase roomDatabase, int kind) {
        super(roomDatabase);
        this.kind = kind;
        this.owner = owner;
    }

    /**
     * Kind 0 binds only the id. Any other kind that reaches here binds entitled as 1 or 0, then
     * revision twice, as the new id and as the WHERE key; for example, new PremiumInfo(true) binds
     * 1, 1, 1 and updates the row with id 1.
     */
    public final void bindEntity(SupportSQLiteStatement supportSQLiteStatement, PremiumInfo premiumInfo) {
        switch (this.kind) {
            case 0:
                supportSQLiteStatement.bindLong(1, premiumInfo.revision);
                return;
            default:
                supportSQLiteStatement.bindLong(1, premiumInfo.entitled ? 1L : 0);
                supportSQLiteStatement.bindLong(2, premiumInfo.revision);
                supportSQLiteStatement.bindLong(3, premiumInfo.revision);
                return;
        }
    }

    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        switch (this.kind) {
            case 0:
                return "DELETE FROM `premium_info` WHERE `id` = ?";
            case 1:
                // OR ABORT makes a constraint violation, such as setting id to a key another row
                // already holds, abort this statement.
                return "UPDATE OR ABORT `premium_info` SET `entitled` = ?,`id` = ? WHERE `id` = ?";
            default:
                return "DELETE FROM `purchase_table` WHERE `id` = ?";
        }
    }

    @Override // androidx.room.EntityDeletionOrUpdateAdapter
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
        switch (this.kind) {
            case 0:
                bindEntity(supportSQLiteStatement, (PremiumInfo) obj);
                return;
            case 1:
                bindEntity(supportSQLiteStatement, (PremiumInfo) obj);
                return;
            default:
                // A non-CachedPurchase object here throws ClassCastException.
                supportSQLiteStatement.bindLong(1, ((CachedPurchase) obj).id);
                return;
        }
    }
}
