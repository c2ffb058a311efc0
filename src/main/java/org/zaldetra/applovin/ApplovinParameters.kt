/*
 * Carries a single key string as adapter parameters.
 */
package org.zaldetra.applovin

import org.zaldetra.sdk.adapter.AdapterParameters

data class ApplovinParameters(val key: String) : AdapterParameters
