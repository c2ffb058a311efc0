/*
 * Top-level helpers that the AppUtils object forwards to. They merge two LiveData into one
 * MediatorLiveData, open and share links, post to the main thread and wrap click listeners. Each
 * helper works on its own and keeps no state between calls.
 */
package app.events

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import app.backup.host.ForwardingClickHandler
import app.combine.CombineLiveDataAction
import app.combine.PairCreator
import app.combine.SourceObserver
import app.reporting.ErrorReporter
import app.ui.util.SafeClickListener
import com.appodeal.ads.LatestValueHolder

// The app's own helpers, moved out of AppUtils.kt (which also holds ad-SDK code left out of the build).

/**
 * Both observers feed the same zipper, so an update from either source reaches one combiner; the
 * third argument, 0 or 1, tells it which source fired.
 */
fun zipLiveData(first: MutableLiveData<Any?>, second: LiveData<Any?>
): MediatorLiveData<Any?> {
    // Each call builds its own holders and combiner, so two zipped results never share latest
    // values.
    val result = MediatorLiveData<Any?>()
    val source1 = LatestValueHolder()
    val source2 = LatestValueHolder()
    val zipper = CombineLiveDataAction(source1, source2, PairCreator, result)
    // MediatorLiveData observes its sources only while it has an active observer, so nothing
    // reaches the combiner until the result itself is observed.
    result.addSource(first, SourceObserver(source1, zipper, 0))
    result.addSource(second, SourceObserver(source2, zipper, 1))
    return result
}

fun Context.openUrl(url: String) {
    try {
        // Starts nothing when no activity can handle the URI. Any Throwable is reported and not
        // rethrown.
        Intent(Intent.ACTION_VIEW, Uri.parse(url)).takeIf { it.resolveActivity(packageManager) != null }
            ?.let { ContextCompat.startActivity(this, it, Bundle()) }
    } catch (t: Throwable) {
        ErrorReporter.report("Context.openUrl url=$url", t)
    }
}

fun postToMainThread(runnable: Runnable) {
    // Always queued, even on the main thread, so it runs after the current message.
    Handler(Looper.getMainLooper()).postDelayed(runnable, 0L)
}

@Suppress("UNCHECKED_CAST")
fun View.setOnSafeClickListener(onSafeClick: (View) -> Unit) {
    // The unchecked cast only changes the static type. The lambda still expects a View and throws
    // ClassCastException if it is given anything else.
    setOnClickListener(SafeClickListener(1000, ForwardingClickHandler(2, onSafeClick as (Any?) -> Unit)))
}

fun Context.shareLink(title: String) {
    val sendIntent = Intent()
        .apply {
            action = Intent.ACTION_SEND
            // The shared text is always this fixed URL; title goes only into EXTRA_TITLE.
            putExtra(Intent.EXTRA_TEXT, "https://share.example/app")
            putExtra(Intent.EXTRA_TITLE, title)
            flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            type = "text/plain"
        }
    // The null chooser title leaves the system's default title in place.
    startActivity(Intent.createChooser(sendIntent, null))
}
