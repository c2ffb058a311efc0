/*
 * Builds one split-install request for the stored language: its language resources when the base
 * data needs install or upgrade, the image module when offline images are on and it is missing,
 * and the full-text module when required. If nothing is needed the flow goes straight to
 * unzipping; otherwise the install starts and progress is reset to zero.
 */
package app.language.install

import app.backup.host.LogMessageSupplier
import app.backup.host.TextLogMessage
import app.core.FeatureNames
import app.core.AppLog
import app.util.ErrorReporter
import com.google.android.play.core.splitinstall.SplitInstallRequest
import com.sylerel.medical.app.data.databases.RepoItems
import com.sylerel.medical.app.data.models.StaticData
import com.sylerel.medical.app.ui.common.LocaleHelper
import com.soft24hours.encyclopedia.molecular.biology.free.offline.R

suspend fun SplashActivity.loadAndSwitchLanguage() {
    try {
        val base = StaticData.lang
        AppLog.logDebug("SplitMsg", LogMessageSupplier(base, 1))
        var needInstall = false
        val moduleName = getString(R.string.features_name_template, base)
        val hasModule = manager.installedModules.contains(moduleName)
        val requestBuilder = SplitInstallRequest.newBuilder()
        var fulltextLang = ""
        val needInstallOrUpgradeBase = RepoItems.needInstallOrUpgradeBase()
        if (needInstallOrUpgradeBase) {
            // fulltextLang stays empty unless the language was added here, which lets the
            // full-text step avoid adding it twice.
            if (!manager.installedLanguages.contains(base)) {
                AppLog.logDebug("SplitMsg", LogMessageSupplier(base, 2))
                requestBuilder.addLanguage(LocaleHelper.getLocaleForLang(base))
                needInstall = true
                fulltextLang = base
            }
        }
        if (!hasModule && StaticData.images_offline) {
            AppLog.logDebug("SplitMsg", TextLogMessage(moduleName, 5))
            requestBuilder.addModule(moduleName)
            needInstall = true
        }
        withFulltextSearch = RepoItems.needInstallFts()
        if (withFulltextSearch) {
            AppLog.logDebug("SplitMsg", InstallLogMessage.ADD_MODULE)
            // English needs no extra language for full-text search, and a language already queued
            // above, e.g. "de", is not added again.
            if (base != "en" && fulltextLang.isEmpty()) {
                val locale = LocaleHelper.getLocaleForLang(base)
                requestBuilder.addLanguage(locale)
            }
            requestBuilder.addModule(FeatureNames.getFtsName())
        } else if (!needInstall) {
            // nothing to download, continue with the installed resources
            AppLog.logDebug("SplitMsg", LogMessageSupplier(base, 4))
            startUnzip(base)
            return
        }
        // Build request
        val request = requestBuilder.build()
        // Load and install the requested modules. You can observe the
        // state of the install request, which helps you update the user
        // interface at each step.
        manager.startInstall(request)
            .addOnFailureListener { e -> SplashActivity.showErrorDialog(this, ErrorReporter.describe(e)) }

        AppLog.logDebug("SplitMsg", LogMessageSupplier(base, 3))
        updateProgress(0, getString(R.string.init_lang_resources))
    } catch (error: Throwable) {
        // Any throwable in building or starting the request ends in an error dialog instead of
        // crashing the splash.
        SplashActivity.showErrorDialog(this@loadAndSwitchLanguage,"Error in loadAndSwitchLanguage: " + ErrorReporter.describe(error))
    }
}
