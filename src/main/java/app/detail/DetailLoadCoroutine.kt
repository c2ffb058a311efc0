/*
 * Loads a detail's text on a background dispatcher, then binds it to the activity on the main
 * thread, strictly in that order.
 */
package app.detail

import com.sylerel.medical.app.data.models.Detail
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadDetailCoroutine(detail: Detail, activity: BaseDetailActivity)
{
    // Load on background
    withContext(Dispatchers.Default) {
        DetailTextLoader(detail, activity).invoke()
    }

    withContext(Dispatchers.Main.immediate) {
        DetailBindTask(detail, activity).invoke()
    }

}
