/*
 * Fetches link info for a URL from RepoItems and posts it, together with the source article name,
 * to linkInfoLiveData. Any exception is logged, and then nothing is posted.
 */
package app.detail

import com.sylerel.medical.app.data.databases.RepoItems
import app.core.AppLog

class LoadLinkInfoTask(
    private val url: String,
    private val viewModel: LinkPreviewViewModel,
    private val nameArticleFrom: String
) {
    suspend fun run() {
        try {
            val link = RepoItems.getLinkInfo(url)
            val linkPreviewState = StateLinkPreview(nameArticleFrom, url, link)
            // postValue works off the main thread, and observers get the value later.
            viewModel.linkInfoLiveData.postValue(linkPreviewState)
        } catch (e: Exception) {
           AppLog.logError("DetailViewModel", e, DetailStrings.linkInfoErrorMessage)
        }
    }
}
