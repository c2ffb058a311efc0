package logging

/**
 * Lazily built log text about [value]; kind 3 is a billing result the acknowledge did not accept.
 */
class LogMessage(private val value: Any?, private val kind: Int) : () -> String {
    override fun invoke(): String = when (kind) {
        3 -> "acknowledgePurchase failed: $value"
        else -> value.toString()
    }
}
