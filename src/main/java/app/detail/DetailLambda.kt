/*
 * Acts as a function object whose behaviour depends on its index. Indexes 2 to 4 run an action and
 * return Unit, and every other index returns a log label string. The companion holds one shared
 * instance for each index from 0 to 9.
 */
package app.detail

import app.events.AppUtils
import app.events.PrintPdfEvent
import com.sylerel.medical.app.utils.InAppBilling.PreferencesHelper

class DetailLambda(private val index: Int) : () -> Any? {
	override fun invoke(): Any? = when (index) {
		2 -> action()
		3 -> action()
		4 -> action()
		else -> label()
	}

	/**
	 * Labels 0 and 1 read BaseDetailActivity.lastAdTime when invoked, not when constructed.
	 * Indexes 8 and 9 both get the else label.
	 */
	private fun label(): String = when (index) {
		0 -> "onClickUrl - ${BaseDetailActivity.lastAdTime}"
		1 -> "showPreviewLink - ${BaseDetailActivity.lastAdTime}"
		5 -> "onResourceReady p.getVibrantSwatch()"
		6 -> "Palette.from(resource).generate"
		7 -> "onDestroyView"
		else -> "Failed to load data from db"
	}

	/**
	 * Index 2 does nothing, and index 3 enables PDF printing for the session. The else branch is
	 * reached only for index 4, and posts a PrintPdfEvent through AppUtils.getDefaultInstance().
	 */
	private fun action() {
		when (index) {
			2 -> {}
			3 -> PreferencesHelper.turnOnPrintPdfForSession()
			else -> AppUtils.getDefaultInstance().post(PrintPdfEvent())
		}
	}

	companion object {
		val CLICK_URL_LOG = DetailLambda(0)
		val PREVIEW_LINK_LOG = DetailLambda(1)
		val NOOP = DetailLambda(2)
		val PRINT_PDF = DetailLambda(3)
		val EVENT_DEFAULT = DetailLambda(4)
		val VIBRANT_SWATCH_LOG = DetailLambda(5)
		val PALETTE_LOG = DetailLambda(6)
		val DESTROY_VIEW_LOG = DetailLambda(7)
		val DB_FAILURE_LOG = DetailLambda(8)
		val DEFAULT = DetailLambda(9)
	}
}
