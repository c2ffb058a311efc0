/*
 * Keeps the pending URLs in a synchronized, insertion-ordered set without duplicates. Single adds
 * and removes may come from any thread, but iterating needs a synchronized block on the set.
 * complete only writes a log line.
 */
package app.ui.callbacks

import app.core.AppLog
import java.util.Collections

/**
 * URLs of animations still loading. ResultHandler removes each one as its load ends and calls
 * [complete] once none is left.
 */
object PendingLoads {
    val pending: MutableSet<String> = Collections.synchronizedSet(LinkedHashSet<String>())

    fun complete() {
        AppLog.logInfo("PendingLoads") { "all pending loads finished" }
    }
}
