/*
 * Acts on a dialog button press according to the index given at construction: the first two
 * indexes empty a database table and reset the list, the third closes the activity, and any other
 * reinitializes the view model's data.
 */
package app.backup.host

import android.content.DialogInterface
import app.backup.BaseDatabase
import app.backup.InMemoryCursor
import app.util.ErrorReporter
import io.sentry.hints.AppServices

/**
 * Explicit listener implementation for dialog buttons.
 *
 * @param owner Hosting BaseItemListActivity.
 * @param index Determines which branch executes:
 *              0 -> Delete existing history.
 *              1 -> Delete watch-later list.
 *              2 -> Cancel dialog and finish activity.
 *              else -> Initialize data.
 */
internal class DialogClickListener(
  private val owner: BaseItemListActivity,
  private val index: Int,
) : DialogInterface.OnClickListener {

  override fun onClick(di: DialogInterface, which: Int) {
    when (index) {
      0 -> {
        // Any exception from getting the database through swapping the cursor is shown as a long
        // toast, and the dialog is dismissed either way.
        try {
          val db = AppServices.application().databaseProvider.get() as BaseDatabase
          db.ensureOpen()
          db.database!!.execSQL(String.format("delete from  %s", "history"))
          owner.itemsAdapter!!.changeCursor(InMemoryCursor(null, null))
        } catch (e: Exception) {
          AppServices.showLongToast(ErrorReporter.getMessage(e))
        }
        di.dismiss()
      }

      1 -> {
        try {
          val db = AppServices.application().databaseProvider.get() as BaseDatabase
          db.ensureOpen()
          db.database!!.execSQL(String.format("delete from  %s", "watchLater"))
          owner.itemsAdapter!!.changeCursor(InMemoryCursor(null, null))
        } catch (e: Exception) {
          AppServices.showLongToast(ErrorReporter.getMessage(e))
        }
        di.dismiss()
      }

      2 -> {
        // Cancel rather than dismiss, so any cancel listener on the dialog also fires before the
        // activity finishes.
        di.cancel()
        owner.finish()
      }

      else -> {
        // Index 3 reaches this branch; the fulltext search error dialog uses it for its retry
        // button.
        owner.viewModel.initializeData()
      }
    }
  }
}
