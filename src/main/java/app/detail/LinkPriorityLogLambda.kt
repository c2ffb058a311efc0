/*
 * Returns a log line naming one of the owner's two definition links, chosen by type when invoked.
 */
package app.detail

import app.mediation.StringUtils

/**
 * Builds the log message describing one of the fragment's priority links.
 */
class LinkPriorityLogLambda(
    private val owner: DetailFragment,
    private val type: Int
) : Function0<String> {
    override fun invoke(): String {
        return buildLogMessage()
    }

    private fun buildLogMessage(): String {
        // Type 0 picks definitionLink; any other value picks definitionLinkUnder.
        return when(type) {
            0 -> StringUtils.concat("linkPriorityHightMedium is ", owner.definitionLink?.definition)
            else -> StringUtils.concat("linkDownPriorityLow is ", owner.definitionLinkUnder?.definition)
        }
    }
}
