/*
 * Serves as a log message and also as the action that opens a page, chosen by kind. Logging calls
 * invoke it only while info logging is on; the interstitial callback calls it with kind 2.
 */
package app.backup.host

import app.events.AppUtils
import app.events.EventLaunchDetailByUrl
import app.mediation.StringUtils

class TextLogMessage(private val text: String, private val kind: Int) : () -> Any {

    /**
     * Kind 2 publishes EventLaunchDetailByUrl with text as the URL and returns Unit; others return
     * a log string.
     */
    override fun invoke(): Any = when (kind) {
        // With text "home" and kind 2, the event carries "home" as its URL; it goes out through
        // post, not postSticky.
        2 -> {
            AppUtils.getDefaultInstance().post(EventLaunchDetailByUrl(text))
            Unit
        }
        else -> {
            describe()
        }
    }

    /**
     * Unlisted kinds, such as 3, return text unchanged.
     */
    private fun describe(): String = when (kind) {
        // With text "home", kind 1 gives "startDetail home".
        1 -> StringUtils.concat("startDetail ", text)
        5 -> StringUtils.concat("loadAndSwitchLanguage requestBuilder.addModule lang=", text)
        7 -> StringUtils.concat("readRawTextFile filename=", text)
        4 -> StringUtils.concat("FirstPrepare.onCreate ", text)
        6 -> StringUtils.concat("toastAndLog text=", text)
        8 -> StringUtils.concat("setLinkList json: ", text)
        0 -> StringUtils.concat("onCreated pageInternalUrl=", text)
        else -> text
    }
}
