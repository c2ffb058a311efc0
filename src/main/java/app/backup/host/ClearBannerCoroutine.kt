/*
 * Empties the banner host, then lets the activity's banner helper, if present, detach itself from
 * it.
 */
package app.backup.host

import android.view.ViewGroup
import com.sylerel.medical.app.ui.mainscreen.ItemsListActivity

internal suspend fun ClearBannerCoroutine(bannerHost: ViewGroup, activity: ItemsListActivity) {
    bannerHost.removeAllViews()
    activity.adsBannerHelper?.removeFromParent(bannerHost)
}
