package app.backup

import app.events.GalleryOpenEvent
import app.events.GenericEvent

import app.events.AppUtils

class FtsLogMessage(
    private val ftsIdC: Int,
    private val kindC: Int,
) : Function0<Any?> {
    override fun invoke(): Any? {
        when (kindC) {
            0 -> return getMessage()
            1 -> return getMessage()
            2 -> return getMessage()
            3 -> return getMessage()
            4 -> return getMessage()
            // Kinds 5 and 7 call r2.a_2.u().i and return Unit instead of text. The inner when sees
            // the same kindC, so kind 5 passes GalleryOpenEvent and kind 7 GenericEvent.
            5 -> {
                when (kindC) {
                    5 -> AppUtils.getDefaultInstance().post(GalleryOpenEvent(ftsIdC))
                    else -> AppUtils.getDefaultInstance().post(GenericEvent(ftsIdC))
                }
                return Unit
            }
            6 -> return getMessage()
            7 -> {
                when (kindC) {
                    5 -> AppUtils.getDefaultInstance().post(GalleryOpenEvent(ftsIdC))
                    else -> AppUtils.getDefaultInstance().post(GenericEvent(ftsIdC))
                }
                return Unit
            }
            else -> return getMessage()
        }
    }

    /**
     * Kinds 5 and 7 never reach this. Values above 7, and negatives, give the readRawTextFile
     * text.
     */
    private fun getMessage(): Any? = when (kindC) {
        0 -> "copyFTSFromZipFile(ProcessNotify) ftsid=${ftsIdC}"
        1 -> "installOrUpgradeFts ftsId=${ftsIdC}"
        2 -> "upgradeFTS dbVersion=${ftsIdC}, BuildConfig.DATABASE_VERSION=12"
        3 -> "upgradeV7 id=${ftsIdC}"
        4 -> "showErrorDialog featureForReward: ${ftsIdC}"
        6 -> "startDetail ${ftsIdC}"
        else -> "readRawTextFile resId=$ftsIdC"
    }
}
