/*
 * One class covers four callbacks, chosen by kind; onChoice and invoke do the same thing.
 */
package app.backup.host

import android.Manifest
import androidx.core.app.ActivityCompat

/**
 * Callbacks the main list hands to dialogs:
 * 0 = scan online chosen (asks for the camera, onRequestPermissionsResult starts the scanner),
 * 1 = scan offline chosen (the same permission flow),
 * 2 = the full-text rewarded offer was declined (the chip goes back to unchecked),
 * 3 = the full-text rewarded offer was cancelled (the chip state is reset).
 */
class ActivityCallback(
    private val activity: BaseItemListActivity,
    private val kind: Int
) : ScanChoiceCallback, () -> Unit {

    override fun invoke() {
        // Kinds above 3 and negative kinds also take the else branch and run the kind 3 reset.
        when (kind) {
            // Uses request code 0, which onRequestPermissionsResult receives for both scan
            // choices.
            0, 1 -> ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.CAMERA), 0)
            2 -> FilterResetLambda(2, activity).invoke()
            else -> FilterResetLambda(3, activity).invoke()
        }
    }

    override fun onChoice() = invoke()
}
