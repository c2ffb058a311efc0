/*
 * Glide data fetcher that opens an EncryptedFileContainer's stream and reports it to Glide as
 * local data. Glide calls loadData, then cleanup, which closes whatever stream was opened. Cancel
 * only sets a flag, and loadData checks that flag once, before opening.
 */
package app.glide.loaders

import app.core.AppLog
import app.core.XorInputStream
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.data.DataFetcher
import com.sylerel.medical.app.data.models.EncryptedFileContainer
import java.io.IOException
import java.io.InputStream

class EncryptedFileFetcher(private val container: EncryptedFileContainer) : DataFetcher<InputStream> {
    var cancelled = false
    var stream: XorInputStream? = null
    override fun cancel() {
        cancelled = true
    }

    override fun cleanup() {
        // A null stream is skipped, and close failures are logged but never rethrown.
        try {
            stream?.close()
        } catch (e: IOException) {
            AppLog.logErrorLazy(TAG, CloseStreamMessage.instance)
        }
    }

    override fun getDataClass(): Class<InputStream> {
        return InputStream::class.java
    }

    override fun getDataSource(): DataSource {
        return DataSource.LOCAL
    }

    override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in InputStream>) {
        try {
            // If cancel ran first, stream stays null and onDataReady below is still called, with
            // null.
            if (!cancelled) {
                stream = container.openStream()
            }
        } catch (e: Exception) {
            // On failure the error is logged and passed to Glide, and the return skips
            // onDataReady.
            AppLog.logError(TAG, e, LoadDataMessage.instance)
            callback.onLoadFailed(e)
            return
        }
        callback.onDataReady(stream)
    }

    companion object {
        private const val TAG: String = "EncryptedFileFetcher"
    }
}
