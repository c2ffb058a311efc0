/*
 * Builds an article detail screen with a configured web view, up to two promoted link texts and a
 * feedback link that opens an email. In onCreate the view model starts loading from the fragment
 * arguments and its detail is observed. When ads are not disabled and the config allows it, a
 * medium-priority link and a low-priority link are picked. onCreateView later reads those two
 * fields to fill or hide the link views, so the links must be chosen before the view is built.
 * setContentVisible cross-fades between the progress area and the scroll area, and tapping a link
 * records it as seen before opening its URL.
 */
package app.detail

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.webkit.WebView
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.core.addSeenLink
import app.core.pickRandomLink
import app.core.AppLog
import com.appodeal.ads.services.stack_analytics.event_service.ArticleScreenCallback
import app.reactive.EmailSender
import com.sylerel.medical.app.data.models.Link
import com.sylerel.medical.app.data.models.StaticData
import com.sylerel.medical.app.utils.InAppBilling.PreferencesHelper
import com.sylerel.medical.app.utils.analytics.TrackerUtils
import com.soft24hours.encyclopedia.molecular.biology.free.offline.R
import io.sentry.hints.AppServices
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream

class DetailFragment : Fragment(), View.OnClickListener {
    private lateinit var progressContainer: View
    private lateinit var scrollContainer: NestedScrollView
    /**
     * Remembers which area is currently shown so repeated calls skip the animations; it starts
     * false, meaning the progress area.
     */
    private var contentShown = false
    /**
     * Both links stay null when ads are disabled or the config turns links off, and onCreateView
     * then hides the whole link section.
     */
    var definitionLink: Link? = null
    var definitionLinkUnder: Link? = null
    private lateinit var definitionText: TextView
    private lateinit var definitionTextUnder: TextView
    private lateinit var feedbackText: TextView
    lateinit var webView: WebView

    val viewModel: DetailViewModel by viewModels()

    fun setContentVisible(visible: Boolean) {
        // The `!= false` comparison also treats a null activity as finishing, so nothing runs
        // without a live activity.
        if (activity == null || activity?.isFinishing != false) {
            return
        }
        // On a fresh instance contentShown is false, so the setContentVisible(false) call from
        // onCreateView returns here and both containers keep their layout visibilities.
        if (contentShown == visible) {
            AppLog.logInfo(TAG, { "setContentVisible: contentShown == $visible" })
            return
        }
        contentShown = visible
        if (visible) {
            progressContainer.startAnimation(
                AnimationUtils.loadAnimation(
                    activity,
                    android.R.anim.fade_out
                )
            )
            scrollContainer.startAnimation(
                AnimationUtils.loadAnimation(
                    activity,
                    android.R.anim.fade_in
                )
            )
            // The visibilities are set right after the fades start, so each view ends in the state
            // its animation leads to.
            progressContainer.visibility = View.GONE
            scrollContainer.visibility = View.VISIBLE
            return
        }
        progressContainer.startAnimation(AnimationUtils.loadAnimation(activity, android.R.anim.fade_in))
        scrollContainer.startAnimation(AnimationUtils.loadAnimation(activity, android.R.anim.fade_out))
        progressContainer.visibility = View.VISIBLE
        // INVISIBLE rather than GONE keeps the scroll area's layout space while the progress area
        // is shown.
        scrollContainer.visibility = View.INVISIBLE
    }

    /**
     * Dispatches by view id. Each link tap first records the link as seen and then hands its URL
     * to any app that handles ACTION_VIEW.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.textUnderDefinition -> {
                if (definitionLink != null) {
                    addSeenLink(requireContext(), definitionLink!!)
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(definitionLink!!.url)))
                }
                return
            }

            R.id.textUnderDefinitionUnder -> {
                if (definitionLinkUnder != null) {
                    addSeenLink(requireContext(), definitionLinkUnder!!)
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(definitionLinkUnder!!.url)))
                }
                return
            }

            R.id.feedBackText -> {
                // Does nothing until the detail has loaded. The email subject is the current
                // language and the detail name joined by a slash.
                viewModel.detail.value?.let { d ->
                    activity?.let {
                        EmailSender.sendEmail(
                            it,
                            getString(R.string.emailSupport),
                            getString(R.string.app_name),
                            "${StaticData.lang}/${d.name}",
                            getString(R.string.changeEmail)
                        )
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Loading starts before the observer is registered; the LiveData still delivers the latest
        // value once the fragment is started.
        viewModel.loadDetail(arguments)

        viewModel.detail.observe(this) { detail ->
            ArticleScreenCallback(this, 4).invoke(detail)
        }

        if (!PreferencesHelper.isAdsDisabled(activity)) {
            if (AppServices.application().getConfig().crossPromoSettings.showLinksInDetailView) {
                // The first call passes null as the second argument, while the low-priority pick
                // below receives this first link.
                definitionLink = pickRandomLink(
                    Link.PRIORITY.MEDIUM,
                    null
                )
                AppLog.logDebug(
                    TAG,
                    LinkPriorityLogLambda(this, 0))
                definitionLinkUnder = pickRandomLink(Link.PRIORITY.LOW, definitionLink)
                AppLog.logDebug(
                    TAG,
                    LinkPriorityLogLambda(this, 1))
            }
        }
        TrackerUtils.trackerScreen(getString(R.string.detailsScreenView))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(R.layout.detailscreen_fragment, container, false)
        progressContainer = root.findViewById(R.id.progressContainer)
        scrollContainer = root.findViewById(R.id.scrollView)

        this.setContentVisible(false)

        definitionText = root.findViewById(R.id.textUnderDefinition)
        definitionTextUnder = root.findViewById(R.id.textUnderDefinitionUnder)
        feedbackText = root.findViewById(R.id.feedBackText)

        definitionText.setOnClickListener(this)
        definitionTextUnder.setOnClickListener(this)
        feedbackText.setOnClickListener(this)
        feedbackText.text = HtmlCompat.fromHtml(
            getString(
                R.string.did_you_find_a_mistake_email_us_for_a_quick_fix
            ), HtmlCompat.FROM_HTML_MODE_COMPACT
        )

        // With no links at all, the container, the sponsored frame and both texts are hidden
        // together.
        if (definitionLink == null && definitionLinkUnder == null) {
            root.findViewById<View>(R.id.linearLayout7).visibility = View.GONE
            root.findViewById<View>(R.id.sponsoredTextUnderFrame).visibility = View.GONE
            definitionText.visibility = View.GONE
            definitionTextUnder.visibility = View.GONE
        }

        if (definitionLink != null) {
            // The definition is parsed as HTML with a bold ads label appended, so markup in the
            // definition is rendered.
            definitionText.text =
                Html.fromHtml((definitionLink!!.definition) + String.format(" (<b>%s</b>)", getString(R.string.ads)))
        }
        if (definitionLinkUnder != null) {
            definitionTextUnder.text =
                Html.fromHtml((definitionLinkUnder!!.definition) + String.format(" (<b>%s</b>)", getString(R.string.ads)))
        }

        webView = root.findViewById(R.id.webViewContainer)
        webView.clearHistory()
        webView.clearFormData()
        // Passing true also removes the cache files on disk, not only the in-memory cache.
        webView.clearCache(true)

        // Match the web view background to the theme's background color
        val typedValue = TypedValue()
        // colorBackground is resolved with reference resolution turned on, so typedValue.data
        // holds the final color value.
        requireContext().theme.resolveAttribute(android.R.attr.colorBackground, typedValue, true)
        webView.setBackgroundColor(typedValue.data)

        webView.webViewClient = ImageInterceptWebViewClient(this)
        val settings = webView.getSettings()
        // The stored font size is truncated to an Int, so 14.9 becomes 14.
        settings.setDefaultFontSize(StaticData.fontSize.toInt())
        settings.setDefaultTextEncodingName("utf-8")
        settings.setBlockNetworkLoads(false)
        // JavaScript stays off, while network loads are still allowed.
        settings.javaScriptEnabled = false

        return root
    }

    override fun onDestroyView() {
        AppLog.logInfo(TAG, { "onDestroyView: " })
        // Detaches this fragment from the two link views once their view hierarchy is gone.
        definitionText.setOnClickListener(null)
        definitionTextUnder.setOnClickListener(null)
        super.onDestroyView()
    }

    /**
     * Compresses at quality 80, which the PNG format ignores. The returned stream reads the whole
     * encoded image from memory, starting at offset 0.
     */
    fun bitmapToStream(bitmap: Bitmap, format: Bitmap.CompressFormat): ByteArrayInputStream {
        val byteArray = ByteArrayOutputStream().apply {
            bitmap.compress(format, 80, this)
        }.toByteArray()
        return ByteArrayInputStream(byteArray)
    }

    companion object {
        const val DEFAULT_VALUE = 0

        private const val TAG = "DetailFragment"
    }
}
