/*
 * Builds a log line naming the unit id of the rewarded network being created, reading it from its
 * params on each invocation.
 */
package com.sylerel.medical.app.ads

import com.sylerel.medical.app.ads.models.AdsNetworksRewarded
import app.mediation.StringUtils

private class RewardedCreateLog(
    private val rewarded: AdsNetworksRewarded
) : () -> String {
    override fun invoke(): String =
        StringUtils.concatDetail("create rewarded ", rewarded.params.unitId)
}
