/*
 * Function object that, depending on id, either schedules an ads reload or returns a log message.
 */
package app.detail

import androidx.lifecycle.lifecycleScope
import com.sylerel.medical.app.ui.detailscreen.DetailActivity

class LifecycleLogLambda(private val activity: DetailActivity, private val id:Int) : () -> Any {
    override fun invoke(): Any {
        // Id 6 starts reloadAdsAfterFailure once the activity is resumed and returns Unit; any
        // other id returns the activity tag plus a suffix, for example id 2 gives the tag followed
        // by "   - onResume".
        return if (id== 6) {
            activity.lifecycleScope.launchWhenResumed { reloadAdsAfterFailure(activity) }
            Unit
        } else {
            // Any id not listed, including negative ones, maps to the onStop suffix.
            activity.tag + when (id) {
                0 -> "   - onDestroy"
                1 -> "   - onPause"
                2 -> "   - onResume"
                3 -> "  - onShowAds launch"
                4 -> "  - onShowAds - adsFrame != null"
                5 -> "  - onShowAds - withContext(Dispatchers.Main)"
                7 -> "  - onShowAds - adsHelper != null"
                8 -> "  - onShowAds - adsHelper == null"
                9 -> "  - onShowAds finally"
                10 -> "  - onShowAdsFailed "
                11 -> "  - onShowAdsFailed lifecycleScope launchWhenResumed"
                12 -> "  - onShowAdsFailed lifecycleScope finally"
                13 -> "  - onStart"
                else -> "  - onStop"
            }
        }
    }
}
