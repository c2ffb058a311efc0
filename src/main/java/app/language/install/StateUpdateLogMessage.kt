/*
 * Formats the state-update log line lazily, reading the session status only when the logger
 * invokes it.
 */
package app.language.install

import com.google.android.play.core.splitinstall.SplitInstallSessionState


class StateUpdateLogMessage(
    private val base: String,
    private val sessionState: SplitInstallSessionState) : Function0<String> {
    override fun invoke() = "onStateUpdate lang=$base, status=${sessionState.status()}"
}
