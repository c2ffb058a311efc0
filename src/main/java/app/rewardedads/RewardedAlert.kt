/*
 * Builds and shows the rewarded-ads AlertDialog for a Place, and returns it. The button, cancel,
 * dismiss and show listeners are all attached before show. The caller's Any?-returning callbacks
 * are wrapped as Unit-returning lambdas for them. The show listener gets the place's feature id
 * and the remote config. showRewardedAlert takes onAdDismissIfRewarded before onNegativeClose,
 * unlike show, and supplies a toast as the error handler.
 */
package app.rewardedads

import android.app.Activity
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import app.remoteconfig.RemoteConfigLoader
import com.soft24hours.encyclopedia.molecular.biology.free.offline.R
import com.sylerel.medical.app.ads.AdsManager.Companion.Place
import io.sentry.hints.AppServices
import java.io.Serializable

/**
 * The rewarded-ads offer for a locked feature: "show ads" plays a rewarded ad (onRewarded when the
 * reward is earned, onAdDismissIfRewarded when the ad is closed after it, onError with a message
 * when no ad can be shown); the award button spends collected points on the feature; the neutral
 * button opens the premium screen; cancelling runs onNegativeClose; any dismissal runs
 * onDialogDismiss.
 * The main screen's offers (clear history, export/import, full-text search) open it too.
 */
object RewardedAlert {

    /** The award-points feature id of a place (PreferencesHelper.featureIsActivated ids); none for the scanner. */
    fun featureIdOf(place: Place): Int? = when (place) {
        // The when lists every Place with no else, so a new Place value must be mapped here before
        // the code compiles. For example, FulltextSearch gives 10.
        Place.History -> 1
        Place.ExportImport -> 2
        Place.PdfExport -> 3
        Place.FulltextSearch -> 10
        // A null id reaches DialogShowListener for both scanner places.
        Place.ScannerOnline, Place.ScannerImage -> null
    }

    fun show(
        activity: Activity,
        place: Place,
        messageRes: Int,
        titleRes: Int,
        onError: (String) -> Any?,
        onNegativeClose: () -> Any?,
        onRewarded: () -> Any?,
        onAdDismissIfRewarded: () -> Any?,
        onDialogDismiss: () -> Any?,
    ): AlertDialog {
        // Read when the dialog is built and handed to DialogShowListener.
        val remoteConfig: RemoteConfigLoader = AppServices.application().getConfig()
        // The listeners take () -> Unit, so these wrappers drop the Any? results of the caller's
        // callbacks.
        val rewarded: () -> Unit = { onRewarded() }
        val dismissIfRewarded: () -> Unit = { onAdDismissIfRewarded() }
        val builder = AlertDialog.Builder(activity)
            .setTitle(titleRes)
            .setMessage(messageRes)
            .setPositiveButton(
                R.string.scanner_active_rewarded_ads_ok,
                RewardedAdsClickListener(place, activity, dismissIfRewarded, { onError(it) }, rewarded)
            )
            // The award button's click is set in DialogShowListener once the dialog is shown.
            .setNegativeButton(R.string.menu_award, null)
            .setNeutralButton(R.string.scanner_active_rewarded_ads_bay_premium, PremiumBayClickListener(place, activity))
        // The dialog is created but not shown, so every listener below is attached before any of
        // them can fire.
        val dialog = builder.create()
        // An anonymous object rather than a lambda, so the callback is a () -> Unit that also
        // implements Serializable.
        val negativeClose = object : () -> Unit, Serializable {
            override fun invoke() {
                onNegativeClose()
            }
        }
        // Cancelling goes through DialogButtonClickListener, the same type as a button click, with
        // 0 as its second argument and a null view.
        dialog.setOnCancelListener { DialogButtonClickListener(place, 0, dialog, negativeClose).onClick(null) }
        // Android dismisses after a cancel and after any button click, so onDialogDismiss runs on
        // every way the dialog closes.
        dialog.setOnDismissListener(DismissCallbackListener { onDialogDismiss() })
        dialog.setOnShowListener(
            DialogShowListener(dialog, remoteConfig, featureIdOf(place), place, rewarded, dismissIfRewarded, activity)
        )
        dialog.show()
        return dialog
    }

    /**
     * The main screen's form: onAdDismissIfRewarded opens the unlocked action after the ad; a
     * failed ad shows its message as a toast.
     */
    fun showRewardedAlert(
        activity: Activity,
        place: Place,
        messageRes: Int,
        titleRes: Int,
        onAdDismissIfRewarded: () -> Any?,
        onNegativeClose: () -> Any?,
        onRewarded: () -> Any?,
        onDialogDismiss: () -> Any?,
    ) = show(
        activity, place, messageRes, titleRes,
        { message: String -> Toast.makeText(activity, message, Toast.LENGTH_LONG).show() },
        onNegativeClose, onRewarded, onAdDismissIfRewarded, onDialogDismiss
    )
}
