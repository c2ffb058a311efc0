/*
 * Serves as a one-argument callback that branches on kind. Kind 0 casts the value to Detail and
 * starts loading it only once the owner is resumed. Any other kind shows the value as a long
 * toast.
 */
package app.detail

import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.sylerel.medical.app.data.models.Detail

class DetailCallback(
	private val owner: BaseDetailActivity,
	private val kind: Int,
) : (Any?) -> Any? {
	override fun invoke(value: Any?): Any? = when (kind) {
		0 -> {
			val detail = value as Detail
			owner.lifecycleScope.launchWhenResumed { loadDetailCoroutine(detail, owner) }
			// Returning Unit gives both when-branches a value.
			Unit
		}
		else -> Toast.makeText(owner, value as String, Toast.LENGTH_LONG).show()
	}
}
