/*
 * Asks the activity to show ads by passing it a new ShowAdsEvent.
 */
package app.backup.host

import app.events.ShowAdsEvent
import com.sylerel.medical.app.ui.mainscreen.ItemsListActivity

internal fun ShowAdsCoroutine(activity: ItemsListActivity) {
  activity.onShowAds(ShowAdsEvent())
}
