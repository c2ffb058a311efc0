/*
 * Wraps an activity and a numeric kind into a callable that either posts a ShowAdsEvent, returns a
 * lifecycle log line prefixed with the activity's logTag, or queues ShowAdsCoroutine. The kind is
 * fixed at construction, so each instance always takes the same branch of invoke.
 */
package app.backup.host

import app.events.AppUtils
import app.events.ShowAdsEvent
import androidx.lifecycle.lifecycleScope
import com.sylerel.medical.app.ui.mainscreen.ItemsListActivity
import app.mediation.StringUtils

class LifecycleLogAction(private val activity: ItemsListActivity, private val kind: Int) : () -> Any {

    /**
     * Kind 4 posts a ShowAdsEvent; 0–3 and 5–9 return a log message; any other kind schedules
     * ShowAdsCoroutine.
     */
    override fun invoke(): Any = when (kind) {
        4 -> {
            AppUtils.getDefaultInstance().post(ShowAdsEvent())
            Unit
        }
        0, 1, 2, 3, 5, 6, 7, 8, 9 -> {
            describe()
        }
        else -> {
            // launchWhenResumed holds the block until the lifecycle reaches RESUMED and suspends
            // it again whenever the activity drops below that state.
            activity.lifecycleScope.launchWhenResumed {
                ShowAdsCoroutine(activity)
            }
            Unit
        }
    }

    /**
     * Kind 1 has no case of its own and falls through to the onPostResume message.
     */
    private fun describe(): String = when (kind) {
        9 -> StringUtils.join(activity.logTag, "    - onShowAdsFailed ")
        0 -> StringUtils.join(activity.logTag, "   - onPause")
        2 -> StringUtils.join(activity.logTag, "   - onResume")
        3 -> StringUtils.join(activity.logTag, "   - onShowAds lifecycleScope.launch ")
        7 -> StringUtils.join(activity.logTag, "    - onShowAds finally")
        6 -> StringUtils.join(activity.logTag, "    - onShowAds - (adsHelper is null)")
        5 -> StringUtils.join(activity.logTag, "   - onShowAds - (adsHelper != null)")
        8 -> StringUtils.join(activity.logTag, "   - onStart")
        else -> StringUtils.join(activity.logTag, "   - onPostResume")
    }
}
