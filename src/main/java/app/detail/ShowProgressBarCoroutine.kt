/*
 * Shows the owning activity's progress bar when invoked; it only forwards to showProgressBar.
 */
package app.detail

class ShowProgressBarCoroutine(private val owner: BaseDetailActivity) {
	/**
	 * The caller runs this on Dispatchers.Main.immediate before requesting the interstitial.
	 */
	suspend operator fun invoke() {
		owner.showProgressBar()
	}
}
