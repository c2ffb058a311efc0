/*
 * Log messages for the stages of the award button click, handed to AppLog.logInfo as functions so
 * the text is produced only when the function is called.
 */
package app.rewardedads

class LogMessageFunction(private val stage: Int): Function0<String> {
    companion object {
        val NEGATIVE_CLICK = LogMessageFunction(0)
        val NEGATIVE_CLICK_LAUNCH = LogMessageFunction(1)
        val NEGATIVE_CLICK_LAUNCH_TRUE = LogMessageFunction(2)
        val NEGATIVE_CLICK_LAUNCH_FALSE = LogMessageFunction(3)
    }
    /**
     * Stage 3, and any other value outside 0 to 2, gives the false message.
     */
    override fun invoke() = when (stage) {
        0 -> { "BUTTON_NEGATIVE.click" }
        1 -> { "BUTTON_NEGATIVE.click lifecycleScope.launch" }
        2 -> { "BUTTON_NEGATIVE.click lifecycleScope.launch PreferencesHelper.changeAwardAmount true" }
        else -> { "BUTTON_NEGATIVE.click lifecycleScope.launch PreferencesHelper.changeAwardAmount false" }
    }

}
