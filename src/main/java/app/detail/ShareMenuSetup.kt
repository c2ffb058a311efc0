/*
 * Makes the share menu item visible and builds a plain-text send intent. The intent carries the
 * activity's share URL and a detail name joined from the language and the detail's name. The
 * item's ShareActionProvider is then stored on the activity, and the intent is applied to it on
 * the main thread.
 */
package app.detail

import android.content.Intent
import android.view.MenuItem
import androidx.appcompat.widget.ShareActionProvider
import androidx.core.view.MenuItemCompat
import app.mediation.StringUtils
import com.sylerel.medical.app.data.models.Detail
import com.sylerel.medical.app.data.models.StaticData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ShareMenuSetup(
    private val menuItem: MenuItem,
    private val detail: Detail,
    private val owner: BaseDetailActivity
) {

    suspend fun setup() {
        menuItem.isVisible = true
        val detailName = StringUtils.concat(StaticData.lang, "/", detail.name)
        val shareIntent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_TEXT, owner.shareUrl)
            putExtra("detailName", detailName)
            type = "text/plain"
        }
        // The cast throws if the item's action provider is not a ShareActionProvider. The provider
        // must be stored here before ShareIntentUpdater reads it.
        owner.shareActionProvider = MenuItemCompat.getActionProvider(menuItem) as ShareActionProvider

        withContext(Dispatchers.Main) { ShareIntentUpdater(owner, shareIntent).update() }
    }

}
