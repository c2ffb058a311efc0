/*
 * Maps a step number to a fixed progress message for the remote-config flow. The companion holds
 * one shared instance per step.
 */
package app.remoteconfig

class RemoteConfigStep(private val step: Int) : () -> String {

    companion object {
        val instanceLog = RemoteConfigStep(0)
        val initLog = RemoteConfigStep(1)
        val fetchLog = RemoteConfigStep(2)
        val setDefaultLog = RemoteConfigStep(3)
        val fetchActivateLog = RemoteConfigStep(4)
        val endFetchLog = RemoteConfigStep(5)
    }

    /**
     * Steps 0 to 4 have their own text; any other number, including 5 and negatives, yields "end
     * fetch".
     */
    override fun invoke() = when (step) {
        0 -> "instance: RemoteConfig"
        1 -> "init"
        2 -> "Remote fetchConfig"
        3 -> "start set default"
        4 -> "start fetch and activate"
        else -> "end fetch"
    }
}
