/*
 * Turns each session into a JSON object with SessionJsonBuilderLambda and adds the objects to the
 * array builder in list order; an empty sessions list adds nothing.
 */
package com.appodeal.ads.utils.session

import com.appodeal.ads.ext.JsonArrayBuilder
import com.appodeal.ads.ext.jsonObject

internal class SessionsJsonArrayLambda(
    private val sessions: List<Session>,
    private val interactor: SessionStorageInteractor,
) : JsonArrayBuilder.() -> Unit {

    override fun invoke(builder: JsonArrayBuilder) {
        with(builder) {
            sessions.map {
                jsonObject(SessionJsonBuilderLambda(it))
            }.takeIf(Collection<*>::isNotEmpty)?.let { putValues(it) }
        }
    }

}
