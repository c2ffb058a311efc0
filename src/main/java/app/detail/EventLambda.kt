package app.detail

import android.view.View
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

/**
 * k selects the argument type: 0 expects a Throwable, 1 a StateLinkPreview, others a View. Wrong
 * types throw ClassCastException.
 */
class EventLambda(private val owner: LinkInfoBottomSheet, private val k: Int) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (k) {
            0 -> {
                val e = p1 as Throwable
                owner.lifecycleScope.launch { ErrorMessageShower(e).show() }
            }
            1 -> {
                val state = p1 as StateLinkPreview
                owner.lifecycleScope.launch { ButtonBindingTask(owner, state).invoke() }
            }
            else -> {
                val view = p1 as View
                LinkInfoBottomSheet.handleButtonClick(owner, view)
            }
        }
    }
}
