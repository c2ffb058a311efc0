/*
 * Sends taps on the premium note's link to the premium screen, passing the BuyEventStartFromAds
 * string resource.
 */
package app.list

import android.content.Context
import app.rewardedads.LinkClickListener
import app.rewardedads.LongPressListener
import com.sylerel.medical.app.ui.premiumscreen.PremiumBayActivity
import com.soft24hours.encyclopedia.molecular.biology.free.offline.R

/**
 * Link handler of the "full-text search is part of Premium" note in result rows: a click or a
 * long press on its link opens the premium screen.
 */
class PremiumLinkListener(private val context: Context) : LinkClickListener, LongPressListener {
    override fun onClick() {
        PremiumBayActivity.startPremiumBayActivity(R.string.BuyEventStartFromAds, context)
    }

    /**
     * A long press takes the same path as a click.
     */
    override fun onLongClick() = onClick()
}
