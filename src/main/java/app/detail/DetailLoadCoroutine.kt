package app.detail

import com.sylerel.medical.app.data.models.Detail
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadDetailCoroutine(it: Detail, processor: BaseDetailActivity)
{
    // Load on background
    withContext(Dispatchers.Default) {
        DetailTextLoader(it, processor).invoke()
    }

    withContext(Dispatchers.Main.immediate) {
        DetailBindTask(it, processor).invoke()
    }

}
