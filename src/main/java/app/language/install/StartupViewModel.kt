/*
 * Starts startup loading on creation. loadingFinished stays unset until the loader posts true.
 */
package app.language.install

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class StartupViewModel(application: Application) : AndroidViewModel(application) {
    val loadingFinished: MutableLiveData<Boolean> = MutableLiveData<Boolean>()

    init {
        // Runs in viewModelScope, so clearing the view model cancels any unfinished loading.
        viewModelScope.launch { StartupLoadTask(this, this@StartupViewModel, application).run() }
    }
}
