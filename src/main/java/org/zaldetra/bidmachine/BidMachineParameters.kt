/*
 * Holds a required seller id, plus an optional endpoint and an optional mediation config list.
 */
package org.zaldetra.bidmachine

import org.zaldetra.sdk.adapter.AdapterParameters

data class BidMachineParameters(
    val sellerId: String,
    val endpoint: String?,
    val mediationConfig: List<String>?
) : AdapterParameters
