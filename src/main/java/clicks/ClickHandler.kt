/*
 * Maps an About row's number to an action when its view is clicked: the contact mail, a bundled
 * HTML page in a dialog, or a store page. Each handler instance is fixed to one number, so the
 * same class serves every row.
 */
package clicks

import android.content.Intent
import android.net.Uri
import android.text.Html
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import app.dispatch2.AssetReader
import app.reporting.ErrorReporter
import com.soft24hours.encyclopedia.molecular.biology.free.offline.R
import com.sylerel.medical.app.ui.aboutscreen.AboutActivity

/**
 * Clicks of the About screen. Each row has an icon and a label with their own numbers: 0/1 contact
 * e-mail, 2/3 privacy policy, 4/5 the app in Google Play, 6/7 our apps, 8/9 open source licences.
 */
class ClickHandler(private val activity: AboutActivity, private val viewNumber: Int) : (View) -> Unit {

    override fun invoke(view: View) {
        // Any number other than 0 through 7, negatives included, shows the licences.
        when (viewNumber) {
            0, 1 -> AboutActivity.sendContactEmail(activity)
            2, 3 -> showAssetText(R.string.about_privacy_policy, "privacy.html")
            4, 5, 6, 7 -> openStore()
            else -> showAssetText(R.string.about_open_source_licenses, "licenses.html")
        }
    }

    /** Bundled HTML text in a dialog, so it reads offline. */
    private fun showAssetText(titleRes: Int, assetName: String) {
        // A missing asset gives null, which is shown as an empty message instead of failing.
        AlertDialog.Builder(activity)
            .setTitle(titleRes)
            .setMessage(Html.fromHtml(AssetReader.readAsset(activity, assetName) ?: ""))
            .setPositiveButton(R.string.privacy_policy_dialog_ok, null)
            .show()
    }

    /** The app's store page; without a store app the error is shown as a toast. */
    private fun openStore() {
        try {
            // startActivity throws ActivityNotFoundException when nothing can open the link. That,
            // and any other exception, becomes a toast with the exception's message.
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(ErrorReporter.getStoreUrl(activity))))
        } catch (e: Exception) {
            Toast.makeText(activity, ErrorReporter.messageOf(e), Toast.LENGTH_LONG).show()
        }
    }
}
