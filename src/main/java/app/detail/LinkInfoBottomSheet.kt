/*
 * Shows a bottom sheet that previews a link and lets the user open it or save it for later. On
 * view creation it inflates a themed layout, takes its views and gets a ViewModel. A set url
 * starts a load; otherwise the url and source name are taken back from the ViewModel's current
 * state. Each state the ViewModel publishes launches a ButtonBindingTask, which binds clicks and
 * redraws the views. Clicks go to the companion's handler, which reads the latest state.
 */
package app.detail

import android.app.Dialog
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.events.AppUtils
import app.events.EventClickUrl
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.sylerel.medical.app.data.databases.RepoItems
import com.sylerel.medical.app.data.models.StaticData
import com.sylerel.medical.app.utils.analytics.TrackerUtils
import com.soft24hours.encyclopedia.molecular.biology.free.offline.R
import kotlinx.coroutines.launch

class LinkInfoBottomSheet : BottomSheetDialogFragment() {

    /**
     * A load starts only if this is set before onCreateView. Otherwise it is filled from the
     * ViewModel's state and may stay null.
     */
    var url: String? = null
    var sourceName: String? = null
    lateinit var imgPreview: ImageView
    lateinit var textDefinition: TextView
    lateinit var buttonOpen: Button
    lateinit var buttonAddFavorite: Button
    lateinit var model: LinkPreviewViewModel

    override fun getTheme(): Int = R.style.FullWidthBottomSheetDialog

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val baseDialog = super.onCreateDialog(savedInstanceState)

        // In landscape the sheet is expanded as soon as it shows, so the whole content is visible
        // without dragging.
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            val bottomSheetDialog = baseDialog as BottomSheetDialog

            bottomSheetDialog.setOnShowListener { shownDialog ->
                (shownDialog as BottomSheetDialog).behavior.state = BottomSheetBehavior.STATE_EXPANDED
            }

            return bottomSheetDialog
        }

        return baseDialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Theme 0 picks the light variant; any other value adds the _Dark suffix.
        val isDarkTheme = if (StaticData.theme == 0) "" else "_Dark"

        // Apply the selected theme to the layout root
        val themeRes = StaticData.getThemeResId(StaticData.themeColor, isDarkTheme, false)

        // Cloning the inflater with a themed context makes the layout use the chosen theme instead
        // of the activity's.
        val themeContext: Context = ContextThemeWrapper(activity, themeRes)
        val localInflater = inflater.cloneInContext(themeContext)

        val view: View = localInflater.inflate(R.layout.modal_bottom_sheet_link_info, container, false)


        imgPreview = view.findViewById(R.id.imgPreview)
        textDefinition = view.findViewById<TextView>(R.id.textDefinition)
        buttonOpen = view.findViewById<Button>(R.id.buttonOpen)
        buttonAddFavorite = view.findViewById<Button>(R.id.buttonAddFavorite)
        val viewModel = ViewModelProvider(this).get(LinkPreviewViewModel::class.java)
        model = viewModel
        if (url != null) viewModel.loadLinkInfo(url!!, sourceName ?: "")
        else {
            url = model.linkInfoLiveData.value?.url
            sourceName = model.linkInfoLiveData.value?.nameArticleFrom
        }
        // The fragment is the lifecycle owner. Each emission, including the current value
        // delivered on start, launches a new binding task in the fragment's scope.
        model.linkInfoLiveData.observe(this) { state ->
            lifecycleScope.launch { ButtonBindingTask(this@LinkInfoBottomSheet, state).invoke() }
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // фон прозрачный для BottomSheetDialog
        (view.parent as View).setBackgroundColor(Color.TRANSPARENT)
        // The cast relies on the base class creating a BottomSheetDialog.
        val dialog = requireDialog() as BottomSheetDialog
        dialog.setDismissWithAnimation(true)
    }

    companion object {
        const val DEFAULT_CODE: Int = 0

        /**
         * Picks the action by the clicked view's id. A null view does nothing, and a state without
         * link info returns early. A state must already be published, or the !! throws.
         */
        fun handleButtonClick(sheet: LinkInfoBottomSheet, v: View?) {
            v?.apply {
                val linkInfo = sheet.model.linkInfoLiveData.value!!.linkInfo ?: return
                when (id) {
                    R.id.buttonOpen -> {
                        // Logs the open, using empty strings for a missing source or url, then
                        // posts an event that carries the link type and external url.
                        TrackerUtils.previewLinkOpen(
                            linkInfo.type.code,
                            sheet.sourceName ?: "",
                            sheet.url ?: ""
                        )
                        AppUtils.getDefaultInstance().post(EventClickUrl(linkInfo.type, linkInfo.externalUrl))
                    }

                    R.id.buttonAddFavorite -> {
                        TrackerUtils.previewLinkAddWatchLater(sheet.sourceName ?: "", sheet.url ?: "")
                        // The first callback runs once the link is stored and tells the ViewModel.
                        // The second, on failure, posts BUTTON_ADD_FAVORITE.
                        RepoItems.toggleWatchLater(linkInfo.id,
                            { sheet.model.setAddWatchLater(true) },
                            { AppUtils.getDefaultInstance().post(EventClickLinkInfo.BUTTON_ADD_FAVORITE) })
                    }
                }

            }
        }
    }
}
