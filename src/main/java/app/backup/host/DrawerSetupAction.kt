/*
 * Sets up a drawer slider view: loads the given items into its adapter, installs a click listener
 * that maps each item's numeric identifier to an action, then turns on stable ids and clicks,
 * applies the activity's current selection and restores saved state. Identifiers 0, 1, 2 and 100
 * switch the list in place, while the others open screens, share the app, send email or open the
 * store page. Intents set in the branches are started once, after the branch runs. The listener
 * always returns false.
 */
package app.backup.host

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem as DrawerItem
import app.dispatch.IdentifiedDrawerItem
import app.events.AppUtils
import app.reactive.EmailSender
import app.reporting.ErrorReporter
import app.rewardedads.ToastUtils
import com.sylerel.medical.app.data.models.StaticData
import com.sylerel.medical.app.ui.aboutscreen.AboutActivity
import com.sylerel.medical.app.ui.mainscreen.ItemsListActivity
import com.sylerel.medical.app.ui.premiumscreen.PremiumBayActivity
import com.sylerel.medical.app.ui.settingscreen.SettingsActivity
import com.sylerel.medical.app.utils.analytics.TrackerUtils
import com.mikepenz.materialdrawer.widget.MaterialDrawerSliderView
import com.soft24hours.encyclopedia.molecular.biology.free.offline.R

class DrawerSetupAction(
    private val items: List<DrawerItem>,
    private val activity: BaseItemListActivity,
    private val savedInstanceState: Bundle?
) : Function1<MaterialDrawerSliderView, Unit> {
    override fun invoke(view: MaterialDrawerSliderView) {
        val itemAdapter = view.itemAdapter
        itemAdapter.a(items)
        view.onDrawerItemClickListener = { _, drawerItem, _ ->
            var intent: Intent? = null
            val identifier = (drawerItem as IdentifiedDrawerItem).identifier

            if (identifier == 0L || identifier == 1L || identifier == 2L || identifier == 100L) {
                activity.selectedMenuItemId = identifier
                // Asks Android to rebuild the options menu after the selection changes.
                activity.invalidateOptionsMenu()
                val dsv = activity.drawerSliderView
                if (dsv != null) {
                    dsv.h(drawerItem.identifier, false)
                }
                // Restarting loader 0, with the activity as its callbacks, throws away the
                // previous load so the list reloads.
                activity.supportLoaderManager.restartLoader(0, null, activity)
            } else if (identifier == 4L) {
                intent = Intent(activity, AboutActivity::class.java)
            } else if (identifier == 6L) {
                // The flag is cleared before Settings opens.
                StaticData.isSettingsChangeNeedRestartApp = false
                intent = Intent(activity, SettingsActivity::class.java)
            } else if (identifier == 10L) {
                TrackerUtils.shareApp()
                AppUtils.shareLink(activity, io.sentry.hints.AppServices.application().getConfig().remoteStringStore.getLocalizedString(R.string.share_app_title))
            } else if (identifier == 8L) {
                // no action for this item
            } else if (identifier == 9L) {
                // no action for this item
            } else if (identifier == 7L) {
                val email = activity.getString(R.string.emailSupport)
                val appNameResource = activity.getString(com.soft24hours.encyclopedia.molecular.biology.free.offline.R.string.app_name)
                EmailSender.sendEmail(activity, email, appNameResource, "menu", activity.getString(R.string.changeEmail))
            } else {
                // Any id not matched above reaches this cast, including unknown ids that then do
                // nothing. It throws ClassCastException if the activity is not an
                // ItemsListActivity.
                val itemsActivity = activity as ItemsListActivity
                if (identifier == 1000L) {
                    PremiumBayActivity.startPremiumBayActivity(R.string.BuyEventStartFromMenu, itemsActivity)
                } else if (identifier == 1002L) {
                    val url = ErrorReporter.getStoreUrl(itemsActivity)
                    val intent2 = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    // Restricting the intent to this package means it fails if that app is
                    // missing. startActivity then throws, and the catch below shows the error as a
                    // toast.
                    intent2.setPackage("com.android.vending")
                    try {
                        itemsActivity.startActivity(intent2)
                    } catch (ex: Exception) {
                        ToastUtils.show(itemsActivity.baseContext, ErrorReporter.messageOf(ex))
                    }
                }
            }
            intent?.let { activity.startActivity(it) }
            false
        }

        view.setHasStableIds(true)
        view.setClickable(true)
        view.h(activity.selectedMenuItemId, false)
        view.setSavedInstance(savedInstanceState)
    }
}
