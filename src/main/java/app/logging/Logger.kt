package app.logging

/**
 * Logger under the package app.startup imports; hands on to app.core's info log.
 */
object Logger {
    @JvmStatic fun log(tag: String, msg: () -> Any?) = app.core.logInfo(tag, msg)
}
