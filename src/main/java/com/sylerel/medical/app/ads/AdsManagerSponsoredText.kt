/*
 * Looks up the sponsored-text label in the activity's layout and applies the visibility value held
 * by the given network manager, so the label follows whichever manager is passed in.
 */
package com.sylerel.medical.app.ads

import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.sylerel.medical.app.ads.adsnetworks.base.NetworkManagerBase
import com.soft24hours.encyclopedia.molecular.biology.free.offline.R

private fun AdsManager.setSponsoredTextVisibility(activity: AppCompatActivity, networkManager: NetworkManagerBase) {
    val tvSponsoredText = activity.findViewById<TextView>(R.id.sponsoredText)
    tvSponsoredText.setVisibility(networkManager.sponsoredTextVisible)
}
