/*
 * Handles a tap on a row's star. It reads the bound title or result id from the holder it was
 * given, toggles the favourite state, then swaps the star image and shows a toast for the new
 * state. Each holder creates its own listener with the type that matches its class. The id is read
 * at tap time, so a rebound holder toggles its current item.
 */
package app.list

import android.view.View
import android.widget.ImageView
import android.widget.Toast
import com.sylerel.medical.app.data.models.Favorite
import com.soft24hours.encyclopedia.molecular.biology.free.offline.R

/**
 * type chooses the target class. 0 expects FavoriteTitleViewHolder, 1 expects GridTitleViewHolder,
 * 6 TitleDefinitionViewHolder and 7 ResultViewHolder. A mismatch throws ClassCastException.
 */
class FavoriteStarClickListener(
    private val target: Any, private  val type: Int
) :
    View.OnClickListener {
    override fun onClick(view: View) {
        // Any type outside 0, 1, 6 and 7 does nothing.
        when (type) {
            0, 6, 7 -> {
                // 6 and 7 are the stars of TitleDefinitionViewHolder and ResultViewHolder rows.
                val id = when (type) {
                    // A holder not yet bound has a null item, and the !! throws
                    // NullPointerException.
                    6 -> (target as TitleDefinitionViewHolder).title!!.id
                    7 -> (target as ResultViewHolder).result!!.id
                    else -> (target as FavoriteTitleViewHolder).title!!.id
                }
                // Ids of 0 or below are ignored, with no toggle and no toast.
                if (id > 0) {
                    val favorite = Favorite.toggleFavorite(
                        id,
                        view.context
                    )
                    // A false result shows the off star and deletefavorite. True shows the on star
                    // and addfavorite.
                    if (!favorite) {
                        // findViewById searches the clicked view and its children. The clicked
                        // view must therefore be, or contain, imageViewTitleList, or
                        // setImageResource throws NullPointerException.
                        view.findViewById<ImageView>(R.id.imageViewTitleList).setImageResource(R.drawable.btn_star_big_off)
                        Toast.makeText(
                            view.context,
                            view.context.getString(R.string.deletefavorite),
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        view.findViewById<ImageView>(R.id.imageViewTitleList).setImageResource(R.drawable.btn_star_big_on)
                        Toast.makeText(
                            view.context,
                            view.context.getString(R.string.addfavorite),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }

            1 -> {
                // The grid holder's branch repeats the same toggle, image and toast steps.
                val holder = target as GridTitleViewHolder
                val id = holder.title!!.id
                // Ids of 0 or below are skipped here too.
                if (id > 0) {
                    val favorite = Favorite.toggleFavorite(
                        id, view.context
                    )
                    if (!favorite) {
                        view.findViewById<ImageView>(R.id.imageViewTitleList).setImageResource(R.drawable.btn_star_big_off)
                        Toast.makeText(
                            view.context,
                            view.context.getString(R.string.deletefavorite),
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        view.findViewById<ImageView>(R.id.imageViewTitleList).setImageResource(R.drawable.btn_star_big_on)
                        Toast.makeText(
                            view.context,
                            view.context.getString(R.string.addfavorite),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }
        }
    }
}
