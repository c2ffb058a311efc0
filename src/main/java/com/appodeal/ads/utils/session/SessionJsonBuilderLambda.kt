/*
 * Fills a JSON object builder with one session's uuid, id, uptimes and start timestamps under
 * fixed snake_case keys, where the _m suffix marks the monotonic counterpart of each value.
 */
package com.appodeal.ads.utils.session

import com.appodeal.ads.ext.JsonObjectBuilder

internal class SessionJsonBuilderLambda(
    private val session: Session
) : (JsonObjectBuilder.() -> Unit) {

    override fun invoke(builder: JsonObjectBuilder) {
        with(builder) {
            hasValue("session_uuid", session.uuid)
            hasValue("session_id", session.id)
            hasValue("session_uptime", session.uptime)
            hasValue("session_uptime_m", session.uptimeMonotonic)
            hasValue("session_start_ts", session.startTs)
            hasValue("session_start_ts_m", session.startTsMonotonic)
        }
    }

}
