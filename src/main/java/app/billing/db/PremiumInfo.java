/*
 * Room entity for premium_info that records an entitled flag under an id column, which defaults to
 * 1.
 */
package app.billing.db;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "premium_info")
public final class PremiumInfo {

    public final boolean entitled;
    /**
     * revision is the id column; PremiumInfoWriteAdapter binds it both as the new id and as the
     * WHERE key.
     */
    @PrimaryKey
    @ColumnInfo(name = "id")
    public int revision = 1;

    public PremiumInfo(boolean entitled) {
        this.entitled = entitled;
    }

    /**
     * Equality and hash use only entitled, so objects whose revisions differ still compare equal.
     */
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PremiumInfo)) {
            return false;
        }
        PremiumInfo other = (PremiumInfo) obj;
        return this.entitled == other.entitled;
    }

    public final int hashCode() {
        return Boolean.hashCode(this.entitled);
    }

    public final String toString() {
        return "PremiumInfo(entitled=" + this.entitled + ")";
    }
}
