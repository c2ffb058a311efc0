/*
 * Supplies a fixed text saying jsonRewardByEnterAppConfig failed to parse, from one shared
 * instance.
 */
package app.remoteconfig

object ParseFailedMessage : () -> String {
    override fun invoke() = "jsonRewardByEnterAppConfig parse failed"
}
