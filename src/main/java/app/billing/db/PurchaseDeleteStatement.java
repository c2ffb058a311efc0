/*
 * Supplies SQL for a shared purchase_table delete chosen by kind: kind 0 removes rows whose data
 * equals one bound value, and any other kind removes every row.
 */
package app.billing.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class PurchaseDeleteStatement extends SharedSQLiteStatement {

    public final int kind;

    public PurchaseDeleteStatement(RoomDatabase roomDatabase, int kind) {
        super(roomDatabase);
        this.kind = kind;
    }

    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        switch (this.kind) {
            case 0:
                return "DELETE FROM purchase_table WHERE data = ?";
            default:
                return "DELETE FROM purchase_table";
        }
    }
}
