package app.detail

import android.view.View
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

/**
 * kind selects the argument type: 0 expects a Throwable, 1 a StateLinkPreview, others a View. Wrong
 * types throw ClassCastException.
 */
class EventLambda(private val owner: LinkInfoBottomSheet, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val e = value as Throwable
                owner.lifecycleScope.launch { ErrorMessageShower(e).show() }
            }
            1 -> {
                val state = value as StateLinkPreview
                owner.lifecycleScope.launch { ButtonBindingTask(owner, state).invoke() }
            }
            else -> {
                val view = value as View
                LinkInfoBottomSheet.handleButtonClick(owner, view)
            }
        }
    }
}
