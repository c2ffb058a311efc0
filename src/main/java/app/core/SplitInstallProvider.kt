/*
 * Serves as a lazy initializer and as a log-text supplier. FeatureNames.kt wraps
 * CREATE_SPLIT_MANAGER in lazy, so the manager is created on first access.
 */
package app.core

import com.google.android.play.core.splitinstall.SplitInstallManagerFactory

// Kind 0 creates the SplitInstallManager; any other kind describes the cached links
class SplitInstallProvider(val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        var createSplitMgr: Any?
        when (this.kind) {
            0 -> {
                createSplitMgr = SplitInstallManagerFactory.create(io.sentry.hints.AppServices.context())
                return createSplitMgr
            }
            else -> {
                // The list is read when invoke runs, so LINKS_DUMP shows the list
                // LinksResponseCallback has just assigned.
                createSplitMgr = links.toString()
                return createSplitMgr
            }
        }

    }
    companion object {
        val CREATE_SPLIT_MANAGER = SplitInstallProvider(0)
        val LINKS_DUMP = SplitInstallProvider(1)
    }
}
