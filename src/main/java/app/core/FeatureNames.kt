package app.core

import com.soft24hours.encyclopedia.molecular.biology.free.offline.R

/**
 * The split install manager is created once, on first access.
 */
val splitInstallManager = lazy(SplitInstallProvider.CREATE_SPLIT_MANAGER)

fun getFtsName(): String {
    return io.sentry.hints.AppServices.context().getString(R.string.features_fts_name_template)
}

/**
 * Object form for callers that write FeatureNames.x: splitInstallManager is the manager itself.
 */
object FeatureNames {
    val splitInstallManager get() = app.core.splitInstallManager.value as com.google.android.play.core.splitinstall.SplitInstallManager
    @JvmStatic fun getFtsName(): String = app.core.getFtsName()
}
