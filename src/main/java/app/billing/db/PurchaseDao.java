package app.billing.db;

import androidx.room.RoomDatabase;

public final class PurchaseDao {

    public final io.sentry.hints.j_2 hints = new io.sentry.hints.j_2();
    public final RoomDatabase database;
    public final BillingInsertAdapter insertAdapter;
    public final PurchaseDeleteStatement clearPurchasesStatement;

    public PurchaseDao(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        this.insertAdapter = new BillingInsertAdapter(this, roomDatabase, 2);
        // Kind 2 selects the purchase delete-by-id statement. Kind 0 on the next line selects
        // delete-by-data.
        new PremiumInfoWriteAdapter(this, roomDatabase, 2);
        new PurchaseDeleteStatement(roomDatabase, 0);
        // Kind 1 empties purchase_table entirely.
        this.clearPurchasesStatement = new PurchaseDeleteStatement(roomDatabase, 1);
    }
}
