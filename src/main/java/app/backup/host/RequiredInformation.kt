/*
 * Carries a split install session state as one kind of DownloadFeatureResult.
 */
package app.backup.host

import com.google.android.play.core.splitinstall.SplitInstallSessionState

data class RequiredInformation(val state: SplitInstallSessionState) : DownloadFeatureResult()
