package app.detail

/**
 * A step that does nothing for any target when invoked.
 */
class EmptyCoroutineTask(val target: BaseDetailActivity) {

    suspend operator fun invoke() {
        // Nothing to run for this target.
    }

}
