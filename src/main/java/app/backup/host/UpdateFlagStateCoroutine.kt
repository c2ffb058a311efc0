package app.backup.host

/**
 * Atomically sets `isHiddenFilter` in the view model's UI state to the
 * inverse of [visible].
 */
internal class UpdateFlagStateCoroutine(
    private val viewModel: MainScreenViewModel,
    private val visible: Boolean,
) {

    suspend fun run() {
        val flow = viewModel.uiState
        while (true) {
            val current = flow.value
            val updated = current.copy(isHiddenFilter = !visible)
            // If another writer changed the state after it was read, compareAndSet fails and the
            // loop retries.
            if (flow.compareAndSet(current, updated)) break
        }
    }
}
