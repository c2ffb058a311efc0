/*
 * Supplies Room with the SQL for one reusable shared statement, chosen by the kind fixed in the
 * constructor; AugmentedSkuDao builds kind 0.
 */
package app.billing.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class AugmentedSkuStatement extends SharedSQLiteStatement {

    // Selects which of the shared statements this instance builds
    public final int kind;
    public final Object owner;

    public AugmentedSkuStatement(Object owner, RoomDatabase roomDatabase, int kind) {
        super(roomDatabase);
        this.kind = kind;
        this.owner = owner;
    }

    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        // Kind 0 takes canPurchase at index 1 and sku at index 2, and kind 1 empties
        // AugmentedSkuDetails; any other value, not only 2, empties premium_info.
        switch (this.kind) {
            case 0:
                return "UPDATE AugmentedSkuDetails SET canPurchase = ? WHERE sku = ?";
            case 1:
                return "DELETE FROM AugmentedSkuDetails";
            default:
                return "DELETE FROM premium_info";
        }
    }
}
