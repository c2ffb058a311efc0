/*
 * Builds a lazy log text that embeds value, with the text chosen by kind. Kinds 5 and 7 instead
 * post an event carrying value through AppUtils.getDefaultInstance() and return Unit. Kinds 0 to 4
 * and 6 each have their own text, and any other kind gets the raw-file text.
 */
package app.backup

import app.events.GalleryOpenEvent
import app.events.GenericEvent

import app.events.AppUtils

class FtsLogMessage(
    private val value: Int,
    private val kind: Int,
) : Function0<Any?> {
    override fun invoke(): Any? {
        when (kind) {
            0 -> return getMessage()
            1 -> return getMessage()
            2 -> return getMessage()
            3 -> return getMessage()
            4 -> return getMessage()
            // Kinds 5 and 7 post an event and return Unit instead of text. The inner when sees
            // the same kind, so kind 5 passes GalleryOpenEvent and kind 7 GenericEvent.
            5 -> {
                when (kind) {
                    5 -> AppUtils.getDefaultInstance().post(GalleryOpenEvent(value))
                    else -> AppUtils.getDefaultInstance().post(GenericEvent(value))
                }
                return Unit
            }
            6 -> return getMessage()
            7 -> {
                // Kind is always 7 here, so only the else branch runs and GenericEvent is posted.
                when (kind) {
                    5 -> AppUtils.getDefaultInstance().post(GalleryOpenEvent(value))
                    else -> AppUtils.getDefaultInstance().post(GenericEvent(value))
                }
                return Unit
            }
            else -> return getMessage()
        }
    }

    /**
     * Kinds 5 and 7 never reach this method, because invoke returns before calling it.
     */
    private fun getMessage(): Any? = when (kind) {
        0 -> "copyFTSFromZipFile(ProcessNotify) ftsid=${value}"
        1 -> "installOrUpgradeFts ftsId=${value}"
        // The 12 is fixed text in the message and is not read from any build setting.
        2 -> "upgradeFTS dbVersion=${value}, BuildConfig.DATABASE_VERSION=12"
        3 -> "upgradeV7 id=${value}"
        4 -> "showErrorDialog featureForReward: ${value}"
        6 -> "startDetail ${value}"
        else -> "readRawTextFile resId=$value"
    }
}
