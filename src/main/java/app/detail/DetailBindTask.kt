/*
 * Binds a loaded detail to the toolbar: the title, the header image through Glide and a tap
 * handler on that image. When there is an image, DetailImageListener reacts to the load result and
 * taps call the job built here. When there is none, the image view is hidden. Nothing is bound if
 * the detail carries an error.
 */
package app.detail

import android.text.Html
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.sylerel.medical.app.data.models.Detail
import com.soft24hours.encyclopedia.molecular.biology.free.offline.R
import app.core.createRepeatingJob
import app.ui.util.dpToPx
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class DetailBindTask(
    private val detail: Detail,
    private val activity: BaseDetailActivity
) {

    suspend operator fun invoke() {
        if (detail.error.isNotEmpty()) {
            return
        }

        activity.invalidateOptionsMenu()
        // fromHtml renders any markup in the name instead of showing the raw tags.
        activity.toolbarTitle!!.text = Html.fromHtml(detail.name)

        val imageUrl = detail.mainImage
        if (!TextUtils.isEmpty(imageUrl)) {
            val glideListener = DetailImageListener(activity)
            Glide.with(activity)
                .asBitmap()
                .load(imageUrl)
                .override(220.dpToPx())
                .fitCenter()
                .placeholder(R.drawable.ic_image_not_found)
                .listener(glideListener)
                .into(activity.toolbarImage!!)

            // The returned function is called with the item id on each tap. Its block casts that
            // id back to Int and starts the throttle coroutine off the main thread once the
            // activity is resumed.
            val adsJob = createRepeatingJob(3000L, activity.lifecycleScope) { itemId ->
                activity.lifecycleScope.launchWhenResumed {
                    withContext(Dispatchers.Default) {
                        InterstitialThrottleCoroutine(activity, itemId as Int).start()
                    }
                }
            }

            activity.toolbarImage!!.setOnClickListener { adsJob(detail.id) }
        } else {
            withContext(Dispatchers.Main.immediate) {
                activity.toolbarImage!!.visibility = View.GONE
            }
        }
    }
}
