/*
 * Builds a Detail from the screen arguments on the IO dispatcher and posts it to detail; if
 * building throws, the error is logged and detail keeps its previous value.
 */
package app.detail

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.core.AppLog
import com.sylerel.medical.app.data.models.Detail
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DetailViewModel(application: Application) : AndroidViewModel(application) {
    val detail = MutableLiveData<Detail?>()
    fun loadDetail(arguments: Bundle?) {
        viewModelScope.launch (Dispatchers.IO){
            try {
                // postValue hands the value over to the main thread for observers.
                detail.postValue(Detail(io.sentry.hints.AppServices.context(), arguments))
            }
            catch (e: Exception) {
                AppLog.logError("DetailViewModel" ,e ,DetailStrings.loadDetailErrorMessage)
               }
        }
    }
}
