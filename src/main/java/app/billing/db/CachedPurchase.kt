package app.billing.db

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.android.billingclient.api.Purchase
import org.json.JSONObject

/**
 * A cached purchase: one row of purchase_table. [data] is stored as text by [toData] and read
 * back by [fromData].
 */
@Entity(tableName = "purchase_table")
class CachedPurchase(@Ignore @JvmField val data: Purchase) {

    /**
     * Stays 0 on a new object, the value the purchase_table insert turns into a new id.
     */
    @PrimaryKey(autoGenerate = true)
    @JvmField
    var id: Int = 0

    companion object {
        /** The signed JSON and its signature, kept together in one JSON object. */
        @JvmStatic
        fun toData(purchase: Purchase): String =
            JSONObject().put("json", purchase.a).put("signature", purchase.b).toString()

        @JvmStatic
        fun fromData(data: String): Purchase {
            // A text without a json key makes getString throw JSONException, while a missing
            // signature gives an empty string from optString.
            val stored = JSONObject(data)
            return Purchase(stored.getString("json"), stored.optString("signature"))
        }
    }
}
