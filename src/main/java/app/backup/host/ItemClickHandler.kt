package app.backup.host

import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.adapter.AdapterItem
import app.adapter.ClickableItem
import app.adapter.FastAdapterRef
import app.events.ViewItem
import app.rewardedads.DismissClickListener
import com.soft24hours.encyclopedia.molecular.biology.free.offline.R
import com.mikepenz.fastadapter.R as FastAdapterR

/**
 * Generic click handler used by multiple UI components.
 *
 * @param owner Receiver depending on [index] usage.
 * @param extra Additional context needed for specific actions.
 * @param index Determines which branch executes:
 *              0 -> show the fulltext search error dialog.
 *              else -> handle FastAdapter item click.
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

      else -> {
        val holder = owner as RecyclerView.ViewHolder
        val hook = extra as ViewItem
        val adapter =
          holder.itemView.getTag(FastAdapterR.id.fastadapter_item_adapter) as? FastAdapterRef ?: return
        // adapterPosition is NO_POSITION while the holder is being removed or the layout is
        // pending.
        val position = holder.adapterPosition
        if (position == RecyclerView.NO_POSITION) return

        val item = holder.itemView.getTag(FastAdapterR.id.fastadapter_item) as? AdapterItem ?: return
        // hook must be a ClickableItem, or this cast throws before any extension is notified.
        val clickHook = hook as ClickableItem

        val info = adapter.getItemInfo(position) ?: return
        // Extensions see the click before the adapter listener, and also when no listener is set.
        for (extension in adapter.extensions.values) {
          extension.onClick(view, position, adapter, item)
        }
        val onClickListener = adapter.onClickListener ?: return
        onClickListener.invoke(view, info, item, position)
      }
    }
  }
}
