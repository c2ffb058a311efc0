/*
 * Tells Room how to create, drop, open and check the three tables of the billing database:
 * AugmentedSkuDetails, purchase_table and premium_info. Room calls createAllTables on a new file
 * and dropAllTables for a destructive migration. It calls onValidateSchema to compare the tables
 * on disk with the expected layout. At each lifecycle step the delegate forwards to the callbacks
 * list that LocalBillingDb_Impl.callbacks returns, and skips it when that list is null. onOpen
 * also hands the opened database to that instance and starts its invalidation tracker, which the
 * DAOs' LiveData queries rely on.
 */
package app.billing.db;

import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.sylerel.medical.app.billingrepo.localbilling.LocalBillingDb_Impl;

import java.util.HashMap;
import java.util.HashSet;

public final class BillingDbOpenHelperDelegate extends RoomOpenHelper.Delegate {

    public final LocalBillingDb_Impl database;

    public BillingDbOpenHelperDelegate(LocalBillingDb_Impl localBillingDb_Impl) {
        // Passes schema version 1 to Room, which compares it with the version stored in the file
        // to decide whether to migrate.
        super(1);
        this.database = localBillingDb_Impl;
    }

    @Override // androidx.room.RoomOpenHelper.Delegate
    public final void createAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
        // canPurchase and sku are NOT NULL and sku is the primary key; the other text columns may
        // hold NULL, which the DAO maps to Java null.
        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `AugmentedSkuDetails` (`canPurchase` INTEGER NOT NULL, `sku` TEXT NOT NULL, `type` TEXT, `price` TEXT, `title` TEXT, `description` TEXT, `originalJson` TEXT, PRIMARY KEY(`sku`))");
        // AUTOINCREMENT makes SQLite assign ids that are not reused after rows are deleted.
        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `purchase_table` (`data` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // id has no autoincrement, and PremiumInfo defaults it to 1, so entities left at that
        // default all share one key.
        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `premium_info` (`entitled` INTEGER NOT NULL, `id` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Room reads this stored identity hash on open and checks it against the schema it
        // expects; INSERT OR REPLACE keeps a single row under the fixed id.
        supportSQLiteDatabase.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '80e02389f226e914be5b6566c66c0304')");
    }

    @Override // androidx.room.RoomOpenHelper.Delegate
    public final void dropAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
        // IF EXISTS lets a partly created database still be wiped; callbacks are told through
        // onDestructiveMigration only after all three drops.
        supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `AugmentedSkuDetails`");
        supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `purchase_table`");
        supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `premium_info`");
        LocalBillingDb_Impl localBillingDb_Impl = this.database;
        // A null callbacks list skips notification; the list is fetched again on each pass rather
        // than held in a local.
        if (LocalBillingDb_Impl.callbacks(localBillingDb_Impl) != null) {
            int size = LocalBillingDb_Impl.callbacks(localBillingDb_Impl).size();
            for (int i = 0; i < size; i++) {
                LocalBillingDb_Impl.callbacks(localBillingDb_Impl).get(i).onDestructiveMigration(supportSQLiteDatabase);
            }
        }
    }

    @Override // androidx.room.RoomOpenHelper.Delegate
    public final void onCreate(SupportSQLiteDatabase supportSQLiteDatabase) {
        LocalBillingDb_Impl localBillingDb_Impl = this.database;
        if (LocalBillingDb_Impl.callbacks(localBillingDb_Impl) != null) {
            int size = LocalBillingDb_Impl.callbacks(localBillingDb_Impl).size();
            for (int i = 0; i < size; i++) {
                LocalBillingDb_Impl.callbacks(localBillingDb_Impl).get(i).onCreate(supportSQLiteDatabase);
            }
        }
    }

    @Override // androidx.room.RoomOpenHelper.Delegate
    public final void onOpen(SupportSQLiteDatabase supportSQLiteDatabase) {
        LocalBillingDb_Impl localBillingDb_Impl = this.database;
        // The handle is stored and the invalidation tracker set up before any callback runs, so
        // callbacks see a database the LiveData queries can already track.
        LocalBillingDb_Impl.setOpenDatabase(localBillingDb_Impl, supportSQLiteDatabase);
        localBillingDb_Impl.internalInitInvalidationTracker(supportSQLiteDatabase);
        if (LocalBillingDb_Impl.callbacks(localBillingDb_Impl) != null) {
            int size = LocalBillingDb_Impl.callbacks(localBillingDb_Impl).size();
            for (int i = 0; i < size; i++) {
                LocalBillingDb_Impl.callbacks(localBillingDb_Impl).get(i).onOpen(supportSQLiteDatabase);
            }
        }
    }

    @Override // androidx.room.RoomOpenHelper.Delegate
    public final void onPostMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
    }

    @Override // androidx.room.RoomOpenHelper.Delegate
    public final void onPreMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
        // Room's helper removes full-text-search sync triggers before migrating; this schema
        // creates no FTS tables.
        DBUtil.dropFtsSyncTriggers(supportSQLiteDatabase);
    }

    @Override // androidx.room.RoomOpenHelper.Delegate
    public final androidx.room.RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase supportSQLiteDatabase) {
        // Each Column gives name, SQL type, NOT NULL flag, primary-key position (0 when not in the
        // key), default value, then a source flag; sku at position 1 is the only key column.
        HashMap hashMap = new HashMap(7);
        hashMap.put("canPurchase", new TableInfo.Column("canPurchase", "INTEGER", true, 0, null, 1));
        hashMap.put("sku", new TableInfo.Column("sku", "TEXT", true, 1, null, 1));
        hashMap.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, 1));
        hashMap.put("price", new TableInfo.Column("price", "TEXT", false, 0, null, 1));
        hashMap.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        hashMap.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
        hashMap.put("originalJson", new TableInfo.Column("originalJson", "TEXT", false, 0, null, 1));
        // Empty foreign-key and index sets, matching CREATE statements that declare neither.
        HashSet hashSet = new HashSet(0);
        HashSet hashSet2 = new HashSet(0);
        TableInfo tableInfo = new TableInfo("AugmentedSkuDetails", hashMap, hashSet, hashSet2);
        // TableInfo.read inspects the table as it exists in the file; equals compares it with the
        // layout built above.
        TableInfo read = TableInfo.read(supportSQLiteDatabase, "AugmentedSkuDetails");
        if (!tableInfo.equals(read)) {
            // The first table that differs ends validation; the message names the entity and
            // prints the expected and found layouts side by side.
            return new androidx.room.RoomOpenHelper.ValidationResult(false, "AugmentedSkuDetails(com.sylerel.medical.app.billingrepo.localbilling.AugmentedSkuDetails).\n Expected:\n" + tableInfo + "\n Found:\n" + read);
        }
        HashMap hashMap2 = new HashMap(2);
        hashMap2.put("data", new TableInfo.Column("data", "TEXT", true, 0, null, 1));
        // id is NOT NULL and the sole primary key column, matching the AUTOINCREMENT declaration.
        hashMap2.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        HashSet hashSet3 = new HashSet(0);
        HashSet hashSet4 = new HashSet(0);
        TableInfo tableInfo2 = new TableInfo("purchase_table", hashMap2, hashSet3, hashSet4);
        TableInfo read2 = TableInfo.read(supportSQLiteDatabase, "purchase_table");
        if (!tableInfo2.equals(read2)) {
            return new androidx.room.RoomOpenHelper.ValidationResult(false, "purchase_table(com.sylerel.medical.app.billingrepo.localbilling.CachedPurchase).\n Expected:\n" + tableInfo2 + "\n Found:\n" + read2);
        }
        HashMap hashMap3 = new HashMap(2);
        hashMap3.put("entitled", new TableInfo.Column("entitled", "INTEGER", true, 0, null, 1));
        hashMap3.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        HashSet hashSet5 = new HashSet(0);
        HashSet hashSet6 = new HashSet(0);
        TableInfo tableInfo3 = new TableInfo("premium_info", hashMap3, hashSet5, hashSet6);
        TableInfo read3 = TableInfo.read(supportSQLiteDatabase, "premium_info");
        // Success is returned only after all three tables have matched.
        if (tableInfo3.equals(read3)) {
            return new androidx.room.RoomOpenHelper.ValidationResult(true, null);
        }
        return new androidx.room.RoomOpenHelper.ValidationResult(false, "premium_info(com.sylerel.medical.app.billingrepo.localbilling.PremiumInfo).\n Expected:\n" + tableInfo3 + "\n Found:\n" + read3);
    }
}
