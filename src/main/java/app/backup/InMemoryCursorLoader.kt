package app.backup

import android.content.Context
import android.net.Uri
import androidx.core.content.ContentResolverCompat
import androidx.core.os.CancellationSignal
import androidx.core.os.OperationCanceledException
import androidx.loader.content.AsyncTaskLoader
import app.core.AppLog
import app.reporting.ErrorReporter
import java.io.FileDescriptor
import java.io.PrintWriter
import java.util.Arrays

/**
 * specialized [Loader] that creates an [InMemoryCursor].
 *
 * This will create an [InMemoryCursor] by using the provided query
 * parameters. It necessitates iterating over the entire cursor, so it should be used with cursors that hold
 * data from small datasets.
 */
class InMemoryCursorLoader(context: Context) :
    AsyncTaskLoader<InMemoryCursor>(context) {
    var cursor: InMemoryCursor? = null

    /**
     * The external cancellation signal for this task.
     */
    var cancellationSignal: CancellationSignal? = null

    /**
     * Perform the query that creates an [InMemoryCursor].
     * Since this [Loader] extends the [AsyncTaskLoader] class, this method is called automatically on a worker thread.
     * @see [AsyncTaskLoader.loadInBackground]
     */
    override fun loadInBackground(): InMemoryCursor? {
        // The cancel flag is checked and the signal is created under the same lock that
        // cancelLoadInBackground takes. A cancel either throws here or reaches the new signal, and
        // none can fall between the two.
        synchronized(this) {
            if (isLoadInBackgroundCanceled) {
                throw OperationCanceledException()
            }
            cancellationSignal = CancellationSignal()
        }

        var cursor: InMemoryCursor?

        try {
            cursor = queryCursor(
                context,
                uri,
                projection,
                selection,
                selectionArgs,
                sortOrder,
                cancellationSignal!!
            )
            // Returning inside try still runs the finally block, so the signal is cleared on
            // success as well.
            return cursor
        } catch (ex: Throwable) {
            // This runs before the finally block, so cancellationSignal is still set when
            // retryQuery dereferences it with !!.
            cursor = this.retryQuery(ex)
        } finally {
            // Cleared so that a later cancelLoadInBackground finds no stale signal to cancel.
            synchronized(this) { cancellationSignal = null }
        }

        return cursor
    }

    override fun cancelLoadInBackground() {
        super.cancelLoadInBackground()
        // This lock pairs with the one in loadInBackground. The signal is null whenever no query
        // is in progress.
        synchronized(this) {
            if (cancellationSignal != null) {
                cancellationSignal!!.cancel()
            }
        }
    }

    /**
     * Stores the new cursor, delivers it while the loader is started and releases the previous one.
     * @see .onCanceled
     * @see .onReset
     */
    override fun deliverResult(cursor: InMemoryCursor?) {
        // A result that arrives after reset is marked released instead of stored, so it is never
        // delivered.
        if (isReset) {
            // A result came in while the loader is reset.  We don't need it.
            if (cursor != null) {
                cursor.position = -1
                cursor.released = true
            }
            return
        }
        val oldCursor = this.cursor
        // Stored before delivery so onStartLoading can deliver it again after a stop.
        this.cursor = cursor

        if (isStarted) {
            super.deliverResult(cursor)
        }

        // The old cursor is released only after the new one is delivered. It is never released
        // when the same instance is delivered again, as onStartLoading does.
        if (oldCursor != null && oldCursor !== cursor && !oldCursor.released) {
            oldCursor.position = -1
            oldCursor.released = true
        }
    }

    /**
     * The query [Uri].
     */
    var uri: Uri? = null
    /**
     * The projection for this query.
     */
    var projection: Array<String>? = null
    /**
     * The selection string to be applied to the projection.
     */
    var selection: String? = null
    /**
     * The selection arguments.
     */
    var selectionArgs: Array<String>? = null
    /**
     * The sort order.
     */
    var sortOrder: String? = null

    var isCategoryList = false

    /**
     * Called with a result whose load was canceled. That result is never stored, so it is released
     * here.
     */
    override fun onCanceled(cursor: InMemoryCursor?) {
        if (cursor != null && !cursor.released) {
            cursor.position = -1
            cursor.released = true
        }
    }

    override fun onReset() {
        super.onReset()

        // Ensure the loader is stopped
        cancelLoad()

        // Released after cancelLoad so the cached cursor is not handed out again.
        if (cursor != null && !cursor!!.released) {
            cursor!!.position = -1
            cursor!!.released = true
        }

        cursor = null
    }

    override fun onStartLoading() {
        // A cached result is delivered at once. A reload runs only on a content change or when
        // nothing is cached.
        if (cursor != null) {
            deliverResult(cursor)
        }
        if (takeContentChanged() || cursor == null) {
            forceLoad()
        }
    }

    override fun onStopLoading() {
        // Attempt to cancel the current load task if possible.
        cancelLoad()
    }

    var isGridMode = false

    var searchByFulltext = false

    /**
     * For debugging.
     */
    override fun dump(prefix: String, fd: FileDescriptor, writer: PrintWriter, args: Array<out String>) {
        super.dump(prefix, fd, writer, args)
        writer.print(prefix)
        writer.print("mUri=")
        writer.println(uri)
        writer.print(prefix)
        writer.print("mProjection=")
        writer.println(Arrays.toString(projection))
        writer.print(prefix)
        writer.print("mSelection=")
        writer.println(selection)
        writer.print(prefix)
        writer.print("mSelectionArgs=")
        writer.println(Arrays.toString(selectionArgs))
        writer.print(prefix)
        writer.print("mSortOrder=")
        writer.println(sortOrder)
        writer.print(prefix)
        writer.print("mCursor=")
        writer.println(cursor)
    }

    /**
     * This is called by the task when the query has failed; an [IllegalStateException] gets one more try.
     */
    fun retryQuery(ex: Throwable): InMemoryCursor? {
        AppLog.logError(LOG_TAG, ex, { "loadInBackground failed" })
        // Only IllegalStateException gets one retry, with the same parameters and signal. Any
        // other error, or a failed retry, gives null.
        if (ex is IllegalStateException) {
            AppLog.logInfo(LOG_TAG, { "retry query" })
            try {
                return queryCursor(
                    context,
                    uri, projection, selection,
                    selectionArgs, sortOrder, cancellationSignal!!
                )
            } catch (ex2: Exception) {
                AppLog.logError(LOG_TAG, ex2, { "retry query failed" })
                ErrorReporter.report("InMemoryCursorLoader.loadInBackground()", ex2)
                return null
            }
        }
        return null
    }
    companion object {
        private const val LOG_TAG = "InMemoryCursorLoader"

        /**
         * Queries the content resolver and copies the whole result into an [InMemoryCursor].
         */
        @Suppress("DEPRECATION")
        @JvmStatic
        fun queryCursor(
            context: Context, uri: Uri?, projection: Array<out String>?,
            selection: String?, selectionArgs: Array<out String>?, sortOrder: String?,
            cancellationSignal: CancellationSignal?
        ): InMemoryCursor? {
            AppLog.logInfo("InMemoryCursorLoader", { "queryCursor" })
            // uri!! throws NullPointerException if uri was never set. The loader does not retry
            // that.
            val cursor = ContentResolverCompat.query(
                context.contentResolver,
                uri!!, projection, selection, selectionArgs, sortOrder, cancellationSignal
            )

            // use closes the resolver cursor once its rows are copied, even if copying throws. A
            // null cursor yields an InMemoryCursor with rowCount and columnCount of -1.
            cursor.use {
                return InMemoryCursor(it, cancellationSignal)
            }
        }
    }
}
