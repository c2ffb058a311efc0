/*
 * Wraps a fixed log text as a lazy message for the logger.
 */
package app.billing.log

/**
 * A log text given as is; [kind] only tells the call sites apart.
 */
class TextLogMessage(private val text: String, private val kind: Int) : () -> String {
    override fun invoke(): String = text
}
