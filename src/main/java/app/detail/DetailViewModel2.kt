package app.detail

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

/**
 * LoadLinkInfoTask fills this LiveData from a coroutine via postValue.
 */
class DetailViewModel2(application: Application) : AndroidViewModel(application) {
    val linkInfoLiveData = MutableLiveData<LinkPreviewState>()
}
