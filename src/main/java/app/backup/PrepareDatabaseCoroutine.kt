/*
 * Gets the database from RepoItems, then runs prepareDatabase on it on Dispatchers.IO and returns
 * that result.
 */
package app.backup

import com.sylerel.medical.app.data.databases.RepoItems
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PrepareDatabaseCoroutine {
    suspend operator fun invoke(): Any? {
        val db = RepoItems.getDb()
        return withContext(Dispatchers.IO) {
            prepareDatabase(db)
        }
    }
}
