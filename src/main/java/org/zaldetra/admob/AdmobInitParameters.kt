/*
 * Holds the optional request agent and query info type as adapter parameters.
 */
package org.zaldetra.admob

import org.zaldetra.sdk.adapter.AdapterParameters

internal data class AdmobInitParameters(
    val requestAgent: String?,
    val queryInfoType: String?,
) : AdapterParameters
