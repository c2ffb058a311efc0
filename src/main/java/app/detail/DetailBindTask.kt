package app.detail

import android.text.Html
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.appodeal.ads.adapters.iab.unified.e_2
import com.bumptech.glide.Glide
import com.sylerel.medical.app.data.models.Detail
import com.soft24hours.encyclopedia.molecular.biology.free.offline.R
import app.core.JobFactory
import app.ui.util.Dimens
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class DetailBindTask(
    private val detail: Detail,
    private val activity: BaseDetailActivity
) {

    suspend operator fun invoke() {
        // A detail that carries an error leaves the screen unbound.
        if (detail.error.isNotEmpty()) {
            return
        }

        activity.invalidateOptionsMenu()
        activity.toolbarTitle!!.text = Html.fromHtml(detail.name)

        val imageUrl = detail.mainImage
        // An empty or null image URL takes the else branch and hides the header image.
        if (!TextUtils.isEmpty(imageUrl)) {
            val glideListener = DetailImageListener(activity)
            Glide.with(activity)
                .asBitmap()
                .load(imageUrl)
                .override(Dimens.dpToPx(220))
                .fitCenter()
                .placeholder(R.drawable.ic_image_not_found)
                .listener(glideListener)
                .into(activity.toolbarImage!!)

            // Runs every 3000 ms in lifecycleScope, so it stops when the activity is destroyed.
            val adsJob = JobFactory.createRepeatingJob(3000L, activity.lifecycleScope) { position ->
                activity.lifecycleScope.launchWhenResumed {
                    withContext(Dispatchers.Default) {
                        ShowAdsRunnable(activity, position).invoke()
                    }
                }
            }

            activity.toolbarImage!!.setOnClickListener(e_2(adsJob, detail, 2))
        } else {
            // Visibility is changed on the main thread.
            withContext(Dispatchers.Main.immediate) {
                activity.toolbarImage!!.visibility = View.GONE
            }
        }
    }
}
