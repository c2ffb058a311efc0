/*
 * Gates a flow on acceptance of the privacy policy. If StaticData reports the policy as accepted,
 * onAccepted runs at once. Otherwise a non-cancelable dialog built from privacy.html is shown on
 * the main thread, and onAccepted is handed to the ResetDataClickListener on the accept button.
 */
package app.backup.host

import android.text.Html
import androidx.appcompat.app.AlertDialog
import app.dispatch2.AssetReader
import com.sylerel.medical.app.data.models.StaticData
import com.soft24hours.encyclopedia.molecular.biology.free.offline.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Показ диалога privacy policy.
 * Если политика уже принята, сразу вызывается onAccepted.
 */
suspend fun showPrivacyDialog(activity: BaseItemListActivity, onAccepted: Function0<Unit>) {
    // A finishing activity gets neither the dialog nor a call to onAccepted.
    if (activity.isFinishing) return
    if (!StaticData.isPrivacyPolicyAccepted()) {
        val builder = AlertDialog.Builder(activity)
        builder.setMessage(Html.fromHtml(AssetReader.readAsset(activity, "privacy.html")))
            .setTitle(R.string.privacy_policy_dialog_title)
        builder.setPositiveButton(R.string.privacy_policy_dialog_ok, ResetDataClickListener(activity, onAccepted))
        builder.setNegativeButton(R.string.privacy_policy_dialog_cancel, DialogClickListener(activity, 2))
        builder.setCancelable(false)
        // Main.immediate skips re-dispatching when the code is already on the main thread. The
        // asset read and HTML parsing above run on the caller's dispatcher, before this switch.
        val mainDispatcher = Dispatchers.Main.immediate
        withContext(mainDispatcher) {
            showDialogWithLinks(builder)
        }
    } else {
        onAccepted.invoke()
    }
}
