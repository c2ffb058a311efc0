/*
 * Holds the link preview's state. loadLinkInfo starts LoadLinkInfoTask on the IO dispatcher inside
 * viewModelScope, so the work is tied to the view model's lifetime, and setAddWatchLater confirms
 * a stored link.
 */
package app.detail

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * LoadLinkInfoTask fills this LiveData from a coroutine via postValue.
 */
class LinkPreviewViewModel(application: Application) : AndroidViewModel(application) {
    val linkInfoLiveData = MutableLiveData<StateLinkPreview>()

    /** Looks the link up off the main thread; the result arrives through linkInfoLiveData. */
    fun loadLinkInfo(url: String, nameArticleFrom: String) {
        // The task receives this view model so it can post its StateLinkPreview to
        // linkInfoLiveData from the background thread.
        viewModelScope.launch(Dispatchers.IO) { LoadLinkInfoTask(url, this@LinkPreviewViewModel, nameArticleFrom).run() }
    }

    /** Called once the link is stored in watch later; confirms it with a toast. */
    fun setAddWatchLater(isSet: Boolean) {
        // A false flag does nothing; true runs WatchLaterCoroutine on viewModelScope's main-thread
        // dispatcher.
        if (isSet) viewModelScope.launch { WatchLaterCoroutine().invoke() }
    }
}
