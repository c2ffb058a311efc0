package app.events

/** Asks the article screen to print the article to PDF. */
class PrintPdfEvent
