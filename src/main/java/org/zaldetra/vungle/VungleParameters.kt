/*
 * Carries the app id string as adapter parameters.
 */
package org.zaldetra.vungle

import org.zaldetra.sdk.adapter.AdapterParameters

internal data class VungleParameters(val appId: String) : AdapterParameters
