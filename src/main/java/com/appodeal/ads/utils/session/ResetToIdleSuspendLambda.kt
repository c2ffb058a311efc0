package com.appodeal.ads.utils.session

import com.appodeal.ads.SessionLifecycleTracker
import kotlinx.coroutines.flow.update

internal class ResetToIdleSuspendLambda(
    private val owner: SessionStateHolder
) {

    /**
     * Waits for [SessionLifecycleTracker.complete] and switches the state to [SessionState.Idle].
     */
    suspend operator fun invoke() {
        // Idle is set only after complete() returns. If it throws, the state is left unchanged.
        SessionLifecycleTracker.complete()
        owner.state.update { SessionState.Idle }
    }

}
