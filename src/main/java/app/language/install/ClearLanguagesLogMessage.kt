/*
 * Provides four shared lazy log-text producers; each instance maps its private kind code to a
 * fixed message, and code 3 gives the receive text.
 */
package app.language.install


class ClearLanguagesLogMessage private constructor(private val kind: Int) : Function0<String> {
    override fun invoke(): String {
        return when (kind) {
            0 -> "clearLangsAndModules start"
            1 -> "clearLangsAndModules end"
            2 -> "onDestroy"
            else -> "onReceive"
        }
    }

    companion object {
        val CLEAR_START = ClearLanguagesLogMessage(0)
        val CLEAR_END = ClearLanguagesLogMessage(1)
        val ON_DESTROY = ClearLanguagesLogMessage(2)
        val ON_RECEIVE = ClearLanguagesLogMessage(3)
    }
}
