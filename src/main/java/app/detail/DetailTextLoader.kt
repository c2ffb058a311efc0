/*
 * Sets the document title to the detail name with HTML tags removed, so "<i>E. coli</i>" becomes
 * "E. coli". It also builds the share text from a fixed prefix followed by the detail summary.
 */
package app.detail

import com.sylerel.medical.app.data.models.Detail

internal class DetailTextLoader(
    private val detail: Detail,
    private val activity: BaseDetailActivity
) {

    suspend operator fun invoke() {
        activity.documentTitle = detail.name.replace("<[^>]*>".toRegex(), "")

        var shareUri = "https://share.example/molecularbiology "
        // trimIndent removes blank first and last lines and the common leading indentation of the
        // combined text.
        shareUri = (shareUri + detail.buildSummary()).trimIndent()

        activity.shareUrl = shareUri
    }
}
