/*
 * Holds the fixed log messages of the article screen's coroutines as functions. Callers such as
 * ShowPreviewLinkCoroutine pass them straight to AppLog.logInfo.
 */
package app.detail

/**
 * Log texts of the article screen, handed to the loggers as lazy messages.
 */
object DetailStrings {
    val loadDetailErrorMessage: () -> String = { "loadDetail: failed to load detail" }
    val linkInfoErrorMessage: () -> String = { "loadLinkInfo: failed to load link info" }
    val previewLinkInitMessage: () -> String = { "showPreviewLink - init" }
    val paletteGenerateError: () -> String = { "Palette.from(resource).generate" }
    /**
     * Unlike the others, this one is typed () -> Any? and reuses the shared
     * DetailLambda.VIBRANT_SWATCH_LOG rather than a string literal.
     */
    val paletteSwatchError: () -> Any? = DetailLambda.VIBRANT_SWATCH_LOG
    val pdfRewardCancel: () -> String = { "actionPdf: rewarded alert cancelled" }
    val pdfRewardNeutral: () -> String = { "actionPdf: rewarded alert dismissed" }
    val pdfRewardFailed: () -> String = { "actionPdf: rewarded ad failed" }
}
