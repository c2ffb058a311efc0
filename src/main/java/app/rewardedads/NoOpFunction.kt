/*
 * Shared callback that does nothing, for places that need a () -> Unit but no action.
 */
package app.rewardedads

class NoOpFunction: Function0<Unit> {
    companion object {
        val NOOP = NoOpFunction()
    }
    override fun invoke() = Unit

}
