package app.rewardedads

import android.app.Activity
import android.widget.Toast
import com.sylerel.medical.app.ads.AdsManager.Companion.Place

/**
 * Entry points of the main screen's rewarded offers (clear history, export/import, full-text
 * search); both open [RewardedAlert].
 */
object DetailMainTask {

    /**
     * onAdDismissIfRewarded opens the unlocked action after the ad; a failed ad shows its message
     * as a toast.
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
    ) {
        RewardedAlert.show(
            activity, place, messageRes, titleRes,
            { message: String -> Toast.makeText(activity, message, Toast.LENGTH_LONG).show() },
            onNegativeClose, onRewarded, onAdDismissIfRewarded, onDialogDismiss
        )
    }

    fun showRewardedAlertWithCancel(
        activity: Activity,
        place: Place,
        messageRes: Int,
        titleRes: Int,
        onError: (String) -> Any?,
        onNegativeClose: () -> Any?,
        onRewarded: () -> Any?,
        onAdDismissIfRewarded: () -> Any?,
        onCancel: () -> Any?,
    ) {
        RewardedAlert.show(
            activity, place, messageRes, titleRes,
            onError, onNegativeClose, onRewarded, onAdDismissIfRewarded, onCancel
        )
    }
}
