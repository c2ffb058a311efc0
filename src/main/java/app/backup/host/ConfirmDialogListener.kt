package app.backup.host

import android.content.DialogInterface
import app.language.install.SplashActivity

/**
 * Listener used by confirmation dialogs to trigger actions.
 *
 * @param target Object used by the specific index: a callback for 0 and 1,
 *               a SplashActivity otherwise.
 * @param index Specifies which action to perform on click.
 *              0 -> invoke the provided online callback.
 *              1 -> invoke the provided offline callback.
 *              else -> cancel dialog and finish activity.
 */
internal class ConfirmDialogListener(
  private val target: Any,
  private val index: Int,
) : DialogInterface.OnClickListener {

  override fun onClick(di: DialogInterface, which: Int) {
    // The target type must match the index: a () -> Unit for 0 and 1, a SplashActivity otherwise,
    // or the cast throws ClassCastException.
    when (index) {
      0 -> {
        (target as () -> Unit)()
        di.dismiss()
      }

      1 -> {
        (target as () -> Unit)()
        di.dismiss()
      }

      else -> {
        val activity = target as SplashActivity
        // Cancel runs any cancel listener before the activity finishes.
        di.cancel()
        activity.finish()
      }
    }
  }
}
