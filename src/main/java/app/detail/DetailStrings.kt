package app.detail

/**
 * Log texts of the article screen, handed to the loggers as lazy messages.
 */
object DetailStrings {
    val loadDetailErrorMessage: () -> String = { "loadDetail: failed to load detail" }
    val linkInfoErrorMessage: () -> String = { "loadLinkInfo: failed to load link info" }
    val MSG_ACTIVITY_INIT: () -> String = { "showPreviewLink - init" }
    val logContext: () -> String = { "Palette.from(resource).generate" }
    val paletteError: () -> Any? = DetailLambda.VIBRANT_SWATCH_LOG
    val pdfRewardCancel: () -> String = { "actionPdf: rewarded alert cancelled" }
    val pdfRewardNeutral: () -> String = { "actionPdf: rewarded alert dismissed" }
    val pdfRewardFailed: () -> String = { "actionPdf: rewarded ad failed" }
}
