package app.backup.host

import android.view.View
import androidx.appcompat.app.AlertDialog
import app.rewardedads.DismissClickListener
import com.soft24hours.encyclopedia.molecular.biology.free.offline.R

/**
 * Generic click handler used by multiple UI components.
 *
 * @param owner Receiver depending on [index] usage.
 * @param extra Additional context needed for specific actions.
 * @param index Determines which branch executes:
 *              0 -> show the fulltext search error dialog.
 */
internal class ItemClickHandler(
  private val owner: Any,
  private val extra: Any,
  private val index: Int,
) : View.OnClickListener {

  override fun onClick(view: View) {
    when (index) {
      0 -> {
        // Branch 0 needs the owner to be the activity and extra a DownloadFeatureError, or the
        // casts throw.
        val owner = owner as BaseItemListActivity
        val result = extra as DownloadFeatureResult
        val message = (result as DownloadFeatureError).message

        AlertDialog.Builder(owner).apply {
          setTitle(R.string.error)
          setMessage(message)
          // Retry passes index 3, which reaches the else branch of DialogClickListener and
          // initializes data again.
          setPositiveButton(
            R.string.fulltext_search_chip_by_fulltext_error_retry_dialog,
            DialogClickListener(owner, 3)
          )
          setNegativeButton(
            R.string.fulltext_search_chip_by_fulltext_error_close_dialog,
            DismissClickListener(5)
          )
          create().show()
        }
      }

      // Index 1 is the FastAdapter event hook of AppUtils.bindClickListener; no list in this app
      // uses FastAdapter, so it does nothing here.
    }
  }
}
